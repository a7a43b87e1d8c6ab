/*
 * Turns bar entries into rectangles for bars drawn sideways, four floats each, through the
 * inherited addRect. It mirrors the parent's feed but swaps the axes: the entry's x picks the
 * vertical band x ± barWidth/2, and its y value sets the horizontal extent. Stacked entries give
 * one rectangle per value. Phases, bar width and the inverted flag are read while feed runs.
 */
package app.chart.renderer;

public class HorizontalBarBuffer extends VerticalBarBuffer {

    public HorizontalBarBuffer(int size, int stackCount, boolean stacked) {
        super(size, stackCount, stacked);
    }

    @Override
    public void feed(com.github.mikephil.charting.interfaces.datasets.IBarDataSet dataSet) {

        final float phaseX = this.phaseX;
        final float barWidthHalf = this.barWidth / 2f;

        // With 5 entries and phaseX 0.5 the bound is 2.5, so entries 0, 1 and 2 are fed.
        for (int i = 0; i < dataSet.getEntryCount() * phaseX; i++) {

            com.github.mikephil.charting.data.BarEntry e = dataSet.getEntryForIndex(i);

            // A skipped entry adds no rectangle, so the buffer then holds fewer than four floats
            // per entry.
            if (e == null) {
                continue;
            }

            final float x = e.getX();
            final float y = e.getY();
            final float[] vals = e.getYVals();

            if (!this.stacked || vals == null) {

                float top = x - barWidthHalf;
                float bottom = x + barWidthHalf;
                float left, right;

                // When right is positive only right is scaled by phaseY below, otherwise only
                // left.
                if (inverted) {
                    left = y >= 0 ? y : 0;
                    right = y <= 0 ? y : 0;
                } else {
                    right = y >= 0 ? y : 0;
                    left = y <= 0 ? y : 0;
                }

                // multiply the height of the rect with the
                // phase
                if (right > 0)
                    right *= phaseY;
                else
                    left *= phaseY;

                // The four slots receive left, x + half width, right and x - half width, in that
                // order.
                addRect(left, bottom, right, top);
            } else {
                // For vals {-2, 4} with getNegativeSum() 2, negY starts at -2, so the segments are
                // -2..0 and 0..4; at phaseY 0.5 they become -1..0 and 0..2.
                float posY = 0f;
                float negY = -e.getNegativeSum();

                // fill the stack
                for (int k = 0; k < vals.length; k++) {

                    float value = vals[k];
                    float left, right;

                    // Positive values grow from 0 and negative ones from -e.getNegativeSum(), and in each case
                    // left gets the far end.
                    if (value >= 0f) {
                        right = posY;
                        posY += value;
                        left = posY;
                    } else {
                        right = negY;
                        negY += Math.abs(value);
                        left = negY;
                    }

                    float top = x - barWidthHalf;
                    float bottom = x + barWidthHalf;
                    float bTop, bBottom;

                    // Without inversion the smaller end goes into the first slot and the larger
                    // into the third; inversion swaps them.
                    if (inverted) {
                        bBottom = left >= right ? left : right;
                        bTop = left <= right ? left : right;
                    } else {
                        bTop = left >= right ? left : right;
                        bBottom = left <= right ? left : right;
                    }

                    // multiply the height of the rect with the
                    // phase
                    bTop *= phaseY;
                    bBottom *= phaseY;

                    addRect(bBottom, bottom, bTop, top);
                }
            }
        }

        // Resets the write index so the next feed writes from the front of the buffer again.
        reset();
    }
}
