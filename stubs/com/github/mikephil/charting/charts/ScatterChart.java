// Stand-in for MPAndroidChart v3.0.3 com.github.mikephil.charting.charts.ScatterChart (own code): a
// plain view that draws scatter data on x/y axes, and the shapes a scatter point can take.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ScatterData;

public class ScatterChart extends BarLineChartBase<ScatterData> {
    /**
     * Only two shapes here; MPAndroidChart also has TRIANGLE, CROSS, X and two chevrons.
     */
    public enum ScatterShape {
        SQUARE,
        CIRCLE
    }

    public ScatterChart(Context context) {
        super(context);
    }

    public ScatterChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScatterChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
