/*
 * Shows a pie chart that splits recorded intimacy amounts into three buckets: days in the period
 * set, days inside any fertile window, and all other days. setData drops NO_SEX entries, stores
 * the inputs and calls buildEntries at once. buildEntries sums each entry's amount into exactly
 * one bucket and passes the non-zero buckets to drawChart. drawChart hides the chart container
 * when fewer than two slices remain, and otherwise fills and styles the pie through
 * configureChart. The three data fields are null until setData runs, and buildEntries throws an
 * uninitialized-property exception if it reads one of them before that.
 */
package com.bralazo.ladyscalender.ui.statistics.sex;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;
import com.bralazo.ladyscalender.db.model.info.Info;
import com.bralazo.ladyscalender.db.model.info.InfoItem;
import com.bralazo.ladyscalender.services.DateRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.joda.time.LocalDate;
import org.joda.time.ReadablePartial;

public final class SexByDayChart extends FrameLayout {
    /**
     * Holds only entries whose subtype is not NO_SEX, filtered in setData; null before the first
     * setData call.
     */
    private List<Info> intimacies;
    /**
     * Dates tested first: a date in this set counts as period even if a fertile window also covers
     * it.
     */
    private Set<LocalDate> periodDates;
    /**
     * Ranges checked inclusively at both ends; only consulted for dates not in periodDates.
     */
    private List<DateRange> fertileWindows;
    /**
     * Maps view id to View, created on first lookup; see findCachedView.
     */
    private HashMap viewCache;

