// Stand-in for MPAndroidChart v3.0.3 com.github.mikephil.charting.utils.MPPointF (own code): a float point.
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
