package com.fenmefen.fenmefen.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.a0;

/**
 * Wraps the parent text view with an empty init hook. It is XML-only.
 */
public class TextViewWl extends a0 {

    public TextViewWl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
    }

}
