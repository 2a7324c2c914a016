/*
 * A settings row view that inflates its layout into itself, shows a title and an optional
 * description, and sends clicks to a replaceable callback. Child views are found through a lazily
 * built id-to-view cache, so repeated setTitleAndDescription calls avoid new lookups.
 */
package com.bralazo.ladyscalender.ui.settings.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;

import java.util.HashMap;

public final class SettingsArrowView extends RelativeLayout {
	/**
	 * Defaults to NoOpAction, so clicks before setOnArrowClick is called do nothing.
	 */
	private Function0<Unit> onArrowClick = (Function0<Unit>) NoOpAction.INSTANCE;
    /**
     * Created on first use in findCachedView; maps boxed view ids to the views found for them.
     */
    private HashMap viewCache;

    public final Function0<Unit> getOnArrowClick() {
        return onArrowClick;
    }

    public final void setOnArrowClick(Function0<Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "<set-?>");
        this.onArrowClick = listener;
    }

    public SettingsArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // With attachToRoot true, inflate returns this view itself, so the click listener covers
        // the whole row.
        LayoutInflater.from(context).inflate(R.layout.settings_arrow_view, this, true)
                .setOnClickListener((OnClickListener)(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The callback is read through the getter at click time, so a listener set after
                // construction still takes effect.
                SettingsArrowView.this.getOnArrowClick().invoke();
            }
        }));
    }

    // Default-argument bridge: the description falls back to an empty string.
    public static void setTitleAndDescription$default(SettingsArrowView view, String title, String description, int mask, Object handler) {
        // Bit 2 marks the description argument as omitted: a mask of 2 replaces it with "", which
        // setTitleAndDescription then hides. The handler argument is not used.
        if ((mask & 2) != 0) {
            description = "";
        }

        view.setTitleAndDescription(title, description);
    }

    /**
     * A null title or description throws from the parameter checks before any view is touched.
     */
    public final void setTitleAndDescription(String title, String description) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(description, "description");
        TextView labelView = (TextView)this.findCachedView(ResourceIds.ViewIds.label);
        Intrinsics.checkExpressionValueIsNotNull(labelView, "label");
        labelView.setText((CharSequence)title);
        CharSequence descriptionText = (CharSequence)description;
        TextView descriptionView;
        // An empty description hides the view with GONE so it takes no space; otherwise it is
        // made VISIBLE before its text is set.
        if (descriptionText.length() == 0) {
            descriptionView = (TextView)this.findCachedView(ResourceIds.ViewIds.descriptionView);
            Intrinsics.checkExpressionValueIsNotNull(descriptionView, "descriptionView");
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView = (TextView)this.findCachedView(ResourceIds.ViewIds.descriptionView);
            Intrinsics.checkExpressionValueIsNotNull(descriptionView, "descriptionView");
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView = (TextView)this.findCachedView(ResourceIds.ViewIds.descriptionView);
            Intrinsics.checkExpressionValueIsNotNull(descriptionView, "descriptionView");
            descriptionView.setText(descriptionText);
        }

    }

    // Looks up a child view by id, remembering the result for later calls.
    public View findCachedView(int key) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cached = (View)this.viewCache.get(key);
        // A null lookup is stored too, but because a null entry reads back as null, the next call
        // repeats findViewById for that id.
        if(cached == null) {
            View found = this.findViewById(key);
            this.viewCache.put(key, found);
            return found;
        }

        return cached;
    }

    /**
     * Singleton zero-argument function that does nothing and returns Unit.INSTANCE, used as the
     * default click callback.
     */
    static final class NoOpAction extends Lambda implements Function0 {
        public static final SettingsArrowView.NoOpAction INSTANCE = new SettingsArrowView.NoOpAction();

        public final void doNothing() {
        }

        NoOpAction() {
            super(0);
        }

        @Override
        public Object invoke() {
            doNothing();
            return Unit.INSTANCE;
        }
    }
}
