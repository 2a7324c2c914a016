/*
 * Turns an axis value into text by truncating it to an int and reading that position of labels; a
 * negative or out-of-range position gives an empty string instead of throwing.
 */
package com.bralazo.ladyscalender.ui.statistics.sex;

import kotlin.collections.CollectionsKt;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

final class ListLabelFormatter implements IAxisValueFormatter {
    final ArrayList labels;

    @Override
    public final String getFormattedValue(float value, AxisBase base) {
        String label = (String) CollectionsKt.getOrNull((List)this.labels, (int)value);
        return label != null ? label : "";
    }

    ListLabelFormatter(ArrayList labels) {
        this.labels = labels;
    }
}
