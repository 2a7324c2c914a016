// Stand-in for MPAndroidChart v3.0.3 com.github.mikephil.charting.utils.ViewPortHandler (own code):
// the area of a chart view that its data is drawn into.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF contentRect = new RectF();

    /**
     * Stays an empty rect, unlike the library, which sizes it from the chart's dimensions.
     */
    public RectF getContentRect() {
        return contentRect;
    }
}
