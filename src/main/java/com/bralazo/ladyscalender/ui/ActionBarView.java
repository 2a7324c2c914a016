package com.bralazo.ladyscalender.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import b.f.b.j;
import b.r;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom action bar with a header text and an optional back button.
 */
public final class ActionBarView extends FrameLayout {
    private HashMap _$_findViewCache;
    private String header = "";
    private b.f.a.a_2<r> onBackButtonPressed;

    public ActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        j.b(context, "context");
        // Defaults to a no-op so the back listener is never null.
        onBackButtonPressed = (b.f.a.a_2<r>) (b.f.a.a_2) EmptyAction.instance;
        LayoutInflater.from(context).inflate(R.layout.action_bar_view, this, true);
    }

    public final String getHeader() {
        return this.header;
    }

    public final void setHeader(String value) {
        j.b(value, "header");
        this.header = value;
        TextView headerTextView = (TextView) this.findCachedView(ResourceIds.ViewIds.headerTextView);
        j.a(headerTextView, "headerTextView");
        headerTextView.setText((CharSequence) this.header);
    }

    public final b.f.a.a_2<r> getOnBackButtonPressed() {
        return this.onBackButtonPressed;
    }

    public final void setOnBackButtonPressed(final b.f.a.a_2<r> listener) {
        j.b(listener, "listener");
        this.onBackButtonPressed = listener;
        ImageView backButton = (ImageView) this.findCachedView(ResourceIds.ViewIds.backButton);
        j.a(backButton, "backButton");
        // The hidden-back sentinel hides the button
        byte visibility;
        // Compared by identity with the singleton; any other listener, including EmptyAction,
        // leaves the button visible.
        if (j.a(listener, (b.f.a.a_2<r>) (b.f.a.a_2) HiddenBackAction.instance)) {
            // 8 is View.GONE and 0 is View.VISIBLE.
            visibility = 8;
        } else {
            visibility = 0;
        }

        backButton.setVisibility(visibility);
        ((ImageView) this.findCachedView(ResourceIds.ViewIds.backButton)).setOnClickListener((OnClickListener) (new BackButtonClickListener(listener)));
    }

    /**
     * Caches lookups by id; a null result is stored but retried on the next call because null hits
     * fall through to findViewById.
     */
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view;
        if (((Map<Integer, View>) this._$_findViewCache).containsKey(id)) {
            view = (View) ((Map<Integer, View>) this._$_findViewCache).get(id);
            if (view != null) {
                return (View) view;
            }
        }

        view = this.findViewById(id);
        ((Map<Integer, View>) this._$_findViewCache).put(id, (View) view);
        return view;
    }
}
