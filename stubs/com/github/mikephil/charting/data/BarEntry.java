/*
 * Stand-in for MPAndroidChart's BarEntry (MPAndroidChart is not served by the registry): one bar.
 * The app makes only single-value bars, so there are no stacked values and no negative stack sum.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }

    /** The stacked values; null, as a single-value bar has none. */
    public float[] getYVals() {
        return null;
    }

    /** The sum of the negative stacked values; 0, as a single-value bar has none. */
    public float getNegativeSum() {
        return 0f;
    }
}
