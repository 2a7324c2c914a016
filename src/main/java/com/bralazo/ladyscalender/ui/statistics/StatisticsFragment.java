/*
 * Hosts two statistics pages, periods first and then sex, in a ViewPager bound to a TabLayout. It
 * relabels the tabs from string resources and reports a screen to the analytics tracker whenever a
 * page is selected. The page order set in createAdapter is what both the tab texts in setupTabs
 * and the position switch in PageChangeListener rely on. View lookups go through a per-fragment
 * map that is filled lazily from the inflated root and emptied in onDestroyView, so views from a
 * destroyed hierarchy are not reused.
 */
package com.bralazo.ladyscalender.ui.statistics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker;
import com.bralazo.ladyscalender.services.analytics.Screen;
import com.bralazo.ladyscalender.ui.statistics.period.PeriodStatisticsFragment;
import com.bralazo.ladyscalender.ui.statistics.sex.SexStatisticsFragment;

import java.util.ArrayList;
import java.util.HashMap;

public final class StatisticsFragment extends Fragment {
    private static final String TAG = "StatisticsFragment";
    /**
     * Maps view ids to views found under getView(); it is created on the first lookup.
     */
    private HashMap<Integer, View> viewCache;
    private AnalyticsTracker service = AnalyticsTracker.Factory.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.statistics_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewPager viewpager = (ViewPager) findCachedViewById(ResourceIds.ViewIds.viewpager);
        viewpager.setAdapter(createAdapter(getChildFragmentManager()));
        viewpager.setOffscreenPageLimit(0);
        viewpager.addOnPageChangeListener(new PageChangeListener());

        ((TabLayout) findCachedViewById(ResourceIds.ViewIds.tabs)).setupWithViewPager(viewpager);
        setupTabs();
    }

    private final class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Positions follow the order pages are added in createAdapter: 0 is the period page
            // and 1 is the sex page; any other position is not tracked.
            switch (position) {
                case 0:
                    service.trackScreen(getActivity(), Screen.STATISTICS_PERIOD);
                    break;
                case 1:
                    service.trackScreen(getActivity(), Screen.STATISTICS_INTIMACY);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private void setupTabs() {
        TabLayout tabs = (TabLayout) findCachedViewById(ResourceIds.ViewIds.tabs);
        // Texts are set only when exactly two tabs exist, matching the two pages in createAdapter;
        // any other count leaves the tabs as they are.
        if (tabs.getTabCount() == 2) {
            tabs.getTabAt(0).setText(getString(R.string.statistics_periods));
            tabs.getTabAt(1).setText(getString(R.string.statistics_sex));
        }
    }

    /**
     * The order of addFragment calls fixes page positions, which the tab texts and analytics
     * switch depend on.
     */
    private StatisticsPagerAdapter createAdapter(FragmentManager manager) {
        StatisticsPagerAdapter adapter = new StatisticsPagerAdapter(manager);
        adapter.addFragment(new PeriodStatisticsFragment());
        adapter.addFragment(new SexStatisticsFragment());

        return adapter;
    }

    public void clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Returns null without caching anything when the fragment has no view yet or any more. A null
     * from findViewById is stored, but a null entry looks like a miss, so the lookup is retried on
     * the next call.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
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
        // Clearing after the view is destroyed forces the next view's lookups to search the new
        // hierarchy.
        clearFindViewByIdCache();
    }

    /**
     * Keeps the page fragments in a list; getItem returns the same instance each time for a
     * position, and getCount is the number of fragments added.
     */
    private final class StatisticsPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> fragments = new ArrayList<>();

        public StatisticsPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public final void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }
    }
}
