/*
 * Stand-in for MPAndroidChart's Description (MPAndroidChart is not served by the registry). The
 * stand-in's chart draws no description text.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
