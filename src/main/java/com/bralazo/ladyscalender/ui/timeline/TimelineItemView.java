/*
 * Shows one Info entry as an icon. bindInfo puts the subtype's icon into the inflated image view
 * and tints it with the type's colour, and both steps reach that view through findCachedView.
 * color and icon are separate properties that are only stored and returned by their accessors.
 */
package com.bralazo.ladyscalender.ui.timeline;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;
import com.bralazo.ladyscalender.db.model.info.Info;
import com.bralazo.ladyscalender.utils.InfoDisplayUtils;

import java.util.HashMap;

/**
 * A view showing the icon of an {@link Info} entry.
 */
public final class TimelineItemView extends FrameLayout {
    private HashMap viewCache;

    /**
     * Looks up each id once and serves later calls from the map. An id that is not found stores
     * null, so it is searched for again next time.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View) this.viewCache.get(id);
        if (cachedView == null) {
            cachedView = this.findViewById(id);
            this.viewCache.put(id, cachedView);
        }

        return cachedView;
    }

    private int color;
    private Drawable icon;

    public final int getColor() {
        return this.color;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final Drawable getIcon() {
        return this.icon;
    }

    public final void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public final void bindInfo(Info info) {
        // The icon comes from the entry's subtype, while the tint comes from its broader type.
        ImageView imgIcon = (ImageView) this.findCachedView(ResourceIds.ViewIds.iconView);
        imgIcon.setImageDrawable(InfoDisplayUtils.INSTANCE.getSubtypeIcon(getContext(), info.getSubtype()));
        ImageView tintedIcon = (ImageView) this.findCachedView(ResourceIds.ViewIds.iconView);
        int filterColor = InfoDisplayUtils.INSTANCE.getTypeColor(getContext(), info.getType());
        // setColorFilter with a plain colour uses SRC_ATOP, so the icon's shape and alpha are kept
        // and its colours become the type colour.
        tintedIcon.setColorFilter(filterColor);
    }

    public TimelineItemView(Context context) {
        super(context);
        // The layout is inflated straight into this view, so findCachedView can find iconView
        // among its children.
        LayoutInflater.from(context).inflate(R.layout.icon_info_view, (ViewGroup) this, true);
    }
}
