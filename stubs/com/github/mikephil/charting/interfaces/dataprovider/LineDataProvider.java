// Stand-in for MPAndroidChart v3.0.3 com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
// (own code): a chart that holds line data; handed to IFillFormatter.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;

public interface LineDataProvider {
    LineData getLineData();
}
