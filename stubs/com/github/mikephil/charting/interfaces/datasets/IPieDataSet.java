// Stand-in for MPAndroidChart v3.0.3 com.github.mikephil.charting.interfaces.datasets.IPieDataSet (own code).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Lacks library getters such as the selection shift.
 */
public interface IPieDataSet extends IDataSet<PieEntry> {
    float getSliceSpace();

    PieDataSet.ValuePosition getXValuePosition();

    PieDataSet.ValuePosition getYValuePosition();

    int getValueLineColor();

    float getValueLineWidth();
}
