package com.bralazo.ladyscalender.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.f.a.d;
import androidx.f.a.e;
import androidx.f.a.i;
import androidx.f.a.o;

import b.f.b.g;
import b.f.b.j;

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

public final class MainFragment extends d {
    public static final Companion Companion = new Companion((g)null);
    private static final String TAG;
    private AnalyticsTracker analytics = AnalyticsTracker.Companion.getInstance();
    private CalendarFragment calendarFragment = new CalendarFragment();
    private int selectedMenuId;
    private HashMap _$_findViewCache;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        j.b(inflater, "inflater");
        View view = inflater.inflate(R.layout.main_fragment, container, false);
        MainActivity.setupForVipIcon(view, R.id.vip_icon_main_page);
        return view;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        j.b(view, "view");
        this.analytics.trackScreen((Activity)this.m(), Screen.CALENDAR);
        i fragmentManager = this.o();
        if (fragmentManager == null) {
            // Throws if there is no fragment manager, since the transaction cannot proceed.
            j.a();
        }

        // Adds the calendar fragment to the container once the view is created; navigation later
        // replaces it.
        o transaction = fragmentManager.a();
        j.a((Object)transaction, "fragmentManager!!.beginTransaction()");
        transaction.a(R.id.container, (d)this.calendarFragment);
        transaction.c();
        BottomNavigationView bottomNavigation = (BottomNavigationView)this.findCachedViewById(ResourceIds.ViewIds.bottomNavigation);
        BottomNavigationView.b_2 itemSelectedListener = (BottomNavigationView.b_2) (new BottomNavigationView.b_2() {
            @Override
            public final boolean a(MenuItem it) {
                j.b(it, "item");
                MainFragment.this.navigateTo(it);
                return true;
            }
        });
        bottomNavigation.setOnNavigationItemSelectedListener(itemSelectedListener);
    }

    private final void navigateTo(MenuItem item) {
        // Without an attached activity navigation is skipped and the selected id is not updated.
        e currentActivity = this.m();
        if (currentActivity != null) {
            e activity = currentActivity;
            j.a(activity, "activity ?: return");
            // Leaving the statistics screen may show the rating prompt
            if (this.selectedMenuId == R.id.navigationStatistics) {
                new AppRatingPrompt((Activity)activity, "statisticsFragment").maybePromptForRating();
            }

            // Each tab gets a new fragment instance and its own analytics screen; unknown ids
            // replace nothing but still update selectedMenuId.
            switch(item.getItemId()) {
                case R.id.navigationCalendar:
                    this.analytics.trackScreen((Activity)activity, Screen.CALENDAR);
                    this.replaceFragment((d)(new CalendarFragment()));
                    break;
                case R.id.navigationSettings:
                    this.analytics.trackScreen((Activity)activity, Screen.SETTINGS);
                    this.replaceFragment((d)(new SettingsFragment()));
                    break;
                case R.id.navigationStatistics:
                    this.analytics.trackScreen((Activity)activity, Screen.STATISTICS_PERIOD);
                    this.replaceFragment((d)(new StatisticsFragment()));
                    break;
                case R.id.navigationTimeline:
                    this.analytics.trackScreen((Activity)activity, Screen.TIMELINE);
                    this.replaceFragment((d)(new TimelineFragment()));
            }

            this.selectedMenuId = item.getItemId();
        }
    }

    /**
     * Returns false and does nothing when no fragment manager is available.
     */
    public final boolean replaceFragment(d fragment) {
        j.b(fragment, "fragment");
        i fragmentManager = this.o();
        if (fragmentManager != null) {
            i manager = fragmentManager;
            j.a(manager, "fragmentManager ?: return false");
            o fragmentTransaction = manager.a();
            j.a((Object)fragmentTransaction, "fragmentManager.beginTransaction()");
            fragmentTransaction.a(R.id.container, fragment);
            fragmentTransaction.c();
            return true;
        } else {
            return false;
        }
    }

    static {
        TAG = MainFragment.class.getCanonicalName();
    }

    public void clearViewCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    /**
     * Unlike ActionBarView, looks up through the fragment root view and returns null when the view
     * is not created yet; null results are retried.
     */
    public View findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }

        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            View v = this.v();
            if (v == null) {
                return null;
            }

            view = v.findViewById(id);
            _$_findViewCache.put(id, (Object) view);
        }

        return view;
    }

    /**
     * The cache is cleared here so views from a destroyed layout are not returned after the view
     * is recreated.
     */
    @Override
    public void f() {
        super.f();
        clearViewCache();
    }

    public static final class Companion {
        public final String getTag() {
            return MainFragment.TAG;
        }

        private Companion() {
        }

        public Companion(g $constructor_marker) {
            this();
        }
    }
}
