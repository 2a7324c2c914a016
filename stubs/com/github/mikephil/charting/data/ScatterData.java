// Stand-in for MPAndroidChart v3.0.3 com.github.mikephil.charting.data.ScatterData (own code).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

public class ScatterData extends ChartData<IScatterDataSet> {
    public ScatterData(IScatterDataSet... dataSets) {
        super(dataSets);
    }
}
