/*
 * Stand-in for MPAndroidChart's AbstractBuffer (MPAndroidChart is not served by the registry): a
 * float buffer that a subclass fills from a data set in feed().
 */
package com.github.mikephil.charting.buffer;

public abstract class AbstractBuffer<T> {

    /** Next position to write in buffer. */
    protected int index = 0;
    public final float[] buffer;
    protected float phaseX = 1f;
    protected float phaseY = 1f;

    public AbstractBuffer(int size) {
        buffer = new float[size];
    }

    public abstract void feed(T data);

    public void reset() {
        index = 0;
    }
}
