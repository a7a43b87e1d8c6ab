/*
 * Stand-in for MPAndroidChart's IDataSet (MPAndroidChart is not served by the registry): a list of
 * entries drawn in one colour.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {

    int getEntryCount();

    T getEntryForIndex(int index);

    int getColor();

    void setDrawValues(boolean enabled);

    boolean isDrawValuesEnabled();
}
