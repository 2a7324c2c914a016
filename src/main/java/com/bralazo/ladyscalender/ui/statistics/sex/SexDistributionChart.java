/*
 * Draws a day-by-day combined chart over an inclusive date range. Each day gets a thin bar below
 * zero coloured by cycle phase (period, fertile window or other). A scatter point marks each day
 * with a recorded intimacy, at height 0.2, 0.6 or 1.0 according to its subtype. setData checks the
 * range, indexes intimacies by date and calls buildChart, which walks the days giving them x
 * positions 0, 1, 2 and so on while collecting bars, points and labels. drawChart then assembles
 * the combined data and pads the x-axis, and configureAxes sets up both y-axes, the label
 * formatters, the marker view and the selection listener. The fields set by setData are shared by
 * all later steps, and reading one before setData throws.
 */
package com.bralazo.ladyscalender.ui.statistics.sex;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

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
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.LocalDate;
import org.joda.time.ReadablePartial;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class SexDistributionChart extends FrameLayout {
    /**
     * First day of the chart; x position 0 always belongs to this date.
     */
    private LocalDate chartStart;
    /**
     * Last day of the chart, included in the range.
     */
    private LocalDate chartEnd;
    /**
     * One Info per date; when the input holds two entries for the same date, indexByDate keeps the
     * later one.
     */
    private Map<LocalDate, Info> intimacyByDate;
    private Set<LocalDate> periodDates;
    private List<DateRange> fertileWindows;
    private HashMap viewCache;
    /**
     * Joda pattern with the abbreviated month before the day, used only for the first label.
     */
    private static final DateTimeFormatter monthDayFormatter = DateTimeFormat.forPattern("MMM d");
    /**
     * Day before the abbreviated month, used only for the last label.
     */
    private static final DateTimeFormatter dayMonthFormatter = DateTimeFormat.forPattern("d MMM");
    public static final SexDistributionChart.Companion Companion = new SexDistributionChart.Companion((DefaultConstructorMarker) null);

    public SexDistributionChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        LayoutInflater.from(context).inflate(R.layout.intimacy_scatter_chart, (ViewGroup) this, true);
    }

    /**
     * When chartStart is after chartEnd the call returns without storing anything or touching the
     * chart. Equal dates give a one-day chart.
     */
    public final void setData(LocalDate chartStart, LocalDate chartEnd, List<Info> intimacies, Set<LocalDate> periodDates, List<DateRange> fertileWindows) {
        Intrinsics.checkParameterIsNotNull(chartStart, "chartStart");
        Intrinsics.checkParameterIsNotNull(chartEnd, "chartEnd");
        Intrinsics.checkParameterIsNotNull(intimacies, "intimacies");
        Intrinsics.checkParameterIsNotNull(periodDates, "periodDates");
        Intrinsics.checkParameterIsNotNull(fertileWindows, "fertileWindows");
        if (chartStart.compareTo((ReadablePartial) chartEnd) > 0) {
            return;
        }

        this.chartStart = chartStart;
        this.chartEnd = chartEnd;
        // Indexing by date lets buildChart find each day's entry with one map lookup instead of
        // scanning the list.
        this.intimacyByDate = this.indexByDate(intimacies);
        this.periodDates = periodDates;
        this.fertileWindows = fertileWindows;
        this.buildChart();
    }

    /**
     * x index i equals the number of days since chartStart. Example with an English locale: Mar 1
     * to Mar 3 gives x 0, 1, 2, three bars, labels "Mar 1", "2" and "3 Mar", plus one point for
     * each of those days that has an entry.
     */
    private final void buildChart() {
        ArrayList dateLabels = new ArrayList();
        ArrayList lineValues = new ArrayList();
        ArrayList barValues = new ArrayList();
        ArrayList barColors = new ArrayList();
        int i = 0;
        LocalDate chartStart = this.chartStart;
        if (chartStart == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chartStart");
        }

        LocalDate chartEnd = this.chartEnd;
        if (chartEnd == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chartEnd");
        }

        // Inclusive walk. The loop variable starts at chartStart and does not change the field,
        // which axisLabel still reads.
        for (LocalDate date = chartStart; !date.isAfter((ReadablePartial) chartEnd); date = date.plusDays(1)) {
            // A bar just below zero colours each day by its cycle phase
            barColors.add(colorForDate(date));
            // The height of -0.06 matches the y-axis minimum set in configureAxes, so each bar
            // fills the strip between the axis bottom and zero.
            barValues.add(new BarEntry((float) i, -0.06f));
            Map<LocalDate, Info> hashMap = this.intimacyByDate;
            if (hashMap == null) {
                Intrinsics.throwUninitializedPropertyAccessException("intimacies");
            }

            Info intimacy = hashMap.get(date);
            if (intimacy != null) {
                // Days without an entry get no point. NO_SEX entries are plotted here at 0.2
                // rather than skipped.
                lineValues.add(new Entry((float) i, intimacyValue(intimacy.getSubtype())));
            }

            // Labels are added in the same order as the x positions, so dateLabels index i is the
            // label for day i.
            dateLabels.add(axisLabel(date));
            ++i;
        }

        this.drawChart(barValues, barColors, lineValues, dateLabels);
    }

    /**
     * Bar colours line up with barValues index for index, so bar i takes the phase colour of day
     * i.
     */
    private final void drawChart(ArrayList<BarEntry> barValues, ArrayList<Integer> barColors, ArrayList<Entry> lineValues, ArrayList<String> dateLabels) {
        BarDataSet barDataSet = new BarDataSet((List) barValues, "");
        barDataSet.setColors((List) barColors);
        barDataSet.setDrawValues(false);
        barDataSet.setHighlightEnabled(false);
        BarData barData = new BarData((IBarDataSet) barDataSet);
        // A width of one x unit makes neighbouring bars touch, forming a continuous colour band
        // under the axis.
        barData.setBarWidth(1.0F);
        ScatterDataSet scatterDataSet = new ScatterDataSet((List) lineValues, "");
        scatterDataSet.setColor(this.getColor(R.color.sex));
        scatterDataSet.setDrawValues(false);
        scatterDataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        AppUtils appUtils = AppUtils.INSTANCE;
        Resources resources = this.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
        scatterDataSet.setScatterShapeSize(appUtils.dpToPx(6.0F, resources));
        // A tapped point shows only a vertical highlight line, two units wide, and no horizontal
        // one.
        scatterDataSet.setDrawHighlightIndicators(true);
        scatterDataSet.setDrawHorizontalHighlightIndicator(false);
        scatterDataSet.setHighlightLineWidth(2.0F);
        ScatterData scatterData = new ScatterData((IScatterDataSet) scatterDataSet);
        CombinedData combinedData = new CombinedData();
        // The bar set is never empty once setData accepts a range. The scatter set is empty when
        // no intimacy falls inside the range, and is then left out of the combined data.
        if (barData.getEntryCount() > 0) {
            combinedData.setData(barData);
        }

        if (scatterData.getEntryCount() > 0) {
            combinedData.setData(scatterData);
        }

        // Takes its x bounds from the bar data, which covers every day, so points are always
        // within the padded range.
        this.setXAxisOffset(barData);
        CombinedChart combinedChart = (CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        Intrinsics.checkExpressionValueIsNotNull(combinedChart, "chartView");
        combinedChart.setData(combinedData);
        this.configureAxes(dateLabels);
        ((CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView)).invalidate();
    }

    /**
     * Uses the same precedence as the pie chart: period dates first, then inclusive fertile
     * windows, otherwise the other colour.
     */
    private final int colorForDate(LocalDate date) {
        Set<LocalDate> periodDates = this.periodDates;
        if (periodDates == null) {
            Intrinsics.throwUninitializedPropertyAccessException("periodDates");
        }

        int color;
        if (periodDates.contains(date)) {
            color = this.getColor(R.color.chart_period);
        } else {
            List<DateRange> fertileWindows = this.fertileWindows;
            if (fertileWindows == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fertileWindows");
            }

            boolean inFertileWindow = false;
            for (DateRange range : fertileWindows) {
                if (range.getStart().compareTo((ReadablePartial) date) <= 0 && range.getEnd().compareTo((ReadablePartial) date) >= 0) {
                    inFertileWindow = true;
                    break;
                }
            }

            if (inFertileWindow) {
                color = this.getColor(R.color.chart_fertile);
            } else {
                color = this.getColor(R.color.chart_other);
            }
        }

        return color;
    }

    private final void configureAxes(ArrayList<String> dateLabels) {
        CombinedChart combinedChart = (CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        Intrinsics.checkExpressionValueIsNotNull(combinedChart, "chartView");
        XAxis xAxis = combinedChart.getXAxis();
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        Intrinsics.checkExpressionValueIsNotNull(xAxis, "xAxis");
        // The axis is asked for 15 labels; whichever positions it labels are turned into text by
        // ListAxisFormatter, using the position as an index into dateLabels.
        xAxis.setLabelCount(15);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8.0F);
        xAxis.setValueFormatter(this.axisFormatter(dateLabels));
        CombinedChart combinedChart1 = (CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        Intrinsics.checkExpressionValueIsNotNull(combinedChart1, "chartView");
        YAxis yAxis = combinedChart1.getAxisLeft();
        yAxis.setDrawZeroLine(true);
        yAxis.setDrawAxisLine(true);
        yAxis.setDrawGridLines(false);
        Intrinsics.checkExpressionValueIsNotNull(yAxis, "yAxis");
        // The range from -0.06 to 1.2 holds the bar strip at the bottom and the highest point,
        // 1.0, with room above it. The right axis repeats these bounds so its grid lines match.
        yAxis.setAxisMinimum(-0.06F);
        yAxis.setAxisMaximum(1.2F);
        // Ticks fall on steps of 0.1, and intimacyLabelFormatter names only the ticks equal to
        // 0.2, 0.6 and 1.0, leaving the rest blank.
        yAxis.setGranularity(0.1F);
        yAxis.setValueFormatter(this.intimacyLabelFormatter());
        yAxis.setAxisLineColor(this.getColor(R.color.divider_medium));
        yAxis.setGridColor(this.getColor(R.color.light_gray));
        yAxis.setTextColor(this.getColor(R.color.secondary_text));
        yAxis.setTextSize(14.0F);
        CombinedChart combinedChart2 = (CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        Intrinsics.checkExpressionValueIsNotNull(combinedChart2, "chartView");
        YAxis rightAxis = combinedChart2.getAxisRight();
        Intrinsics.checkExpressionValueIsNotNull(rightAxis, "rightAxis");
        // The right axis draws no labels or line; it only adds horizontal grid lines every 0.4.
        rightAxis.setEnabled(true);
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(true);
        rightAxis.setAxisMinimum(-0.06F);
        rightAxis.setAxisMaximum(1.2F);
        rightAxis.setGranularity(0.4F);
        rightAxis.setGridColor(this.getColor(R.color.divider));
        ((CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView)).setScaleEnabled(false);
        CombinedChart combinedChart3 = (CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        Intrinsics.checkExpressionValueIsNotNull(combinedChart3, "chartView");
        combinedChart3.setClickable(false);
        CombinedChart combinedChart4 = (CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        Intrinsics.checkExpressionValueIsNotNull(combinedChart4, "chartView");
        Description description = combinedChart4.getDescription();
        Intrinsics.checkExpressionValueIsNotNull(description, "chartView.description");
        description.setText("");
        CombinedChart combinedChart5 = (CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        Intrinsics.checkExpressionValueIsNotNull(combinedChart5, "chartView");
        combinedChart5.setExtraTopOffset(30.0F);
        CombinedChart combinedChart6 = (CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        Intrinsics.checkExpressionValueIsNotNull(combinedChart6, "chartView");
        Legend legend = combinedChart6.getLegend();
        Intrinsics.checkExpressionValueIsNotNull(legend, "chartView.legend");
        legend.setEnabled(false);
        CombinedChart combinedChart7 = (CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        Intrinsics.checkExpressionValueIsNotNull(combinedChart7, "chartView");
        Context context = this.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        LocalDate chartStart = this.chartStart;
        if (chartStart == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chartStart");
        }
        Map<LocalDate, Info> intimacyByDate = this.intimacyByDate;
        if (intimacyByDate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("intimacies");
        }
        Collection<Info> intimacies = intimacyByDate.values();
        // The marker gets chartStart and the values of the date map, so it sees at most one entry
        // per date.
        combinedChart7.setMarker((IMarker) (new ChartMarkerView(context, chartStart, intimacies)));
        CombinedChart combinedChart8 = (CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        CombinedChart combinedChart9 = (CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        Intrinsics.checkExpressionValueIsNotNull(combinedChart9, "chartView");
        // The listener is given the chart it belongs to.
        combinedChart8.setOnChartValueSelectedListener((OnChartValueSelectedListener) (new ChartSelectionListener((Chart) combinedChart9)));
    }

    private final void setXAxisOffset(BarData barData) {
        // Half a bar of padding on both sides so the first and last bars are not cut off
        CombinedChart combinedChart = (CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        Intrinsics.checkExpressionValueIsNotNull(combinedChart, "chartView");
        XAxis xAxis = combinedChart.getXAxis();
        Intrinsics.checkExpressionValueIsNotNull(xAxis, "chartView.xAxis");
        // Example: a 31-day range has bars at x 0 to 30, so the axis runs from -0.5 to 30.5.
        xAxis.setAxisMinimum(barData.getXMin() - 0.5F);
        combinedChart = (CombinedChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        Intrinsics.checkExpressionValueIsNotNull(combinedChart, "chartView");
        xAxis = combinedChart.getXAxis();
        Intrinsics.checkExpressionValueIsNotNull(xAxis, "chartView.xAxis");
        xAxis.setAxisMaximum(barData.getXMax() + 0.5F);
    }

    /**
     * Only the first and last days show a month name; every day between shows just its day of
     * month, for example "17".
     */
    private final String axisLabel(LocalDate date) {
        LocalDate chartStart = this.chartStart;
        if (chartStart == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chartStart");
        }

        String label;
        if (Intrinsics.areEqual(date, chartStart)) {
            label = monthDayFormatter.print((ReadablePartial) date);
        } else {
            LocalDate chartEnd = this.chartEnd;
            if (chartEnd == null) {
                Intrinsics.throwUninitializedPropertyAccessException("chartEnd");
            }

            if (Intrinsics.areEqual(date, chartEnd)) {
                label = dayMonthFormatter.print((ReadablePartial) date);
            } else {
                label = String.valueOf(date.getDayOfMonth());
            }
        }

        return label;
    }

    private final IAxisValueFormatter axisFormatter(ArrayList<String> dateLabels) {
        return (IAxisValueFormatter) (new ListAxisFormatter(dateLabels));
    }

    /**
     * Point heights for each subtype. They must match the constants tested in
     * intimacyLabelFormatter, or the axis labels stop lining up with the points. Any other
     * InfoItem value throws IllegalStateException and stops buildChart.
     */
    private final float intimacyValue(InfoItem type) {
        float value;
        switch (type) {
            case NO_SEX:
                value = 0.2F;
                break;
            case PROTECTED_SEX:
                value = 0.6F;
                break;
            case UNPROTECTED_SEX:
                value = 1.0F;
                break;
            default:
                throw new IllegalStateException("Unknown intimacy type " + type);
        }

        return value;
    }

    /**
     * Maps the tick values 0.2, 0.6 and 1.0 to their string resources and gives every other tick
     * an empty label.
     */
    private final IAxisValueFormatter intimacyLabelFormatter() {
        return (IAxisValueFormatter) (new IAxisValueFormatter() {
            @Override
            public final String getFormattedValue(float value, AxisBase axisBase) {
                String label;
                if (value == 0.2F) {
                    label = SexDistributionChart.this.getContext().getString(R.string.chart_sex_no);
                } else if (value == 0.6F) {
                    label = SexDistributionChart.this.getContext().getString(R.string.chart_sex_protected);
                } else if (value == 1.0F) {
                    label = SexDistributionChart.this.getContext().getString(R.string.chart_sex_unprotected);
                } else {
                    label = "";
                }

                return label;
            }
        });
    }

    private final int getColor(int res) {
        Context context = this.getContext();
        return ContextCompat.getColor(context, res);
    }

    /**
     * Later entries for the same date overwrite earlier ones, so the last one in list order wins.
     */
    private final Map<LocalDate, Info> indexByDate(List<Info> list) {
        HashMap<LocalDate, Info> map = new HashMap<>();
        for (Info info : list) {
            map.put(info.getDate(), info);
        }

        return map;
    }

    /**
     * Calls findViewById once per id and reuses the result later. A null result is stored too, but
     * get then returns null, so the lookup is repeated on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
