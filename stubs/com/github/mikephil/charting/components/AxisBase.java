// Stand-in for MPAndroidChart v3.0.3 com.github.mikephil.charting.components.AxisBase (own code):
// an axis's lines, labels, label formatter and range; a range not set by hand follows the data.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {
    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private int axisLineColor = Color.GRAY;
    private int gridColor = Color.GRAY;
    private int labelCount = 6;
    private float granularity = 1f;
    private boolean granularityEnabled = false;
    private IAxisValueFormatter valueFormatter;
    private boolean customAxisMin = false;
    private boolean customAxisMax = false;
    protected float mAxisMinimum = 0f;
    protected float mAxisMaximum = 0f;

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setLabelCount(int count) {
        this.labelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return labelCount;
    }

    /** The smallest step between two labels; setting it turns the limit on. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
        this.granularityEnabled = true;
    }

    public float getGranularity() {
        return granularity;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /** The formatter set, or a plain number format when none is. */
    public IAxisValueFormatter getValueFormatter() {
        if (valueFormatter == null) {
            // Always at most one decimal; MPAndroidChart picks the number of decimals from the
            // label step.
            final DecimalFormat format = new DecimalFormat("###,###,##0.#");
            valueFormatter = (value, axis) -> format.format(value);
        }
        return valueFormatter;
    }

    public void setAxisMinimum(float min) {
        this.customAxisMin = true;
        this.mAxisMinimum = min;
    }

    /** @deprecated the older name of {@link #setAxisMinimum(float)}. */
    @Deprecated
    public void setAxisMinValue(float min) {
        setAxisMinimum(min);
    }

    public void setAxisMaximum(float max) {
        this.customAxisMax = true;
        this.mAxisMaximum = max;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /**
     * Sets the range from the data's minimum and maximum where it was not set by hand; equal
     * values get half a unit on each side.
     */
    public void calculate(float dataMin, float dataMax) {
        // Equal data gets half a unit on each side; MPAndroidChart widens a zero range by one unit
        // on each side.
        float space = dataMax == dataMin ? 0.5f : 0f;
        if (!customAxisMin) {
            mAxisMinimum = dataMin - space;
        }
        if (!customAxisMax) {
            mAxisMaximum = dataMax + space;
        }
    }

    protected boolean isAxisMinCustom() {
        return customAxisMin;
    }

    protected boolean isAxisMaxCustom() {
        return customAxisMax;
    }

    /**
     * The values that get a label: about labelCount of them, on a rounded step no smaller than
     * the granularity (when set), from the first step multiple inside the range.
     */
    public float[] computeLabelValues() {
        double range = Math.abs(mAxisMaximum - mAxisMinimum);
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            return new float[0];
        }
        double interval = roundToSignificant(range / labelCount);
        if (granularityEnabled && interval < granularity) {
            interval = granularity;
        }
        if (interval <= 0) {
            return new float[0];
        }
        double first = Math.ceil(mAxisMinimum / interval) * interval;
        double last = Math.floor(mAxisMaximum / interval) * interval;
        int count = (int) Math.round((last - first) / interval) + 1;
        if (count <= 0 || count > 1000) {
            return new float[0];
        }
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            double value = first + i * interval;
            values[i] = value == 0.0 ? 0f : (float) value;
        }
        return values;
    }

    private static double roundToSignificant(double value) {
        if (value <= 0 || Double.isNaN(value) || Double.isInfinite(value)) {
            return 0;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(value)));
        return Math.round(value / magnitude) * magnitude;
    }
}
