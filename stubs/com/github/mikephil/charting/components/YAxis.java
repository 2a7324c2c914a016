// Stand-in for MPAndroidChart v3.0.3 com.github.mikephil.charting.components.YAxis (own code): a
// vertical axis, optionally with a line at zero.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private boolean drawZeroLine = false;

    public void setDrawZeroLine(boolean enabled) {
        this.drawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    /**
     * Leaves a tenth of the data range free above and below where the range was not set by hand
     * (one unit when all values are equal).
     */
    @Override
    public void calculate(float dataMin, float dataMax) {
        float range = Math.abs(dataMax - dataMin);
        // Equal values give plus and minus 1 here, while the library gives plus and minus 1.2.
        float space = range == 0f ? 1f : range * 0.1f;
        if (!isAxisMinCustom()) {
            mAxisMinimum = dataMin - space;
        }
        if (!isAxisMaxCustom()) {
            mAxisMaximum = dataMax + space;
        }
    }
}
