/*
 * Stand-in for MPAndroidChart's BarData (MPAndroidChart is not served by the registry): the bar
 * sets a BarChart draws.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarData extends ChartData<IBarDataSet> {

    public BarData(IBarDataSet... dataSets) {
        super(dataSets);
    }
}
