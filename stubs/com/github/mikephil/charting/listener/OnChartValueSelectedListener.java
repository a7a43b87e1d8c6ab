/*
 * Stand-in for MPAndroidChart's OnChartValueSelectedListener (MPAndroidChart is not served by the
 * registry): told when a tap selects a bar or clears the selection.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
