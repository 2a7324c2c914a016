// Stand-in for MPAndroidChart v3.0.3 com.github.mikephil.charting.formatter.IValueFormatter
// (own code, only the members the app calls): turns a drawn data value into its text.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public interface IValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