    public SexByDayChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // attachToRoot is true, so the inflated chartContainer and chartView become children of
        // this view and findViewById on it can reach them.
        LayoutInflater.from(context).inflate(R.layout.sex_by_day_chart, (ViewGroup) this, true);
    }

    /**
     * Replaces any earlier data and redraws right away; all three arguments must be non-null.
     * Example: entries with subtypes NO_SEX, PROTECTED_SEX and UNPROTECTED_SEX leave only the last
     * two for the pie.
     */
    public final void setData(List<Info> intimacies, Set<LocalDate> periodDates, List<DateRange> fertileWindows) {
        Intrinsics.checkParameterIsNotNull(intimacies, "intimacies");
        Intrinsics.checkParameterIsNotNull(periodDates, "periodDates");
        Intrinsics.checkParameterIsNotNull(fertileWindows, "fertileWindows");
        // Days marked as "no sex" are not counted in the pie
        ArrayList<Info> withSex = new ArrayList<>();
        for (Info info : intimacies) {
            // Enum identity check, so NO_SEX is the only subtype dropped here.
            if (info.getSubtype() != InfoItem.NO_SEX) {
                withSex.add(info);
            }
        }
        this.intimacies = withSex;
        this.periodDates = periodDates;
        this.fertileWindows = fertileWindows;
        this.buildEntries();
    }

    /**
     * Sums amounts per bucket, then builds one PieEntry and one colour per non-zero bucket.
     * Example: amounts 1 on a period day, 2 and 1 on two days inside a fertile window and 3 on
     * another day give period 1, fertile 3, other 3, so three slices.
     */
    private final void buildEntries() {
        int totalInPeriod = 0;
        int totalInFertile = 0;
        int totalOther = 0;
        List<Info> intimacies = this.intimacies;
        if (intimacies == null) {
            Intrinsics.throwUninitializedPropertyAccessException("intimacies");
        }
        for (Info info : intimacies) {
            LocalDate date = info.getDate();
            // The cast truncates toward zero, so an amount of 1.7 adds 1 and an amount of 0.4 adds
            // nothing.
            int intimacyValue = (int) info.getAmount();
            Set<LocalDate> periodDates = this.periodDates;
            if (periodDates == null) {
                Intrinsics.throwUninitializedPropertyAccessException("periodDates");
            }
            // The period check comes first and continue skips the window scan, so no entry is
            // counted in two buckets.
            if (periodDates.contains(date)) {
                totalInPeriod += intimacyValue;
                continue;
            }
            List<DateRange> fertileWindows = this.fertileWindows;
            if (fertileWindows == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fertileWindows");
            }
            boolean inFertileWindow = false;
            // Stops at the first range that contains the date, so overlapping windows still count
            // the entry only once.
            for (DateRange range : fertileWindows) {
                // Inclusive test start <= date <= end: a window from the 10th to the 15th contains
                // both the 10th and the 15th.
                if (range.getStart().compareTo((ReadablePartial) date) <= 0 && range.getEnd().compareTo((ReadablePartial) date) >= 0) {
                    inFertileWindow = true;
                    break;
                }
            }
            if (inFertileWindow) {
                totalInFertile += intimacyValue;
            } else {
                totalOther += intimacyValue;
            }
        }
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        // Buckets with a total of zero get no slice. The colour is added in the same step as its
        // entry, so colours index i matches slice i in the fixed order period, fertile, other.
        if (totalInPeriod > 0) {
            String label = this.getContext().getString(R.string.sex_on_period);
            entries.add(new PieEntry((float) totalInPeriod, label));
            Integer color = this.getColor(R.color.chart_period);
            colors.add(color);
        }
        if (totalInFertile > 0) {
            String label = this.getContext().getString(R.string.sex_on_fertile);
            entries.add(new PieEntry((float) totalInFertile, label));
            Integer color = this.getColor(R.color.chart_fertile);
            colors.add(color);
        }
        if (totalOther > 0) {
            String label = this.getContext().getString(R.string.sex_other_days);
            entries.add(new PieEntry((float) totalOther, label));
            Integer color = this.getColor(R.color.chart_other);
            colors.add(color);
        }
        this.drawChart(entries, colors);
    }

    /**
     * Decides whether the pie is shown, then builds the data set with outside entry labels and
     * inside integer values, applies chart settings and redraws.
     */
    private final void drawChart(ArrayList<PieEntry> entries, ArrayList<Integer> colors) {
        // A pie with a single slice says nothing, so the chart is hidden
        if (entries.size() <= 1) {
            // Zero or one slice both land here, for example when every counted entry falls on
            // other days. The PieChart's data is left as it was; only its container is hidden.
            LinearLayout linearLayout = (LinearLayout) this.findCachedView(ResourceIds.ViewIds.chartContainer);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout, "chartContainer");
            linearLayout.setVisibility(View.GONE);
            return;
        }
        LinearLayout linearLayout2 = (LinearLayout) this.findCachedView(ResourceIds.ViewIds.chartContainer);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout2, "chartContainer");
        // Needed because an earlier call may have set the container to GONE.
        linearLayout2.setVisibility(View.VISIBLE);
        PieDataSet dataSet = new PieDataSet((List) entries, "");
        dataSet.setColors((List) colors);
        dataSet.setSliceSpace(4.0f);
        dataSet.setValueLineColor(this.getColor(R.color.medium_gray));
        dataSet.setValueLinePart1Length(0.6f);
        dataSet.setValueLinePart2Length(0.3f);
        dataSet.setValueLineWidth(2.0f);
        // Together with the two part lengths and OUTSIDE_SLICE, this draws each category label
        // outside its slice on a connecting line, while the number stays inside the slice.
        dataSet.setValueLinePart1OffsetPercentage(100.0f);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        PieData data = new PieData((IPieDataSet) dataSet);
        data.setValueTextColor(this.getColor(R.color.primary_text));
        data.setValueTextSize(16.0f);
        data.setValueTypeface(Typeface.DEFAULT_BOLD);
        // Bucket totals are whole numbers, so the formatter prints them without decimals.
        data.setValueFormatter(new SexByDayChart.IntValueFormatter());
        PieChart pieChart = (PieChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        Intrinsics.checkExpressionValueIsNotNull(pieChart, "chartView");
        pieChart.setData(data);
        // Chart settings are applied after the data is set; invalidate then forces a redraw with
        // both.
        this.configureChart();
        ((PieChart) this.findCachedView(ResourceIds.ViewIds.chartView)).invalidate();
    }

    /**
     * Switches off clicks, the description text, the legend and the centre hole, and draws
     * category labels on the slices. The extra offsets leave room for labels placed outside the
     * slices.
     */
    private final void configureChart() {
        PieChart pieChart = (PieChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        Intrinsics.checkExpressionValueIsNotNull(pieChart, "chartView");
        pieChart.setClickable(false);
        PieChart pieChart2 = (PieChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        Intrinsics.checkExpressionValueIsNotNull(pieChart2, "chartView");
        Description description = pieChart2.getDescription();
        Intrinsics.checkExpressionValueIsNotNull(description, "chartView.description");
        description.setText("");
        PieChart pieChart3 = (PieChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        Intrinsics.checkExpressionValueIsNotNull(pieChart3, "chartView");
        Legend legend = pieChart3.getLegend();
        Intrinsics.checkExpressionValueIsNotNull(legend, "chartView.legend");
        legend.setEnabled(false);
        PieChart pieChart4 = (PieChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        Intrinsics.checkExpressionValueIsNotNull(pieChart4, "chartView");
        pieChart4.setDrawHoleEnabled(false);
        ((PieChart) this.findCachedView(ResourceIds.ViewIds.chartView)).setDrawEntryLabels(true);
        ((PieChart) this.findCachedView(ResourceIds.ViewIds.chartView)).setEntryLabelColor(this.getColor(R.color.secondary_text));
        ((PieChart) this.findCachedView(ResourceIds.ViewIds.chartView)).setEntryLabelTextSize(14.0f);
        ((PieChart) this.findCachedView(ResourceIds.ViewIds.chartView)).setEntryLabelTypeface(Typeface.DEFAULT);
        PieChart chart = (PieChart) this.findCachedView(ResourceIds.ViewIds.chartView);
        Intrinsics.checkExpressionValueIsNotNull(chart, "chartView");
        // Side offsets are larger than top and bottom ones because outside labels sit beside the
        // pie.
        chart.setExtraLeftOffset(30.0f);
        chart.setExtraRightOffset(30.0f);
        chart.setExtraTopOffset(15.0f);
        chart.setExtraBottomOffset(15.0f);
    }

    /**
     * Resolves a colour resource id to a colour int through the view's context.
     */
    private final int getColor(int res) {
        Context context = this.getContext();
        return ContextCompat.getColor(context, res);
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

    /**
     * Drops the fractional part, so a slice value of 3.0 is shown as "3".
     */
    private final class IntValueFormatter implements IValueFormatter {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return String.valueOf((int) value);
        }

        public IntValueFormatter() {
        }
    }
}
