// Stand-in for MPAndroidChart v3.0.3 com.github.mikephil.charting.data.BarEntry (own code): a bar,
// either one value or a stack of values; y is the stack's sum.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Range;

public class BarEntry extends Entry {
    private final float[] yVals;
    private Range[] ranges;

    public BarEntry(float x, float y) {
        super(x, y);
        this.yVals = null;
    }

    public BarEntry(float x, float[] yVals) {
        super(x, sum(yVals));
        this.yVals = yVals;
        calcRanges();
    }

    public float[] getYVals() {
        return yVals;
    }

    public boolean isStacked() {
        return yVals != null;
    }

    /** The span of each stacked value: positive values pile up from 0, negative ones down from 0. */
    public Range[] getRanges() {
        return ranges;
    }

    private void calcRanges() {
        ranges = new Range[yVals.length];
        float positive = 0f;
        float negative = 0f;
        for (int i = 0; i < yVals.length; i++) {
            float value = yVals[i];
            if (value < 0) {
                // Negative spans run down from 0 here, while the library runs them up from the
                // negative sum.
                ranges[i] = new Range(negative, negative + value);
                negative += value;
            } else {
                ranges[i] = new Range(positive, positive + value);
                positive += value;
            }
        }
    }

    private static float sum(float[] values) {
        float total = 0f;
        if (values != null) {
            for (float value : values) {
                total += value;
            }
        }
        return total;
    }
}
