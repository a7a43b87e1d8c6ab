/*
 * An AppCompat image view that can only be created from XML attributes. It adds no behavior beyond
 * its base class.
 */
package com.fenmefen.fenmefen.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageViewWl extends AppCompatImageView {

    public ImageViewWl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }

}
