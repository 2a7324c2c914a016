// Stand-in for MPAndroidChart v3.0.3 com.github.mikephil.charting.highlight.Highlight (own code):
// which value is highlighted: an x value in the data set at an index of the chart data.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private final int dataSetIndex;

    public Highlight(float x, int dataSetIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
