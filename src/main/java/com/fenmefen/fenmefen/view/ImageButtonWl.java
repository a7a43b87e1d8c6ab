/*
 * An AppCompat image button built only through the XML inflation constructor, with no behavior
 * beyond its base class.
 */
package com.fenmefen.fenmefen.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

public class ImageButtonWl extends AppCompatImageButton {

    public ImageButtonWl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
    }

}
