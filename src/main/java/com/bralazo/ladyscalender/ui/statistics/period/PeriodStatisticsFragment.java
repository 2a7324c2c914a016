/*
 * Loads Menstruation records from the database for a window that runs from the first day of the
 * year two years back to one month past today. If there are none, it shows a no-data panel with
 * its image and texts. Otherwise it reveals the charts container and passes the same list to both
 * PeriodBarChart and PeriodHistoryChart. The query and binding happen in onViewCreated, so each
 * new view re-reads the data. View lookups go through an id map that is filled lazily and cleared
 * in onDestroyView.
 */
package com.bralazo.ladyscalender.ui.statistics.period;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;
import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.db.dao.MenstruationDao;
import com.bralazo.ladyscalender.db.model.Menstruation;
import com.bralazo.ladyscalender.ui.statistics.period.history.PeriodHistoryChart;

import java.util.HashMap;
import java.util.List;

import org.joda.time.LocalDate;

public final class PeriodStatisticsFragment extends Fragment {
    private HashMap<Integer, View> viewCache;
    /**
     * The DAO is fetched once, when the fragment object is created.
     */
    private final MenstruationDao menstruationDao = AppDatabase.getInstance().getPeriodDao();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.period_statistics_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Moving to day 1 of the current year and then back two years makes the window cover the
        // two previous calendar years, the current year so far, and one month beyond today.
        LocalDate startDate = new LocalDate().withDayOfYear(1).minusYears(2);
        LocalDate endDate = new LocalDate().plusMonths(1);
        List<Menstruation> periods = menstruationDao.findBetween(startDate, endDate);

        // An empty result switches to the no-data panel, and neither chart is bound.
        if (periods.isEmpty()) {
            showNoData();
        } else {
            showCharts();

            ((PeriodBarChart) findCachedViewById(ResourceIds.ViewIds.periodBarChart)).bindPeriods(periods);
            ((PeriodHistoryChart) findCachedViewById(ResourceIds.ViewIds.periodHistoryChart)).setPeriods(periods);
        }
    }

    private void showNoData() {
        Context context = getContext();
        // Without an attached context the drawable and strings cannot be loaded, so nothing is
        // changed.
        if (context == null) {
            return;
        }

        ((LinearLayout) findCachedViewById(ResourceIds.ViewIds.noDataView)).setVisibility(View.VISIBLE);
        ((LinearLayout) findCachedViewById(ResourceIds.ViewIds.chartsContainer)).setVisibility(View.GONE);

        ((ImageView) findCachedViewById(ResourceIds.ViewIds.noDataImageView))
                .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.no_data_bar_chart));
        ((TextView) findCachedViewById(ResourceIds.ViewIds.noDataTitleView))
                .setText(context.getString(R.string.chart_period_no_data_title));
        ((TextView) findCachedViewById(ResourceIds.ViewIds.noDataDescriptionView))
                .setText(context.getString(R.string.chart_period_no_data_description));
    }

    /**
     * Only visibility changes here; the chart contents are bound by the caller right after.
     */
    private void showCharts() {
        ((LinearLayout) findCachedViewById(ResourceIds.ViewIds.noDataView)).setVisibility(View.GONE);
        ((LinearLayout) findCachedViewById(ResourceIds.ViewIds.chartsContainer)).setVisibility(View.VISIBLE);
    }

    public void clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Returns null without caching before the view exists or after it is destroyed; null results
     * from findViewById are retried on the next call.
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
        // Emptying the map after the view is destroyed stops the next view from getting widgets of
        // the old hierarchy.
        clearFindViewByIdCache();
    }
}
