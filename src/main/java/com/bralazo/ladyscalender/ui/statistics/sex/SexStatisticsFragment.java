/*
 * Shows intimacy statistics for one chosen date period, either the last 30 days or one of the
 * three previous calendar months, as three charts or a no-data panel. onViewCreated builds the
 * spinner adapter, which fills shownPeriods in the same order as the spinner labels, so the
 * selection listener can map a position back to a Period and call updateCharts. updateCharts takes
 * the selected period's range and queries sex infos, menstruation days and fertile windows for it,
 * then gives the same data to every chart. Views are looked up through a per-fragment cache keyed
 * by id, which onDestroyView empties.
 */
package com.bralazo.ladyscalender.ui.statistics.sex;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;
import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.db.dao.InfoDao;
import com.bralazo.ladyscalender.db.dao.MenstruationDao;
import com.bralazo.ladyscalender.db.model.Menstruation;
import com.bralazo.ladyscalender.db.model.info.InfoCategory;
import com.bralazo.ladyscalender.db.model.info.InfoItem;
import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.services.CycleCalculator;
import com.bralazo.ladyscalender.services.DateRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.LocalDate;

public final class SexStatisticsFragment extends Fragment {
    private final AppSettings settings = AppSettings.Companion.getInstance();
    /**
     * The data access objects are fetched once, when the fragment is constructed, and reused on
     * every refresh.
     */
    private final MenstruationDao menstruationDao = AppDatabase.getInstance().getPeriodDao();
    private final InfoDao infoDao = AppDatabase.getInstance().getInfoDao();
    /**
     * Starts on LAST_30_DAYS, matching the spinner's first label, so the first updateCharts call
     * shows that range.
     */
    private Period selectedPeriod = Period.LAST_30_DAYS;
    // Periods in the order they appear in the spinner
    private final List<Period> shownPeriods = new ArrayList<>();
    /**
     * Maps view id to the View found for it; findCachedView creates it on first use and
     * clearViewCache empties it.
     */
    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.intimacy_statistics_fragment, viewGroup, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        AppCompatSpinner appCompatSpinner = (AppCompatSpinner) findCachedView(ResourceIds.ViewIds.periodSpinner);
        Context context = getContext();
        // Without an attached context the adapter cannot read resources, so this fails at once.
        if (context == null) {
            throw new NullPointerException();
        }
        // The adapter must be set before the listener can act, because building it fills
        // shownPeriods, which the listener indexes by position.
        appCompatSpinner.setAdapter(createPeriodAdapter(context));
        appCompatSpinner.setOnItemSelectedListener(new PeriodSelectedListener());
        updateCharts();
    }

    /**
     * Builds the spinner labels and shownPeriods side by side, so index i of one always matches
     * index i of the other. A month is offered only when countSexEntries finds at least one entry
     * in it.
     */
    private final SpinnerAdapter createPeriodAdapter(Context context) {
        String[] monthNames = context.getResources().getStringArray(R.array.monthName);
        // The last-30-days label is always first and is added without a count check.
        List labels = CollectionsKt.mutableListOf(new String[]{getString(R.string.last_30_days)});
        // Clearing here keeps a second call from appending duplicate periods.
        shownPeriods.clear();
        shownPeriods.add(Period.LAST_30_DAYS);
        LocalDate localDate = new LocalDate();
        if (countSexEntries(Period.ONE_MONTH_AGO) != 0) {
            // getMonthOfYear runs 1 to 12, so subtracting 1 gives a zero-based index into the
            // month-name array; on 15 March, minusMonths(1) is February, so monthNames[1] is used.
            String monthLabel = monthNames[localDate.minusMonths(1).getMonthOfYear() - 1];
            labels.add(monthLabel);
            shownPeriods.add(Period.ONE_MONTH_AGO);
        }
        if (countSexEntries(Period.TWO_MONTHS_AGO) != 0) {
            String monthLabel = monthNames[localDate.minusMonths(2).getMonthOfYear() - 1];
            labels.add(monthLabel);
            shownPeriods.add(Period.TWO_MONTHS_AGO);
        }
        if (countSexEntries(Period.THREE_MONTHS_AGO) != 0) {
            String monthLabel = monthNames[localDate.minusMonths(3).getMonthOfYear() - 1];
            labels.add(monthLabel);
            shownPeriods.add(Period.THREE_MONTHS_AGO);
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(context, R.layout.spinner_item, labels);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return arrayAdapter;
    }

    /**
     * Counts entries for the three sex items between the range start and the day after the range
     * end, the same upper bound updateCharts uses for its queries.
     */
    private final int countSexEntries(Period period) {
        DateRange range = getRange(period);
        return this.infoDao.countInfos(CollectionsKt.listOf(new InfoItem[]{InfoItem.NO_SEX, InfoItem.PROTECTED_SEX, InfoItem.UNPROTECTED_SEX}), range.getStart(), range.getEnd().plusDays(1));
    }

    private final void updateCharts() {
        DateRange range = getRange(this.selectedPeriod);
        LocalDate fromDate = range.getStart();
        LocalDate toDate = range.getEnd();
        // With no entries, the no-data panel is shown and the method returns before any chart
        // query runs.
        if (countSexEntries(this.selectedPeriod) == 0) {
            showNoData();
            return;
        }
        showCharts();
        List categories = CollectionsKt.listOf(InfoCategory.SEX);
        // Every query below uses dayAfterEnd as its upper bound, while the two date-range charts
        // receive toDate itself.
        LocalDate dayAfterEnd = toDate.plusDays(1);
        // 50 is the default-argument bitmask for the omitted parameters
        List sexInfos = InfoDao.queryInfos$default(this.infoDao, categories, null, fromDate, dayAfterEnd, false, null, 50, null);
        // Menstruation records are flattened into a set of single days so the charts can test each
        // date directly.
        Set<LocalDate> periodDates = toDateSet(this.menstruationDao.findBetween(fromDate, dayAfterEnd));
        CycleCalculator cycleCalculator = new CycleCalculator();
        List<DateRange> fertileWindows = cycleCalculator.calculateFertileWindows(fromDate, dayAfterEnd);
        PregnancyChanceChart pregnancyChanceChart = (PregnancyChanceChart) findCachedView(ResourceIds.ViewIds.pregnancyChanceChart);
        // The chance chart is hidden when ovulation is off, yet its data is still set below.
        pregnancyChanceChart.setVisibility(this.settings.isOvulationEnabled() ? View.VISIBLE : View.GONE);
        ((PregnancyChanceChart) findCachedView(ResourceIds.ViewIds.pregnancyChanceChart)).setChartData(fromDate, toDate, sexInfos, periodDates, fertileWindows);
        ((SexDistributionChart) findCachedView(ResourceIds.ViewIds.intimacyScatterChart)).setData(fromDate, toDate, sexInfos, periodDates, fertileWindows);
        ((SexByDayChart) findCachedView(ResourceIds.ViewIds.sexByDayChart)).setData(sexInfos, periodDates, fertileWindows);
    }

    /**
     * Maps a period to its first and last day, both counted from today each time it is called.
     * LAST_30_DAYS spans today minus 30 through today, so on 31 March it is 1 March to 31 March.
     * The month cases span a whole calendar month: on 31 March, minusMonths(1) gives 28 February
     * (Joda clamps to the month's last valid day), so the range is 1 to 28 February.
     */
    private final DateRange getRange(Period period) {
        switch (period) {
            case LAST_30_DAYS:
                return new DateRange(new LocalDate().minusDays(30), new LocalDate());
            case ONE_MONTH_AGO:
                LocalDate minusMonths = new LocalDate().minusMonths(1);
                LocalDate withMinimumValue = minusMonths.dayOfMonth().withMinimumValue();
                LocalDate withMaximumValue = minusMonths.dayOfMonth().withMaximumValue();
                return new DateRange(withMinimumValue, withMaximumValue);
            case TWO_MONTHS_AGO:
                LocalDate minusMonths2 = new LocalDate().minusMonths(2);
                LocalDate withMinimumValue2 = minusMonths2.dayOfMonth().withMinimumValue();
                LocalDate withMaximumValue2 = minusMonths2.dayOfMonth().withMaximumValue();
                return new DateRange(withMinimumValue2, withMaximumValue2);
            case THREE_MONTHS_AGO:
                LocalDate minusMonths3 = new LocalDate().minusMonths(3);
                LocalDate withMinimumValue3 = minusMonths3.dayOfMonth().withMinimumValue();
                LocalDate withMaximumValue3 = minusMonths3.dayOfMonth().withMaximumValue();
                return new DateRange(withMinimumValue3, withMaximumValue3);
            default:
                // Reached by no current constant; it throws if a new Period is added without a
                // case here.
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Does nothing when the fragment has no context; otherwise it hides the charts and fills the
     * no-data panel with the intimacy image, title and description.
     */
    private final void showNoData() {
        Context context = getContext();
        if (context != null) {
            LinearLayout linearLayout = (LinearLayout) findCachedView(ResourceIds.ViewIds.noDataView);
            linearLayout.setVisibility(View.VISIBLE);
            RelativeLayout relativeLayout = (RelativeLayout) findCachedView(ResourceIds.ViewIds.chartsContainer);
            relativeLayout.setVisibility(View.GONE);
            ((ImageView) findCachedView(ResourceIds.ViewIds.noDataImageView)).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.no_data_line_chart));
            TextView textView = (TextView) findCachedView(ResourceIds.ViewIds.noDataTitleView);
            textView.setText(context.getString(R.string.chart_intimacy_no_data_title));
            TextView textView2 = (TextView) findCachedView(ResourceIds.ViewIds.noDataDescriptionView);
            textView2.setText(context.getString(R.string.chart_no_data_intimacy));
        }
    }

    /**
     * Reverses the visibility set by showNoData, so switching from an empty period back to one
     * with data shows the charts again.
     */
    private final void showCharts() {
        LinearLayout linearLayout = (LinearLayout) findCachedView(ResourceIds.ViewIds.noDataView);
        linearLayout.setVisibility(View.GONE);
        RelativeLayout relativeLayout = (RelativeLayout) findCachedView(ResourceIds.ViewIds.chartsContainer);
        relativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Expands each menstruation record into every day from its start to its end, both included: a
     * record from 3 to 5 March adds 3, 4 and 5 March. Days shared by overlapping records are kept
     * once, in first-seen order.
     */
    private final Set<LocalDate> toDateSet(List<Menstruation> list) {
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        for (Menstruation menstruation : list) {
            // A record whose start is after its end contributes no days.
            if (menstruation.getFromDate().compareTo(menstruation.getToDate()) > 0) {
                continue;
            }
            LocalDate fromDate = menstruation.getFromDate();
            while (fromDate.compareTo(menstruation.getToDate()) <= 0) {
                linkedHashSet.add(fromDate);
                fromDate = fromDate.plusDays(1);
            }
        }
        return linkedHashSet;
    }

    enum Period {
        LAST_30_DAYS,
        ONE_MONTH_AGO,
        TWO_MONTHS_AGO,
        THREE_MONTHS_AGO
    }

    /**
     * Relies on createPeriodAdapter having added labels and shownPeriods in the same order.
     */
    private final class PeriodSelectedListener implements AdapterView.OnItemSelectedListener {
        public PeriodSelectedListener() {
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            SexStatisticsFragment.this.selectedPeriod = shownPeriods.get(position);
            SexStatisticsFragment.this.updateCharts();
        }

        /**
         * Keeps the previous period and charts as they are.
         */
        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    @Override
    public void onDestroyView() {
        // Emptying the cache after the view is destroyed keeps views from the old layout from
        // being returned once a new view is created.
        super.onDestroyView();
        clearViewCache();
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    // Looks up a view of the fragment by id, caching the result
    public View findCachedView(int i) {
        // Created on first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A cached view is returned without searching the view tree.
        if (view != null) {
            return view;
        }
        View v = getView();
        // Before the view exists, or after it is gone, this returns null and caches nothing;
        // callers cast and use the result directly, so they must run only while the view exists.
        if (v == null) {
            return null;
        }
        view = v.findViewById(i);
        // Later lookups of the same id are served from the cache.
        this.viewCache.put(Integer.valueOf(i), view);
        return view;
    }
}
