/*
 * Stand-in for MPAndroidChart's BarDataSet (MPAndroidChart is not served by the registry): bars
 * with their colours. The label names the set in a legend, which the stand-in's chart doesn't draw.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet implements IBarDataSet {

    private final List<BarEntry> entries;
    private int color = Color.LTGRAY;
    private int highLightColor = Color.DKGRAY;
    private boolean drawValues = true;

    /**
     * The label is dropped here, while MPAndroidChart keeps it for getLabel().
     */
    public BarDataSet(List<BarEntry> yVals, String label) {
        entries = yVals != null ? yVals : new ArrayList<>();
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    @Override
    public int getHighLightColor() {
        return highLightColor;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
