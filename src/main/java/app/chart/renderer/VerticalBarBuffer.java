/*
 * Converts bar entries into upright rectangles, appending left, top, right and bottom to the
 * inherited float buffer. Each bar spans x ± barWidth/2 horizontally. A plain bar runs from 0 to
 * its y value, and a stacked entry gives one rectangle per value in its y array. The phases, bar
 * width and inverted flag are read during feed, so their setters take effect from the next call.
 */
package app.chart.renderer;

public class VerticalBarBuffer extends com.github.mikephil.charting.buffer.AbstractBuffer<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> {
    protected int dataSetIndex = 0;
    protected int stackCount = 1;
    protected boolean stacked = false;
    protected boolean inverted = false;
    /**
     * The default width of 1 makes each bar span x ± 0.5.
     */
    protected float barWidth = 1f;

    public VerticalBarBuffer(int size, int stackCount, boolean stacked) {
        super(size);
        this.stackCount = stackCount;
        this.stacked = stacked;
    }

    /**
     * The buffer needs room for four more floats, or the write throws
     * ArrayIndexOutOfBoundsException.
     */
    protected void addRect(float left, float top, float right, float bottom) {
        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
        buffer[index++] = bottom;
    }

    public void feed(com.github.mikephil.charting.interfaces.datasets.IBarDataSet dataSet) {
        final float phaseX = this.phaseX;
        final float barWidthHalf = this.barWidth / 2f;

        for (int i = 0; i < dataSet.getEntryCount() * phaseX; i++) {
            com.github.mikephil.charting.data.BarEntry e = dataSet.getEntryForIndex(i);
            if (e == null) {
                continue;
            }

            final float x = e.getX();
            final float y = e.getY();
            final float[] vals = e.getYVals();

            // An entry without a y array is drawn as a plain bar, even when stacked is true.
            if (!this.stacked || vals == null) {
                float left = x - barWidthHalf;
                float right = x + barWidthHalf;
                float bottom, top;

                if (inverted) {
                    // Inversion puts a positive y in the bottom slot and a negative y in the top
                    // slot.
                    bottom = y >= 0 ? y : 0;
                    top = y <= 0 ? y : 0;
                } else {
                    top = y >= 0 ? y : 0;
                    bottom = y <= 0 ? y : 0;
                }

                // multiply the height of the rect with the phase
                if (top > 0)
                    top *= phaseY;
                else
                    bottom *= phaseY;

                // For example, y 3 at phaseY 0.5 gives a top of 1.5 and a bottom of 0.
                addRect(left, top, right, bottom);
            } else {
                // Example with vals {2, -1, 3} and e.getNegativeSum() = 1: the segments are 0..2, -1..0 and
                // 2..5.
                float posY = 0f;
                // Starting at the full negative depth puts the first negative value lowest, and
                // the last one ends at 0.
                float negY = -e.getNegativeSum();

                for (int k = 0; k < vals.length; k++) {
                    float value = vals[k];
                    float top, bottom;

                    if (value >= 0f) {
                        bottom = posY;
                        posY += value;
                        top = posY;
                    } else {
                        top = negY;
                        negY += Math.abs(value);
                        bottom = negY;
                    }

                    float left = x - barWidthHalf;
                    float right = x + barWidthHalf;
                    float bTop, bBottom;

                    // Scaling both ends by phaseY shrinks each segment toward 0, so 2..5 becomes
                    // 1..2.5 at phaseY 0.5.
                    if (inverted) {
                        bBottom = top >= bottom ? top : bottom;
                        bTop = top <= bottom ? top : bottom;
                    } else {
                        bTop = top >= bottom ? top : bottom;
                        bBottom = top <= bottom ? top : bottom;
                    }

                    // multiply the height of the rect with the phase
                    bTop *= phaseY;
                    bBottom *= phaseY;

                    addRect(left, bTop, right, bBottom);
                }
            }
        }

        // Resets the write index so the next feed starts at the front of the buffer.
        reset();
    }

    /**
     * This takes effect at the next feed call: a width of 0.8 spans x ± 0.4.
     */
    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public void setDataSetIndex(int dataSetIndex) {
        this.dataSetIndex = dataSetIndex;
    }

    /**
     * For plain bars this swaps which slot gets the positive end.
     */
    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }
}
