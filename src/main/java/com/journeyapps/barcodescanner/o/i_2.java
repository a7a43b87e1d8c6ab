package com.journeyapps.barcodescanner.o;

import android.graphics.Rect;
import android.util.Log;

/**
 * Scales and crops the preview to fit the frame, preserving the aspect ratio.
 *
 */
public class i_2 extends l {
    private static final String b = "i";

    @Override
    protected float c(com.journeyapps.barcodescanner.Size previewSize, com.journeyapps.barcodescanner.Size viewfinderSize) {
        // A zero or negative dimension would divide by zero below; a score of 0 sorts such sizes
        // last.
        if (previewSize.width <=0 || previewSize.height <=0) {
            return 0f;
        }

        com.journeyapps.barcodescanner.Size scaledPreview = previewSize.scaleCrop(viewfinderSize);

        float scaleRatioX = scaledPreview.width * 1f / previewSize.width;
        // Upscaling above 1 is turned into a value below 1, e.g. a ratio of 2 becomes about 0.47,
        // so it ranks under a same-size fit.
        if (scaleRatioX > 1) {
            // Penalize upscaling of the preview
            scaleRatioX = (float) Math.pow(1 / scaleRatioX, 1.1);
        }

        // Ratio of the scaled preview area to the viewfinder area, 1 or more as the preview is cropped
        float zoomX = scaledPreview.width * 1f / viewfinderSize.width * (scaledPreview.height * 1f / viewfinderSize.height);

        // Inverted and cubed, so a larger zoom gives a lower score
        float score = scaleRatioX * (1 / zoomX / zoomX / zoomX);
        return score;

    }

    @Override
    public Rect d(com.journeyapps.barcodescanner.Size previewSize, com.journeyapps.barcodescanner.Size viewfinderSize) {
        com.journeyapps.barcodescanner.Size scaledPreview = previewSize.scaleCrop(viewfinderSize);
        Log.i(b, "Preview: " + previewSize + "; Scaled: " + scaledPreview + "; Want: " + viewfinderSize);

        // Half the overflow on each side centres the crop, e.g. scaled width 1200 against a 1000
        // viewfinder gives dx 100 and a rect from -100 to 1100.
        int dx = (scaledPreview.width - viewfinderSize.width) / 2;
        int dy = (scaledPreview.height - viewfinderSize.height) / 2;

        return new Rect(-dx, -dy, scaledPreview.width - dx, scaledPreview.height - dy);
    }
}
