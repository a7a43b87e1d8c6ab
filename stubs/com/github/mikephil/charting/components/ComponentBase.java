/*
 * Stand-in for MPAndroidChart's ComponentBase (MPAndroidChart is not served by the registry): what
 * every part of a chart has, whether it is shown and how its text looks.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

    private boolean enabled = true;
    private int textColor = Color.BLACK;
    private float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    /** Text size in dp. */
    public void setTextSize(float size) {
        textSize = Math.max(6f, Math.min(24f, size));
    }

    /** Text size in dp (the stand-in's chart scales it to pixels when it draws). */
    public float getTextSize() {
        return textSize;
    }
}
