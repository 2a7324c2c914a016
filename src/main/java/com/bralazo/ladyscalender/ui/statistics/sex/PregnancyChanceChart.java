/*
 * Draws a day-by-day pregnancy chance chart over an inclusive date range. setChartData stores the
 * range, keeps only intimacy records whose subtype is not NO_SEX, and calls buildEntries.
 * buildEntries walks each day once and produces a colored base bar, a chance value, an optional
 * intimacy dot and an x-axis label, all at the same index. applyDataSets turns these into line,
 * scatter and bar layers on one combined chart, and configureAxes sets up the axes, labels, marker
 * and selection listener. The chance curve depends only on fertileWindows, while the bar colors
 * depend on periods and fertileWindows.
 */
package com.bralazo.ladyscalender.ui.statistics.sex;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;
import com.bralazo.ladyscalender.db.model.info.Info;
import com.bralazo.ladyscalender.db.model.info.InfoItem;
import com.bralazo.ladyscalender.services.DateRange;
import com.bralazo.ladyscalender.ui.statistics.sex.chart.ChartMarkerView;
import com.bralazo.ladyscalender.ui.statistics.sex.chart.ChartSelectionListener;
import com.bralazo.ladyscalender.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.ReadablePartial;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class PregnancyChanceChart extends FrameLayout {
    private HashMap viewCache;
    /**
     * Inclusive range of charted days; only setChartData sets it, and buildEntries, formatLabel
     * and the marker read it.
     */
    private LocalDate chartStart;
    private LocalDate chartEnd;
    private List<Info> intimacies;
    private Set<LocalDate> periods;
    private List<DateRange> fertileWindows;

    public static final Companion Companion = new Companion(null);
    /**
     * The key is the number of days from a date to the ovulation day: positive before it, negative
     * after. Any offset not listed here falls back to 0.2 in getChanceForDate.
     */
    private static final Map<Integer, Float> chanceByDayOffset = MapsKt
            .mapOf(TuplesKt.to(6, 0.22f),
                    TuplesKt.to(5, 0.38f),
                    TuplesKt.to(4, 0.58f),
                    TuplesKt.to(3, 0.74f),
                    TuplesKt.to(2, 0.87f),
                    TuplesKt.to(1, 0.97f),
                    TuplesKt.to(0, 1.0f),
                    TuplesKt.to(-1, 0.38f),
                    TuplesKt.to(-2, 0.22f));
    /**
     * Used only for the first day's label, month first; dayMonthFormat puts the day first and is
     * used only for the last day.
     */
    private static final DateTimeFormatter shortDateFormat =
            DateTimeFormat.forPattern("MMM d");
    private static final DateTimeFormatter dayMonthFormat =
            DateTimeFormat.forPattern("d MMM");
    /**
     * Color resources for the intimacy dots and for the chance line and its fill.
     */
    private static int intimacyColorRes = R.color.chart_intimacy_color;
    private static int dividerColorRes = R.color.divider_medium;

    public PregnancyChanceChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.pregnancy_chance_chart, this, true);
    }

    /**
     * Does nothing when chartStart is after chartEnd, which leaves earlier data in place; a
     * one-day range is allowed. periods and fertileWindows are kept as the same objects passed in,
     * while intimacies is replaced by a filtered copy.
     */
    public final void setChartData(LocalDate chartStart, LocalDate chartEnd,
                                   List<Info> intimacies, Set<LocalDate> periods,
                                   List<DateRange> fertileWindows) {
        if (chartStart.compareTo(chartEnd) > 0) {
            return;
        }
        this.chartStart = chartStart;
        this.chartEnd = chartEnd;
        Iterable allIntimacies = (Iterable)intimacies;
        Collection filtered = (Collection)(new ArrayList());
        Iterator iterator = allIntimacies.iterator();

        while(iterator.hasNext()) {
            Object item;
            // Records with subtype NO_SEX are dropped, so they get neither a chart dot nor a place
            // in the marker's data.
            boolean isIntimacy = ((Info)(item = iterator.next())).getSubtype() != InfoItem.NO_SEX;
            if (isIntimacy) {
                filtered.add(item);
            }
        }

        this.intimacies = (List)filtered;
        this.periods = periods;
        this.fertileWindows = fertileWindows;
        this.buildEntries();
    }

    /**
     * Each pass handles one day. colorValues, barEntries, chanceEntries and labels each gain one
     * element per day, in step, so index i in each of them belongs to chartStart plus i days. The
     * loop runs while date is not after chartEnd, so both ends are included.
     */
    private final void buildEntries() {
        ArrayList labels = new ArrayList();
        ArrayList chanceEntries = new ArrayList();
        ArrayList intimacyEntries = new ArrayList();
        ArrayList barEntries = new ArrayList();
        ArrayList colorValues = new ArrayList();

        int index = 0;
        Iterator iterator;

        for(LocalDate date = this.chartStart; !date.isAfter((ReadablePartial) chartEnd);
            index = index + 1) {
            colorValues.add(getColorForDate(date));
            float x = (float)index;
            // Every day gets a bar of height 0.09, the same level FillPositionFormatter uses as
            // the fill baseline, so the chance fill starts at the top of the colored strip.
            barEntries.add(new BarEntry(x, .09f));
            float chance = this.getChanceForDate(date);
            chanceEntries.add(new Entry(x, chance));
            List intimacyList = this.intimacies;
            Info intimacyEntry = null;

            // Only whether any intimacy falls on this date matters. The first match ends the
            // search, so several records on one day still give one dot.
            for(iterator = ((Iterable)intimacyList).iterator(); iterator.hasNext(); ) {
                Info info = (Info)iterator.next();
                if (date.equals(info.getDate())) {
                    intimacyEntry = info;
                    break;
                }
            }

            if (intimacyEntry != null) {
                // The dot uses the day's chance as its y value, so it sits on the curve.
                intimacyEntries.add(new Entry(x, chance));
            }

            labels.add(this.formatLabel(date));
            // date advances at the end of the body while index grows in the for update, which
            // keeps x and date in step.
            date = date.plusDays(1);
        }

        this.applyDataSets((ArrayList) barEntries, (ArrayList)colorValues, (ArrayList)chanceEntries,
                (ArrayList)intimacyEntries, (ArrayList)labels);
    }

    private final void applyDataSets(ArrayList barEntries, ArrayList barColors,
                                     ArrayList chanceEntries, ArrayList intimacyEntries,
                                     ArrayList labels) {
        LineDataSet chanceDataSet = new LineDataSet((List) chanceEntries, "");

        chanceDataSet.setDrawValues(false);
        chanceDataSet.setDrawCircles(false);
        chanceDataSet.setDrawHighlightIndicators(false);
        chanceDataSet.setDrawFilled(true);
        chanceDataSet.setFillAlpha(66);
        chanceDataSet.setColor(this.getColor(dividerColorRes));
        chanceDataSet.setFillColor(this.getColor(dividerColorRes));

        chanceDataSet.setFillFormatter((IFillFormatter)(new FillPositionFormatter()));
        chanceDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        chanceDataSet.setCubicIntensity(.07f);
        AppUtils appUtils = AppUtils.INSTANCE;
        Resources chanceDataResources = this.getResources();
        chanceDataSet.setLineWidth(appUtils.dpToPx(.5f, chanceDataResources));
        chanceDataSet.setHighlightEnabled(false);
        LineData chanceData = new LineData((ILineDataSet)chanceDataSet);

        BarDataSet periodDataSet = new BarDataSet((List)barEntries, "Period");
        periodDataSet.setColors((List) barColors);
        periodDataSet.setDrawValues(false);
        periodDataSet.setHighlightEnabled(false);
        BarData periodData = new BarData((IBarDataSet) periodDataSet);
        // A bar width of 1.0 equals the one-unit spacing between days, so neighboring bars touch
        // and form a continuous strip.
        periodData.setBarWidth(1.0F);

        ScatterDataSet intimacyDataSet = new ScatterDataSet((List)intimacyEntries, "Intimacies");
        intimacyDataSet.setColor(this.getColor(intimacyColorRes));
        intimacyDataSet.setDrawHighlightIndicators(true);
        intimacyDataSet.setDrawHorizontalHighlightIndicator(false);
        intimacyDataSet.setHighlightLineWidth(2.0F);
        intimacyDataSet.setDrawValues(false);
        intimacyDataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE);

        AppUtils appUtils1 = AppUtils.INSTANCE;
        Resources intimacyResources = this.getResources();
        intimacyDataSet.setScatterShapeSize(appUtils1
                .dpToPx(8.0f, intimacyResources));

        ScatterData intimacyData = new ScatterData((IScatterDataSet)intimacyDataSet);
        CombinedData data = new CombinedData();
        // Only non-empty layers are added. If no intimacy falls on any charted day, the scatter
        // layer is left out entirely.
        if (chanceData.getEntryCount() > 0) {
            data.setData(chanceData);
        }
        if (intimacyData.getEntryCount() > 0) {
            data.setData(intimacyData);
        }
        if (periodData.getEntryCount() > 0) {
            data.setData(periodData);
        }

        CombinedChart chartView = (CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        chartView.setData(data);
        // Axes are configured after setData; configureAxes also rebuilds the marker from the
        // current chartStart and intimacies.
        this.configureAxes(labels);
        CombinedChart updatedChart = (CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        updatedChart.invalidate();
    }

    /**
     * Returns 0.2 for any date outside every fertile window widened by one day on each side.
     * Otherwise it takes the first matching window, treats its end minus one day as ovulation, and
     * looks up the offset. Example: a window from day D to D+5 puts ovulation at D+4. Then D gives
     * offset 4 and 0.58, D+5 gives -1 and 0.38, D+6 gives -2 and 0.22, and D-2 falls outside and
     * gets 0.2.
     */
    private final float getChanceForDate(LocalDate date) {
        Iterator iterator = ((Iterable) fertileWindows).iterator();

        // Window that contains the date, widened by one day on each side
        Object found;
        while(true) {
            if (iterator.hasNext()) {
                Object window = iterator.next();
                DateRange dateRange = (DateRange)window;
                LocalDate start = dateRange.getStart().minusDays(1);
                // Both bounds are inclusive: a date equal to start minus one or end plus one still
                // matches.
                if (start.compareTo((ReadablePartial) date) > 0 || dateRange.getEnd().plusDays(1).compareTo((ReadablePartial) date) < 0) {
                    continue;
                }

                found = window;
                break;
            }

            found = null;
            break;
        }

        DateRange activeWindow = (DateRange)found;
        if (activeWindow == null) {
            return 0.2F;
        } else {
            LocalDate ovulationDay = activeWindow.getEnd().minusDays(1);
            Days daysToOvulation = Days.daysBetween((ReadablePartial) date, (ReadablePartial) ovulationDay);
            int offset = daysToOvulation.getDays();
            Float result = (Float)chanceByDayOffset.get(offset);
            float chance;
            if (result != null) {
                chance = result.floatValue();
            } else {
                chance = 0.2F;
            }

            return chance;
        }
    }

    /**
     * A period day always gets the period color, even inside a fertile window. Unlike
     * getChanceForDate, this check uses the window's own inclusive bounds without widening. So
     * with window D to D+5, day D-1 gets the other color while its chance is 0.38.
     */
    private final int getColorForDate(LocalDate date) {
        if (periods.contains(date)) {
            return this.getColor(R.color.chart_period);
        }

        boolean inFertileWindow = false;
        for (DateRange window : fertileWindows) {
            if (window.getStart().compareTo((ReadablePartial) date) <= 0
                    && window.getEnd().compareTo((ReadablePartial) date) >= 0) {
                inFertileWindow = true;
                break;
            }
        }

        return inFertileWindow ? this.getColor(R.color.chart_fertile) :
                this.getColor(R.color.chart_other);
    }

    private final void configureAxes(ArrayList labels) {
        CombinedChart chart = (CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        // Asks the library for about 15 x labels; the chart decides which days get one, and
        // ListLabelFormatter supplies each text.
        xAxis.setLabelCount(15);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8.0F);
        xAxis.setValueFormatter(createLabelFormatter(labels));
        chart = (CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawZeroLine(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        // The range 0.05 to 1.05 leaves room below the 0.09 bars and above the 1.0 peak chance.
        leftAxis.setAxisMinimum(.05f);
        leftAxis.setAxisMaximum(1.05f);
        leftAxis.setGranularity(.1f);
        leftAxis.setValueFormatter(this.createChanceFormatter());

        chart = (CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setAxisLineColor(this.getColor(R.color.divider_medium));

        CombinedChart chartView = (CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        Legend legend = chartView.getLegend();
        legend.setEnabled(false);
        ((CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView)).setScaleEnabled(false);

        chartView = (CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        chartView.setClickable(false);
        chartView = (CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        Description description = chartView.getDescription();
        description.setText("");

        chartView = (CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        chartView.setExtraTopOffset(44.0F);
        chartView = (CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        chartView.setExtraBottomOffset(10.0F);
        chartView = (CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        YAxis yAxis = chartView.getAxisLeft();
        yAxis.setGridColor(this.getColor(R.color.light_gray));

        chartView = (CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        Context context = this.getContext();
        LocalDate chartStart = this.chartStart;

        List infoList = this.intimacies;

        Collection intimacyData = (Collection)infoList;
        // The marker gets chartStart and the filtered intimacies as they are when configureAxes
        // runs, so it matches the latest setChartData call.
        ChartMarkerView chartMarkerView = new ChartMarkerView(context, chartStart, intimacyData);
        chartView.setMarker((IMarker)chartMarkerView);

        chartView = (CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        Chart selectableChart = (Chart) chartView;
        chartView.setOnChartValueSelectedListener((OnChartValueSelectedListener)(new ChartSelectionListener(selectableChart)));
        chartView = (CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        YAxis labelAxis = chartView.getAxisLeft();
        labelAxis.setTextColor(this.getColor(R.color.secondary_text));
        chartView = (CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        labelAxis = chartView.getAxisLeft();
        labelAxis.setTextSize(14.0F);
    }

    private final IAxisValueFormatter createLabelFormatter(ArrayList labels) {
        return (IAxisValueFormatter)(new ListLabelFormatter(labels));
    }

    private final String formatLabel(LocalDate date) {
        String xAxisValue;

        // The chartStart check comes first, so a one-day range uses shortDateFormat; every day
        // between the ends shows only its day of month.
        if (date.equals(this.chartStart)) {
            xAxisValue = shortDateFormat.print((ReadablePartial) date);
        } else {
            xAxisValue = date.equals(this.chartEnd) ?
                    dayMonthFormat.print((ReadablePartial) date) :
                    String.valueOf(date.getDayOfMonth());
        }

        return xAxisValue;
    }

    private final IAxisValueFormatter createChanceFormatter() {
        return (IAxisValueFormatter)(new IAxisValueFormatter() {
            @Override
            public final String getFormattedValue(float value, AxisBase axis) {
                String label;
                // Uses exact float comparison: only tick values equal to 0.2f, 0.6f or 1.0f get
                // the low, medium and high texts, and every other tick shows an empty label.
                if (value == .2f) {
                    Context context = PregnancyChanceChart.this.getContext();
                    label = context.getString(R.string.pregnancy_chart_low);
                } else if (value == .6f) {
                    Context context = PregnancyChanceChart.this.getContext();
                    label = context.getString(R.string.pregnqncy_chart_med);
                } else if (value == 1.0f) {
                    Context context = PregnancyChanceChart.this.getContext();
                    label = context.getString(R.string.pregnancy_chart_high);
                } else {
                    label = "";
                }

                return label;
            }
        });
    }

    private final int getColor(int colorRes) {
        Context context = this.getContext();
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Puts the chance line's fill baseline at 0.09, the top of the daily bars, instead of at the
     * axis minimum.
     */
    private final class FillPositionFormatter implements IFillFormatter {
        public FillPositionFormatter() {
        }

        @Override
        public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
            return 0.09F;
        }
    }

    /**
     * Has no members; the constructor taking DefaultConstructorMarker only delegates to the
     * private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Calls findViewById only when the cache holds no non-null view for the id, then stores the
     * result, null included.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }
}
