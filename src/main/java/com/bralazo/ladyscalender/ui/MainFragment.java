/*
 * Hosts the main screen: a container for one child screen and a bottom navigation bar. When its
 * view is created, it adds the calendar screen to the container and starts listening for
 * navigation choices. Each choice records an analytics screen, replaces the container content with
 * a new fragment and remembers the chosen item. Leaving the statistics item can trigger the app
 * rating prompt. Views are looked up through a cache keyed by id, which is cleared when the view
 * is destroyed.
 */
package com.bralazo.ladyscalender.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.dorderix.supads.activity.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker;
import com.bralazo.ladyscalender.services.analytics.Screen;
import com.bralazo.ladyscalender.ui.calendar.CalendarFragment;
import com.bralazo.ladyscalender.ui.settings.SettingsFragment;
import com.bralazo.ladyscalender.ui.statistics.StatisticsFragment;
import com.bralazo.ladyscalender.ui.timeline.TimelineFragment;
import com.bralazo.ladyscalender.utils.AppRatingPrompt;

import java.util.HashMap;

public final class MainFragment extends Fragment {
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    /**
     * Canonical class name, exposed through Companion.getTag.
     */
    private static final String TAG;
    private AnalyticsTracker analytics = AnalyticsTracker.Factory.getInstance();
    /**
     * Created with the fragment and added once in onViewCreated; later calendar selections use new
     * instances.
     */
    private CalendarFragment calendarFragment = new CalendarFragment();
    /**
     * Menu id of the last navigation choice. navigateTo reads it before overwriting it, to know
     * which screen is being left.
     */
    private int selectedMenuId;
    private HashMap<Integer, View> viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // The view is not attached here because the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.main_fragment, container, false);
        // An activity helper that sets up the icon with this id inside the new view.
        MainActivity.setupForVipIcon(view, R.id.vip_icon_main_page);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.analytics.trackScreen(this.getActivity(), Screen.CALENDAR);
        FragmentManager fragmentManager = this.getFragmentManager();
        // Throws if the fragment has no manager, because the initial transaction below needs one.
        if (fragmentManager == null) {
            Intrinsics.throwNpe();
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Intrinsics.checkExpressionValueIsNotNull(transaction, "fragmentManager!!.beginTransaction()");
        // Adds the first screen; a later replaceFragment call swaps it out for the chosen one.
        transaction.add(R.id.container, this.calendarFragment);
        transaction.commit();
        BottomNavigationView bottomNavigation = (BottomNavigationView)this.findCachedViewById(ResourceIds.ViewIds.bottomNavigation);
        BottomNavigationView.OnNavigationItemSelectedListener itemSelectedListener = (BottomNavigationView.OnNavigationItemSelectedListener) (new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public final boolean onNavigationItemSelected(MenuItem it) {
                Intrinsics.checkParameterIsNotNull(it, "item");
                MainFragment.this.navigateTo(it);
                // Returning true marks the tapped item as selected in the bar.
                return true;
            }
        });
        bottomNavigation.setOnNavigationItemSelectedListener(itemSelectedListener);
    }

    private final void navigateTo(MenuItem item) {
        FragmentActivity currentActivity = this.getActivity();
        // Does nothing while detached from an activity, and leaves selectedMenuId unchanged.
        if (currentActivity != null) {
            FragmentActivity activity = currentActivity;
            Intrinsics.checkExpressionValueIsNotNull(activity, "activity ?: return");
            // Leaving the statistics screen may show the rating prompt
            if (this.selectedMenuId == R.id.navigationStatistics) {
                new AppRatingPrompt(activity, "statisticsFragment").maybePromptForRating();
            }

            // Each match builds a new fragment, even when that item is already shown. An unknown
            // id changes no screen but is still recorded below.
            switch(item.getItemId()) {
                case R.id.navigationCalendar:
                    this.analytics.trackScreen(activity, Screen.CALENDAR);
                    this.replaceFragment(new CalendarFragment());
                    break;
                case R.id.navigationSettings:
                    this.analytics.trackScreen(activity, Screen.SETTINGS);
                    this.replaceFragment(new SettingsFragment());
                    break;
                case R.id.navigationStatistics:
                    this.analytics.trackScreen(activity, Screen.STATISTICS_PERIOD);
                    this.replaceFragment(new StatisticsFragment());
                    break;
                case R.id.navigationTimeline:
                    this.analytics.trackScreen(activity, Screen.TIMELINE);
                    this.replaceFragment(new TimelineFragment());
            }

            this.selectedMenuId = item.getItemId();
        }
    }

    public final boolean replaceFragment(Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        FragmentManager fragmentManager = this.getFragmentManager();
        // Returns false when there is no manager. Otherwise the commit is scheduled, and true is
        // returned without waiting for it to run.
        if (fragmentManager != null) {
            FragmentManager manager = fragmentManager;
            Intrinsics.checkExpressionValueIsNotNull(manager, "fragmentManager ?: return false");
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            Intrinsics.checkExpressionValueIsNotNull(fragmentTransaction, "fragmentManager.beginTransaction()");
            // replace removes whatever fragments are in the container, including the initial
            // calendar one.
            fragmentTransaction.replace(R.id.container, fragment);
            fragmentTransaction.commit();
            return true;
        } else {
            return false;
        }
    }

    static {
        TAG = MainFragment.class.getCanonicalName();
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Returns null without caching when the fragment has no view. A null lookup result is stored
     * but read back as a miss, so it is searched again next time.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<Integer, View>();
        }

        View view = viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a recreated view never gets views from the destroyed hierarchy.
        clearViewCache();
    }

    /**
     * Static holder that gives access to the tag.
     */
    public static final class Companion {
        public final String getTag() {
            return MainFragment.TAG;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
