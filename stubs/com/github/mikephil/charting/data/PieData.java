// Stand-in for MPAndroidChart v3.0.3 com.github.mikephil.charting.data.PieData (own code): the one
// data set of a pie chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieData extends ChartData<IPieDataSet> {
    public PieData(IPieDataSet dataSet) {
        super(dataSet);
    }

    public IPieDataSet getDataSet() {
        return mDataSets.get(0);
    }

    /** A pie highlight's x is the slice index. */
    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        int index = (int) highlight.getX();
        IPieDataSet set = getDataSet();
        // An index out of range gives null here, while the library throws.
        return highlight.getDataSetIndex() != 0 || index < 0 || index >= set.getEntryCount() ? null : set.getEntryForIndex(index);
    }
}
