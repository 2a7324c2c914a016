// Stand-in for MPAndroidChart v3.0.3 com.github.mikephil.charting.data.CombinedData (own code): line,
// bar and scatter data drawn in one chart. Its data sets are those of the parts, in the order line,
// bar, scatter; entry count and min/max cover them all.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Highlights index the joined list of sets here, while the library first picks a part by the
 * highlight's data index.
 */
public class CombinedData extends ChartData<IDataSet<? extends Entry>> {
    private LineData lineData;
    private BarData barData;
    private ScatterData scatterData;

    public CombinedData() {
        super(new ArrayList<IDataSet<? extends Entry>>());
    }

    public void setData(LineData data) {
        this.lineData = data;
        notifyDataChanged();
    }

    public void setData(BarData data) {
        this.barData = data;
        notifyDataChanged();
    }

    public void setData(ScatterData data) {
        this.scatterData = data;
        notifyDataChanged();
    }

    public LineData getLineData() {
        return lineData;
    }

    public BarData getBarData() {
        return barData;
    }

    public ScatterData getScatterData() {
        return scatterData;
    }

    /** The parts that are set, in drawing-independent order line, bar, scatter. */
    public List<ChartData<?>> getAllData() {
        List<ChartData<?>> all = new ArrayList<>();
        if (lineData != null) {
            all.add(lineData);
        }
        if (barData != null) {
            all.add(barData);
        }
        if (scatterData != null) {
            all.add(scatterData);
        }
        return all;
    }

    private void notifyDataChanged() {
        mDataSets = new ArrayList<>();
        for (ChartData<?> data : getAllData()) {
            mDataSets.addAll(data.getDataSets());
        }
        calcMinMax();
    }
}
