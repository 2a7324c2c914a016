/*
 * Shows the stored luteal phase length as a pluralised label and lets the user change it in a
 * LutealLengthDialog. Tapping the label opens the dialog. A selection is written to AppSettings
 * and sent to analytics, and the label is then rebuilt from the saved value. Views are found
 * through findCachedView, whose id-keyed cache is emptied in onDestroyView so a recreated view
 * hierarchy is searched afresh.
 */
package com.bralazo.ladyscalender.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;
import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker;
import com.bralazo.ladyscalender.services.analytics.UserAction;
import com.bralazo.ladyscalender.ui.ActionBarView;
import com.bralazo.ladyscalender.ui.settings.length.LutealLengthDialog;
import com.bralazo.ladyscalender.utils.extensions.FragmentNavigator;

import java.util.HashMap;

import kotlin.Unit;

public final class LutealPhaseFragment extends Fragment {
    private final AnalyticsTracker analytics = AnalyticsTracker.Factory.getInstance();
    private final AppSettings settings = AppSettings.Companion.getInstance();


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.luteal_phase_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findCachedView depends on getView, which is available by the time onViewCreated runs.
        ActionBarView actionBar = (ActionBarView)this.findCachedView(ResourceIds.ViewIds.actionBarView);
        String header = this.getString(R.string.settings_advanced);
        actionBar.setHeader(header);
        ((ActionBarView)this.findCachedView(ResourceIds.ViewIds.actionBarView)).setOnBackButtonPressed(() -> {
            FragmentNavigator.close(this);
            // The callback must return Unit.INSTANCE because it implements a Kotlin function type.
            return Unit.INSTANCE;
        });
        this.updateLengthLabel();
    }

    private final void updateLengthLabel() {
        Context context = this.getContext();
        // When the fragment has no context, the label keeps its previous text and listener.
        if(context != null) {
            int length = this.settings.getLutealLength();
            // The length both selects the plural form and is substituted into the string.
            String lengthString = context.getResources().getQuantityString(R.plurals.settingsDaysSelector, length, length);
            ((AppCompatEditText)this.findCachedView(ResourceIds.ViewIds.lutealPhaseValue)).setText(lengthString);
            ((AppCompatEditText)this.findCachedView(ResourceIds.ViewIds.lutealPhaseValue)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    showLutealLengthPicker(LutealPhaseFragment.this);
                }
            });
        }

    }

    private final void openLengthDialog() {
        Context context = this.getContext();
        if(context != null) {
             LutealLengthDialog dialog = new LutealLengthDialog(context, this.settings.getLutealLength(), false, 4, null);
             dialog.setOnSelected(selected -> {
                 // selected arrives boxed and is unboxed before going through the static
                 // setLutealLength.
                 setLutealLength(this, selected.intValue());
                 return Unit.INSTANCE;
             });
            dialog.show();
        }

    }

    private final void setLutealLengthManually(int length) {
        // Saving must come first because updateLengthLabel reads the length back from settings;
        // reversing the order would show the old value.
        this.settings.setLutealLength(length);
        // The new length travels as the event's label text, for example "12", with a value of 0.
        this.analytics.trackEvent("luteal_length", UserAction.EDIT, String.valueOf(length), 0L);
        this.updateLengthLabel();
    }

    /**
     * Static entry points that the click listener and the dialog callback use to reach the private
     * instance methods.
     */
    public static final void showLutealLengthPicker(LutealPhaseFragment fragment) {
        fragment.openLengthDialog();
    }

    public static final void setLutealLength(LutealPhaseFragment fragment, int length) {
        fragment.setLutealLengthManually(length);
    }


    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if(cache != null) {
            // The map is emptied rather than dropped, so lookups after the view is recreated
            // search the new hierarchy.
            cache.clear();
        }

    }

    // Looks a view up once and keeps it until the view is destroyed.
    public View findCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null stored for a missing id reads the same as an absent entry, so such ids are
        // searched again on every call.
        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            View root = this.getView();
            if(root == null) {
                // Before the view exists or after it is destroyed, nothing is looked up or cached.
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Lazily created raw map from boxed view id to View.
     */
    private HashMap viewCache;
}
