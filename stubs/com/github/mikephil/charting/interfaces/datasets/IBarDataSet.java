/*
 * Stand-in for MPAndroidChart's IBarDataSet (MPAndroidChart is not served by the registry): a set
 * of bars, with the colour of a selected bar.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {

    int getHighLightColor();
}
