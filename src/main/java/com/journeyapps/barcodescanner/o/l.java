package com.journeyapps.barcodescanner.o;

import android.graphics.Rect;
import android.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Calculate the best preview size and the framing rect for a given preview size and viewfinder size.
 *
 * This strategy contains a function to calculate a quality score, and a function to calculate a framing rect for
 * a given preview size and viewfinder size.
 *
 */
public abstract class l {
    private static final String a = "l";

    /**
     * Sorts the caller's list in place, best score first; with a null viewfinder size the list
     * comes back untouched.
     */
    public List<com.journeyapps.barcodescanner.Size> a(List<com.journeyapps.barcodescanner.Size> availablePreviewSizes,
            final com.journeyapps.barcodescanner.Size viewfinderSize) {
        if (viewfinderSize == null) {
            return availablePreviewSizes;
        }

        Collections.sort(availablePreviewSizes, new Comparator<com.journeyapps.barcodescanner.Size>() {
            @Override
            public int compare(com.journeyapps.barcodescanner.Size a, com.journeyapps.barcodescanner.Size b) {
                float aScore = c(a, viewfinderSize);
                float bScore = c(b, viewfinderSize);

                // Arguments are swapped so higher scores come first.
                return Float.compare(bScore, aScore);
            }
        });

        return availablePreviewSizes;
    }

    /**
     * The list must hold at least one size, since the first entry is taken without a check.
     */
    public com.journeyapps.barcodescanner.Size b(List<com.journeyapps.barcodescanner.Size> availablePreviewSizes,
            final com.journeyapps.barcodescanner.Size viewfinderSize) {
        List<com.journeyapps.barcodescanner.Size> sortedAvailableSizes = a(availablePreviewSizes, viewfinderSize);

        Log.i(a, "Viewfinder size: " + viewfinderSize);
        Log.i(a, "Preview in order of preference: " + sortedAvailableSizes);

        com.journeyapps.barcodescanner.Size bestPreviewSize = sortedAvailableSizes.get(0);

        return bestPreviewSize;

    }

    /**
     * Higher means a better fit of this preview size to the viewfinder.
     */
    protected abstract float c(com.journeyapps.barcodescanner.Size previewSize, com.journeyapps.barcodescanner.Size viewfinderSize);

    /**
     * Returns where the preview sits relative to the viewfinder; edges may be negative when the
     * preview is cropped.
     */
    public abstract Rect d(com.journeyapps.barcodescanner.Size previewSize, com.journeyapps.barcodescanner.Size viewfinderSize);

}
