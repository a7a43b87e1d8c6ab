/*
 * Stand-in for MPAndroidChart's ChartData (MPAndroidChart is not served by the registry): the data
 * sets a chart draws.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    private final List<T> dataSets = new ArrayList<>();

    @SafeVarargs
    public ChartData(T... dataSets) {
        for (T set : dataSets) {
            this.dataSets.add(set);
        }
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    /** Whether each bar's value is written above it, for every data set. */
    public void setDrawValues(boolean enabled) {
        for (T set : dataSets) {
            set.setDrawValues(enabled);
        }
    }
}
