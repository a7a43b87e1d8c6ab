/*
 * Stand-in for MPAndroidChart's YAxis (MPAndroidChart is not served by the registry): a vertical
 * axis, left or right of the bars.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
