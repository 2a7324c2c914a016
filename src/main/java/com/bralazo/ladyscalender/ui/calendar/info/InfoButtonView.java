/*
 * Toggle button used to log a piece of data, built from a small or large layout picked by its
 * size. Title, color, icon and active state are plain fields, and updateViews pushes them onto the
 * inflated child views, which are looked up through a per-view id cache. On a large button,
 * updateViews also wires a click that flips the active state, redraws, and then passes the new
 * state to onToggle. Callers set the fields first and then call updateViews, because the setters
 * do not redraw.
 */
package com.bralazo.ladyscalender.ui.calendar.info;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A button view that can be used to log various data.
 */

public final class InfoButtonView extends FrameLayout {
    /**
     * Fixed at construction; it picks the layout and whether updateViews wires a click handler.
     */
    private final InfoButtonView.ButtonSize size;
    @NotNull
    private Function1<? super Boolean, Unit> onToggle;
    /**
     * Changing this or the fields below has no visible effect until updateViews runs.
     */
    private boolean active;
    @NotNull
    private String title;
    private int color;
    @Nullable
    private Drawable icon;
    /**
     * Created on first lookup and maps view ids to child views.
     */
    private HashMap viewCache;

    @NotNull
    public final InfoButtonView.ButtonSize getSize() {
        return this.size;
    }

    @NotNull
    public final Function1<Boolean, Unit> getOnToggle() {
        return (Function1<Boolean, Unit>) onToggle;
    }

    public final void setOnToggle(@NotNull Function1<? super Boolean, Unit> onToggle) {
        Intrinsics.checkParameterIsNotNull(onToggle, "<set-?>");
        this.onToggle = onToggle;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(@NotNull String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    public final int getColor() {
        return this.color;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    @Nullable
    public final Drawable getIcon() {
        return this.icon;
    }

    public final void setIcon(@Nullable Drawable icon) {
        this.icon = icon;
    }

    public InfoButtonView(@NotNull Context context, @NotNull InfoButtonView.ButtonSize size) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(size, "size");
        this.size = size;
        // Starts with a listener that ignores toggles and an empty title, so both have a usable
        // value before a caller sets them.
        this.onToggle = NoOpToggleListener.INSTANCE;
        this.title = "";
        int resourceId = size == InfoButtonView.ButtonSize.SMALL ? R.layout.info_button_view_small
                : R.layout.info_button_view_large;
        // Inflates with attachToRoot set, so the layout's views become children of this button and
        // findViewById on this view finds them.
        LayoutInflater.from(context).inflate(resourceId, (ViewGroup)this, true);
    }

    public final void updateViews() {
        ((ImageView)this.findCachedView(ResourceIds.ViewIds.iconView)).setImageDrawable(this.icon);
        ((ImageView)this.findCachedView(ResourceIds.ViewIds.iconView)).setColorFilter(this.color);
        TextView labelView = (TextView)this.findCachedView(ResourceIds.ViewIds.labelView);
        Intrinsics.checkExpressionValueIsNotNull(labelView, "labelView");
        labelView.setText((CharSequence)this.title);
        // Only large buttons show the selection indicator and respond to taps, so a small button
        // never toggles from a tap. Each call replaces the click listener with a new one.
        if (this.size == InfoButtonView.ButtonSize.LARGE) {
            ImageView selectionView = (ImageView)this.findCachedView(ResourceIds.ViewIds.selectionView);
            Intrinsics.checkExpressionValueIsNotNull(selectionView, "selectionView");
            selectionView.setVisibility(this.active ? View.VISIBLE : View.GONE);
            ((RelativeLayout)this.findCachedView(ResourceIds.ViewIds.button)).setOnClickListener(
                    (new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            InfoButtonView.this.toggle();
                        }
                    }));
        }
    }

    private final void toggle() {
        // Taps are ignored while the view is not clickable.
        if (this.isClickable()) {
            this.active = !this.active;
            // The views are redrawn before the listener is called. An inactive button that is
            // tapped becomes active, shows its selection view, and then onToggle receives true.
            this.updateViews();
            this.onToggle.invoke(this.active);
        }

    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // If findViewById returned null, the cache stores null, so the next call looks the view up
        // again.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public static enum ButtonSize {
        SMALL,
        LARGE;

        private ButtonSize() {
        }
    }
}
