/*
 * Stand-in for MPAndroidChart's ValueFormatter (MPAndroidChart is not served by the registry):
 * turns an axis value into its label; subclasses override getAxisLabel.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {

    public String getAxisLabel(float value, AxisBase axis) {
        // Whole values print as "5" here, where MPAndroidChart's default gives "5.0".
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }
}
