/*
 * Search bar that reports every edit of its text field to onQueryChangeListener and shows the
 * close button only while there is text. Pressing the keyboard's search action hides the keyboard
 * and cursor. Tapping the field shows the cursor again. The close button empties the field, which
 * runs the text watcher with empty text, then hides the keyboard and records an analytics event.
 * Tapping the field and closing the search both record analytics events.
 */
package com.bralazo.ladyscalender.ui.timeline;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker;
import com.bralazo.ladyscalender.services.analytics.UserAction;
import com.bralazo.ladyscalender.utils.AppUtils;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SearchView extends FrameLayout {

    private View view;
    private final AnalyticsTracker analytics = AnalyticsTracker.Factory.getInstance();
    private HashMap viewCache;

    /**
     * Starts as the shared no-op, so text changes never find the listener unset before a caller
     * replaces it.
     */
    private Function1<? super String, Unit> onQueryChangeListener = (Function1) DefaultQueryChangeListener.INSTANCE;

    public final Function1<String, Unit> getOnQueryChangeListener() {
        return (Function1<String, Unit>) this.onQueryChangeListener;
    }

    public final void setOnQueryChangeListener(Function1<? super String, Unit> listener) {
        this.onQueryChangeListener = listener;
    }

    /**
     * The cursor is hidden along with the keyboard. showInputCursor brings it back when the field
     * is tapped.
     */
    public final void hideKeyboard() {
        AppUtils.INSTANCE.hideKeyboard(this.getRootView(), this.getContext());
        EditText editText = (EditText) this.view.findViewById(ResourceIds.ViewIds.searchInputView);
        editText.setCursorVisible(false);
    }

    /**
     * Returns true only for the search action, marking it as handled. Any other action returns
     * false so the field's default handling still runs.
     */
    public final boolean handleEditorAction(int actionId) {
        boolean consumed = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            this.hideKeyboard();
            consumed = true;
        }
        return consumed;
    }

    /**
     * Clears the query, hides the keyboard and tracks the close.
     */
    private final void closeSearch() {
        ((EditText) this.view.findViewById(ResourceIds.ViewIds.searchInputView)).setText((CharSequence) "");
        // setText("") above has already run the text watcher, so the listener has received "" and
        // the close button is hidden before the keyboard goes away.
        this.hideKeyboard();
        // The same event name, action and empty label and zero value pattern is used for the input
        // tap below.
        this.analytics.trackEvent("text_search", UserAction.CLOSE, "", 0L);
    }

    /**
     * Show the cursor.
     */
    private final void showInputCursor() {
        EditText editText = (EditText) this.view.findViewById(ResourceIds.ViewIds.searchInputView);
        editText.setCursorVisible(true);
        this.analytics.trackEvent("text_search_input", UserAction.CLICK, "", 0L);
    }

    public SearchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Inflating with attachToRoot true returns the root, so view is this SearchView, and
        // lookups through it search its inflated children.
        this.view = LayoutInflater.from(this.getContext()).inflate(R.layout.search_view, this, true);
        ((EditText) this.view.findViewById(ResourceIds.ViewIds.searchInputView)).addTextChangedListener(
                (TextWatcher) (new SearchView.QueryTextWatcher()));

        ((EditText) this.view.findViewById(ResourceIds.ViewIds.searchInputView))
                .setOnEditorActionListener((TextView.OnEditorActionListener) new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                return SearchView.this.handleEditorAction(actionId);
            }
        });

        ((EditText) this.view.findViewById(ResourceIds.ViewIds.searchInputView)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SearchView.onInputClicked(SearchView.this);
            }
        }));

        ((FrameLayout) this.view.findViewById(ResourceIds.ViewIds.searchCloseButton)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SearchView.onCloseClicked(SearchView.this);
            }
        }));
    }

    /**
     * Static bridges the anonymous listeners and the inner text watcher call to reach private
     * members.
     */
    public static final View getContentView(SearchView searchView) {
        return searchView.view;
    }

    public static final void onInputClicked(SearchView searchView) {
        searchView.showInputCursor();
    }

    public static final void onCloseClicked(SearchView searchView) {
        searchView.closeSearch();
    }

    /**
     * Lazily fills an id-to-view map. An id that is not found stores null, so it is looked up
     * again on the next call.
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

    private final class QueryTextWatcher implements TextWatcher {

        public QueryTextWatcher() {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The close button's visibility follows the field: hidden while it is empty, shown
            // once it holds any text.
            boolean isEmpty = s.toString().length() == 0;

            if (isEmpty) {
                FrameLayout closeButton = (FrameLayout) SearchView.this.findCachedView(ResourceIds.ViewIds.searchCloseButton);
                // INVISIBLE: the button keeps its space, so the layout does not shift as text
                // appears or disappears.
                closeButton.setVisibility(INVISIBLE);
            } else {
                FrameLayout closeButton = (FrameLayout) SearchView.this.findCachedView(ResourceIds.ViewIds.searchCloseButton);
                closeButton.setVisibility(VISIBLE);
            }

            Function1<String, Unit> listener = SearchView.this.getOnQueryChangeListener();
            // The listener gets the field's full current text, read back from the EditText rather
            // than from the changed span s.
            EditText inputView = (EditText) SearchView.getContentView(SearchView.this).findViewById(ResourceIds.ViewIds.searchInputView);
            listener.invoke(inputView.getText().toString());
        }
    }
}
