/*
 * A custom bar that inflates its layout into itself and shows a header and a back button.
 * setHeader pushes text to the header view. setOnBackButtonPressed stores a callback; it hides the
 * button when given HiddenBackAction, and otherwise shows the button and routes clicks through
 * BackButtonClickListener. Child views are looked up through a lazy cache keyed by id.
 */
package com.bralazo.ladyscalender.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;

import java.util.HashMap;

public final class ActionBarView extends FrameLayout {
    private HashMap<Integer, View> viewCache;
    private String header = "";
    private Function0<Unit> onBackButtonPressed;

    public ActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // EmptyAction is only the stored default; no click listener is attached to the button
        // until setOnBackButtonPressed runs.
        onBackButtonPressed = EmptyAction.instance;
        // attachToRoot is true, so the layout's views go directly under this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.action_bar_view, this, true);
    }

    public final String getHeader() {
        return this.header;
    }

    public final void setHeader(String value) {
        Intrinsics.checkParameterIsNotNull(value, "header");
        this.header = value;
        TextView headerTextView = (TextView) this.findCachedView(ResourceIds.ViewIds.headerTextView);
        Intrinsics.checkExpressionValueIsNotNull(headerTextView, "headerTextView");
        headerTextView.setText(this.header);
    }

    public final Function0<Unit> getOnBackButtonPressed() {
        return this.onBackButtonPressed;
    }

    public final void setOnBackButtonPressed(final Function0<Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.onBackButtonPressed = listener;
        ImageView backButton = (ImageView) this.findCachedView(ResourceIds.ViewIds.backButton);
        Intrinsics.checkExpressionValueIsNotNull(backButton, "backButton");
        // The hidden-back sentinel hides the button
        int visibility;
        // The callback is compared with the shared singleton, so only HiddenBackAction.instance
        // hides the button. Any other callback, including EmptyAction, leaves it visible.
        if (Intrinsics.areEqual(listener, HiddenBackAction.instance)) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }

        backButton.setVisibility(visibility);
        ((ImageView) this.findCachedView(ResourceIds.ViewIds.backButton)).setOnClickListener(new BackButtonClickListener(listener));
    }

    /**
     * Creates the map on first use. A cached null counts as a miss and is searched again, so a
     * view added later can still be found.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<Integer, View>();
        }

        View view;
        if (this.viewCache.containsKey(id)) {
            view = this.viewCache.get(id);
            if (view != null) {
                return view;
            }
        }

        view = this.findViewById(id);
        this.viewCache.put(id, view);
        return view;
    }
}
