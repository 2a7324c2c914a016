// Stand-in for MPAndroidChart v3.0.3 com.github.mikephil.charting.listener.OnChartValueSelectedListener
// (own code): told when a chart value gets highlighted or the highlight is cleared.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
