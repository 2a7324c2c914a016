// Stand-in for MPAndroidChart v3.0.3 com.github.mikephil.charting.data.PieEntry (own code): one
// pie slice with its value (y) and label.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }
}
