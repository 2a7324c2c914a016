/*
 * Turns an axis position into a label: the float is truncated to an index into the list of labels,
 * and an empty string is returned when that index is outside the list.
 */
package com.bralazo.ladyscalender.ui.statistics.sex;

import kotlin.collections.CollectionsKt;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

final class ListAxisFormatter implements IAxisValueFormatter {
    final ArrayList labels;

    @Override
    public final String getFormattedValue(float value, AxisBase axisBase) {
        String label = (String) CollectionsKt.getOrNull((List) labels, (int) value);
        return label == null ? "" : label;
    }

    ListAxisFormatter(ArrayList labels) {
        this.labels = labels;
    }
}
