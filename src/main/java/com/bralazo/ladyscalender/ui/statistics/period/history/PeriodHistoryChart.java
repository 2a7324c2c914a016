/*
 * Shows a per-year period history. setPeriods builds a newest-first list of selectable years from
 * the period start dates, binds it to a spinner, and passes the full period list to the history
 * canvas. When the user picks a different spinner entry, the inner listener logs an analytics
 * event, tells the canvas which year to draw, and records the position so that repeat callbacks
 * for the same entry are ignored. Child views are looked up by id once and then kept in viewCache.
 */
package com.bralazo.ladyscalender.ui.statistics.period.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import kotlin.collections.CollectionsKt;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;
import com.bralazo.ladyscalender.db.model.Menstruation;
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker;
import com.bralazo.ladyscalender.services.analytics.UserAction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.joda.time.LocalDate;

public final class PeriodHistoryChart extends FrameLayout {
    /**
     * Maps each view id to the child view found for it; findCachedView creates it on first use.
     */
    private HashMap viewCache;
    private final AnalyticsTracker analytics = AnalyticsTracker.Factory.getInstance();
    private List<Integer> years;
    /**
     * The spinner position last acted on; onItemSelected compares each new position against it and
     * skips a position it has already handled.
     */
    private int selectedIndex;

    public PeriodHistoryChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.years = CollectionsKt.mutableListOf(new Integer[]{2020});
        LayoutInflater.from(context).inflate(R.layout.period_history_view, this, true);
    }

    public final void setPeriods(List<Menstruation> periods) {
        int currentYear = new LocalDate().getYear();

        // Earliest period by year; the first one wins on ties
        Iterator<Menstruation> iterator = periods.iterator();
        Menstruation firstPeriod;
        if (!iterator.hasNext()) {
            firstPeriod = null;
        } else {
            firstPeriod = iterator.next();
            int minYear = firstPeriod.getFromDate().getYear();
            while (iterator.hasNext()) {
                Menstruation period = iterator.next();
                int year = period.getFromDate().getYear();
                if (minYear > year) {
                    firstPeriod = period;
                    minYear = year;
                }
            }
        }
        LocalDate firstDate;
        // Falls back to 0 when there are no periods or the earliest one has no start date, so the
        // max below picks the floor of two years back.
        int earliestAvailableYear = firstPeriod != null && (firstDate = firstPeriod.getFromDate()) != null
                ? firstDate.getYear() : 0;
        // At most three years are offered. With current year Y and earliest period year Y-5,
        // firstYear is max(Y-5, Y-2) = Y-2; with earliest year Y-1 it is Y-1.
        int firstYear = Math.max(earliestAvailableYear, currentYear - 2);

        years.clear();
        // Fills years from currentYear down to firstYear, inclusive. If the earliest period starts
        // in a future year, firstYear exceeds currentYear and the list stays empty.
        if (currentYear >= firstYear) {
            for (int year = currentYear; ; year--) {
                years.add(year);
                if (year == firstYear) {
                    break;
                }
            }
        }
        // Points at the oldest year, or -1 for an empty list. The spinner is then set to position
        // 0, the newest year, so a callback for position 0 differs from this value whenever there
        // are two or more years.
        selectedIndex = years.size() - 1;

        AppCompatSpinner yearsSpinner = (AppCompatSpinner) findCachedView(ResourceIds.ViewIds.yearsSpinner);
        Context context = getContext();
        yearsSpinner.setAdapter(createYearAdapter(context));
        ((AppCompatSpinner)findCachedView(ResourceIds.ViewIds.yearsSpinner)).setSelection(0);
        yearsSpinner = (AppCompatSpinner) findCachedView(ResourceIds.ViewIds.yearsSpinner);
        yearsSpinner.setOnItemSelectedListener((AdapterView.OnItemSelectedListener) new YearSelectedListener());

        PeriodHistoryCanvas historyView = (PeriodHistoryCanvas) findCachedView(ResourceIds.ViewIds.historyView);
        // The canvas gets every period, not only those in the listed years; the year it draws is
        // set separately through showYear.
        historyView.setPeriods(periods);
    }

    private final SpinnerAdapter createYearAdapter(Context context) {
        ArrayAdapter adapter = new ArrayAdapter(context,
                android.R.layout.simple_spinner_item, CollectionsKt.toList((Iterable)years));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    private final void showYear(int year) {
        PeriodHistoryCanvas historyView = (PeriodHistoryCanvas) findCachedView(ResourceIds.ViewIds.historyView);
        historyView.setYear(year);
        historyView.invalidate();
    }


    private final class YearSelectedListener implements AdapterView.OnItemSelectedListener {

        public YearSelectedListener() {
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int selectedIndex, long l) {
            // The parameter selectedIndex shadows the field, so the field needs the qualified
            // outer reference; an equal position causes no event and no redraw.
            if (selectedIndex != PeriodHistoryChart.this.selectedIndex) {
                int year = years.get(selectedIndex).intValue();
                analytics.trackEvent("history_year", UserAction.EDIT,
                        "selected_year:" + year, 0L);
                showYear(year);
                PeriodHistoryChart.this.selectedIndex = selectedIndex;
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }

    }

    /**
     * Calls findViewById only when the cache holds no non-null view for the id, then stores the
     * result, null included.
     */
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }
}
