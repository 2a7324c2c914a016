// Stand-in for MPAndroidChart v3.0.3 com.github.mikephil.charting.data.BarDataSet (own code): bars,
// plain or stacked; a stacked bar takes its colours by stack position.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private String[] stackLabels = new String[]{"Stack"};

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setStackLabels(String[] labels) {
        this.stackLabels = labels;
    }

    @Override
    public String[] getStackLabels() {
        return stackLabels;
    }

    @Override
    public boolean isStacked() {
        // A one-value stack counts as stacked here, but the library needs at least two values.
        for (BarEntry entry : mValues) {
            if (entry.isStacked()) {
                return true;
            }
        }
        return false;
    }
}
