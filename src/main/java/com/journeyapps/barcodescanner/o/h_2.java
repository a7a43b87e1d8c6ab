package com.journeyapps.barcodescanner.o;

import android.graphics.Rect;

import java.util.List;

/**
 * Selector class for determining preview and framing rect sizes
 *
 */
public class h_2 {

    private int b;
    private com.journeyapps.barcodescanner.Size a;
    private boolean c = false;

    private l d = new i_2();


    /**
     * The rotation is stored as given and only read back through c(); the viewfinder size may be
     * null, which b(boolean) passes on.
     */
    public h_2(int rotation, com.journeyapps.barcodescanner.Size viewfinderSize) {
        this.b = rotation;
        this.a = viewfinderSize;
    }

    public com.journeyapps.barcodescanner.Size a(List<com.journeyapps.barcodescanner.Size> availableSizes, boolean inverted) {
        com.journeyapps.barcodescanner.Size realViewfinderSize = b(inverted);
        // The size handed to the strategy is the inverted one when requested, so scoring compares
        // like orientations.
        com.journeyapps.barcodescanner.Size bestPreviewSize = d.b(availableSizes, realViewfinderSize);

        return bestPreviewSize;
    }

    /**
     * Get the size of the viewfinder view.
     *
     * @param inverted true to return the inverted size
     * @return viewfinder size
     */
    public com.journeyapps.barcodescanner.Size b(boolean inverted) {
        // With no viewfinder size there is nothing to invert, so null is returned and the
        // strategy's sorting keeps the input order.
        if (a == null) {
            return null;
        } else if (inverted) {
            return a.rotate();
        } else {
            return a;
        }
    }

    public int c() {
        return b;
    }

    public Rect d(com.journeyapps.barcodescanner.Size previewSize) {
        return d.d(previewSize, a);
    }

    public void e(l strategy) {
        this.d = strategy;
    }

}
