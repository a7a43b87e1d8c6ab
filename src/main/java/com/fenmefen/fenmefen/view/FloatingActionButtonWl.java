/*
 * A Material floating action button that can only be built through the XML inflation constructor.
 * It adds no behavior to the base component.
 */
package com.fenmefen.fenmefen.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FloatingActionButtonWl extends FloatingActionButton {

    public FloatingActionButtonWl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
    }

}
