// Stand-in for MPAndroidChart v3.0.3 com.github.mikephil.charting.formatter.IFillFormatter
// (own code, only the members the app calls): the y level a filled line is filled down to.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public interface IFillFormatter {
    float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider);
}
