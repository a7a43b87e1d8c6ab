/*
 * Stand-in for MPAndroidChart's Legend (MPAndroidChart is not served by the registry). The
 * stand-in's chart draws no legend.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
