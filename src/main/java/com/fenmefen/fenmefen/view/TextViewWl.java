/*
 * An AppCompat text view built only through the XML inflation constructor, adding no behavior of
 * its own.
 */
package com.fenmefen.fenmefen.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewWl extends AppCompatTextView {

    public TextViewWl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
    }

}
