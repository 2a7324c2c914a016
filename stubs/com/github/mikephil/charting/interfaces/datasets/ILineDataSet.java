// Stand-in for MPAndroidChart v3.0.3 com.github.mikephil.charting.interfaces.datasets.ILineDataSet (own code).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IFillFormatter;

/**
 * Fewer members than the library interface, which also exposes the mode.
 */
public interface ILineDataSet extends IDataSet<Entry> {
    float getLineWidth();

    boolean isDrawCirclesEnabled();

    boolean isDrawFilledEnabled();

    int getFillColor();

    int getFillAlpha();

    IFillFormatter getFillFormatter();
}
