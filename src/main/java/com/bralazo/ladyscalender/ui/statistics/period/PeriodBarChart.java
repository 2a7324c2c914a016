/*
 * Shows up to labelCount Menstruation records as stacked bars, with bleeding days at the bottom
 * and days until the next start on top, and a month label under each column. Two text views beside
 * the chart show the average period and cycle lengths. The constructor inflates the layout, sets
 * label texts and colours, then configures the axes. bindPeriods later trims the input, rebuilds
 * the bar data and refreshes the averages through CycleStatistics. buildBarData replaces
 * monthLabels, and the x-axis formatter reads that list by column index, so the labels follow the
 * latest data.
 */
package com.bralazo.ladyscalender.ui.statistics.period;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;
import com.bralazo.ladyscalender.db.model.Menstruation;
import com.bralazo.ladyscalender.ui.statistics.CycleStatistics;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class PeriodBarChart extends FrameLayout {
    /**
     * Number of chart columns, used to trim the input, to set the x-axis label count and as the
     * padding target in buildBarData.
     */
    private static int labelCount = 9;
    /**
     * Groups thousands and prints no decimals, so 28.0 shows as "28".
     */
    private static final DecimalFormat FORMATTER = new DecimalFormat("###,###,##0");

    private HashMap<Integer, View> viewCache;
    private final DateTimeFormatter monthFormatter = DateTimeFormat.forPattern("MMM");
    /**
     * One month abbreviation per column, indexed by bar x position; it is replaced on every
     * buildBarData call.
     */
    private ArrayList<String> monthLabels = new ArrayList<>();

    public PeriodBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be attached to this frame before setupLabels and initChart, because
        // findCachedViewById searches this view's children.
        LayoutInflater.from(context).inflate(R.layout.period_bar_chart, this, true);
        setupLabels();
        initChart();
    }

    public final void bindPeriods(List<Menstruation> inputBleedings) {
        // Keeps the first labelCount records in the order given, and only buildBarData sorts them
        // afterwards, so the caller's order decides which records are shown. The averages below
        // are also computed on this trimmed list.
        List<Menstruation> bleedings = CollectionsKt.take(inputBleedings, labelCount);
        BarChart periodsChart = (BarChart) findCachedViewById(ResourceIds.ViewIds.periodsChart);
        periodsChart.setData(buildBarData(bleedings));
        // Forces a redraw so the newly set data appears.
        periodsChart.invalidate();

        ((TextView) findCachedViewById(ResourceIds.ViewIds.chartLeftValueView)).setText(
                CycleStatistics.INSTANCE.formatApprox(CycleStatistics.INSTANCE.averagePeriodLength(bleedings)));
        ((TextView) findCachedViewById(ResourceIds.ViewIds.chartRightValueView)).setText(
                CycleStatistics.INSTANCE.formatApprox(CycleStatistics.INSTANCE.averageCycleLength(bleedings)));
    }

    private void initChart() {
        configureXAxis();
        configureLeftAxis();

        BarChart periodsChart = (BarChart) findCachedViewById(ResourceIds.ViewIds.periodsChart);
        periodsChart.setClickable(false);
        periodsChart.setScaleEnabled(false);
        periodsChart.getDescription().setText("");
    }

    private void configureXAxis() {
        BarChart periodsChart = (BarChart) findCachedViewById(ResourceIds.ViewIds.periodsChart);
        XAxis xAxis = periodsChart.getXAxis();
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8f);

        // The formatter reads monthLabels when labels are drawn, so it picks up lists built after
        // this call.
        xAxis.setValueFormatter(createMonthFormatter());

        // One label per column, so each of the labelCount bars can show its month.
        xAxis.setLabelCount(labelCount);
    }

    private void configureLeftAxis() {
        BarChart periodsChart = (BarChart) findCachedViewById(ResourceIds.ViewIds.periodsChart);
        YAxis yAxis = periodsChart.getAxisLeft();
        yAxis.setDrawZeroLine(true);

        yAxis.setDrawAxisLine(false);
        yAxis.setDrawGridLines(false);
        yAxis.setDrawLabels(false);
        // Pins the axis at zero so every bar rises from the same baseline.
        yAxis.setAxisMinValue(0f);

        YAxis rightYAxis = periodsChart.getAxisRight();
        rightYAxis.setEnabled(false);
    }

    public final void setupLabels() {
        ((TextView) findCachedViewById(ResourceIds.ViewIds.chartLeftLabelView)).setText(R.string.chart_period_period_label);
        ((TextView) findCachedViewById(ResourceIds.ViewIds.chartRightLabelView)).setText(R.string.chart_period_cycle_lable);

        ((TextView) findCachedViewById(ResourceIds.ViewIds.chartLeftValueView))
                .setTextColor(ContextCompat.getColor(getContext(), R.color.chart_period_avg_value));
        ((TextView) findCachedViewById(ResourceIds.ViewIds.chartRightValueView))
                .setTextColor(ContextCompat.getColor(getContext(), R.color.secondary_text));
    }

    private BarData buildBarData(List<Menstruation> periods) {
        // Sorted by start date so that each record's successor gives its cycle length.
        List<Menstruation> sortedPeriods = CollectionsKt.sortedWith(periods, new FromDateComparator<Menstruation>());

        ArrayList<BarEntry> entries = new ArrayList<>();

        monthLabels = new ArrayList<>();

        int i = 0;

        while (i < sortedPeriods.size()) {
            Menstruation menstruation = sortedPeriods.get(i);
            Menstruation nextMenstruation = null;

            // The last record has no successor, so its cycle length stays null.
            if (i < sortedPeriods.size() - 1) {
                nextMenstruation = sortedPeriods.get(i + 1);
            }

            int periodLength = getPeriodLength(menstruation);
            Integer cycleLength = getCycleLength(menstruation, nextMenstruation);
            // Stack order is period then cycle. A record spanning 5 days whose next start is 28
            // days after its own start gives [5, 28]. The last record gets [n, 0], and
            // ValueLabelFormatter hides that 0.
            entries.add(new BarEntry(i, new float[]{periodLength, cycleLength != null ? cycleLength : 0}));

            monthLabels.add(monthFormatter.print(menstruation.getFromDate()));

            ++i;
        }
        // Pad with empty bars so the chart always shows labelCount columns
        while (i < labelCount) {
            // x continues from the last data column, so 3 records fill columns 0–2 and padding
            // fills 3–8 with blank labels and zero-height bars.
            monthLabels.add("");
            entries.add(new BarEntry(i, 0f));

            ++i;
        }

        return buildDataSet(entries);
    }

    private BarData buildDataSet(ArrayList<BarEntry> entries) {
        BarDataSet dataSet = new BarDataSet(entries, "");
        dataSet.setStackLabels(getStackLabels());
        // This overload resolves the colour resource ids through the context; the first colour is
        // for the period segment and the second for the cycle segment.
        dataSet.setColors(getColors(), getContext());
        dataSet.setDrawValues(true);
        dataSet.setValueFormatter(new ValueLabelFormatter());
        dataSet.setValueTextSize(12f);
        dataSet.setValueTextColors(CollectionsKt.listOf(ContextCompat.getColor(getContext(), R.color.primary_text)));
        dataSet.setHighlightEnabled(false);

        BarData barData = new BarData(dataSet);
        // Each bar takes 0.8 of the space between x positions, which leaves a gap between columns.
        barData.setBarWidth(0.80f);

        return barData;
    }

    private int getPeriodLength(Menstruation menstruation) {
        Days interval = Days.daysBetween(menstruation.getFromDate(), menstruation.getToDate());
        // Inclusive count, so a same-day bleeding has length 1.
        return interval.getDays() + 1;
    }

    private Integer getCycleLength(Menstruation menstruation, Menstruation nextMenstruation) {
        if (nextMenstruation == null) {
            return null;
        }
        // Exclusive of the next start day; this matches CycleStatistics.averageCycleLength.
        return Days.daysBetween(menstruation.getFromDate(), nextMenstruation.getFromDate()).getDays();
    }

    private final class ValueLabelFormatter implements IValueFormatter {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // Zero values from padding bars and the missing last cycle print nothing; the small
            // threshold also covers float values that are nearly zero.
            if (value <= 0.0001) {
                return "";
            }
            return FORMATTER.format((double) value);
        }
    }

    private IAxisValueFormatter createMonthFormatter() {
        return (value, axis) -> {
            // The axis value is truncated to an int index, and any index outside monthLabels
            // yields an empty label.
            String label = CollectionsKt.getOrNull(monthLabels, (int) value);
            return label == null ? "" : label;
        };
    }

    private String[] getStackLabels() {
        return new String[]{getContext().getString(R.string.app_period),
                getContext().getString(R.string.chart_legend_cycle)};
    }

    private int[] getColors() {
        return new int[]{R.color.chart_period_primary, R.color.chart_period_light};
    }

    /**
     * Searches this frame's own children instead of a fragment root, so it works from the
     * constructor onward.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    static final class FromDateComparator<T extends Menstruation> implements Comparator<T> {
        @Override
        public final int compare(T o1, T o2) {
            return ComparisonsKt.compareValues(o1.getFromDate(), o2.getFromDate());
        }
    }
}
