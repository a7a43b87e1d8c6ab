package com.fenmefen.fenmefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * FrameLayout that reports every touch event it dispatches to a listener, before its children
 * handle it. It is XML-only.
 */
public class DispatchTouchFrameLayout extends FrameLayout {

    public interface DispatchTouchListener {
        void onDispatchTouchEvent(MotionEvent event);
    }

    private DispatchTouchListener dispatchTouchListener;

    /**
     * The only constructor takes attributes, so the view can be created by inflation only.
     */
    public DispatchTouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null clears the listener; one listener at a time, the last one set wins.
     */
    public void setDispatchTouchListener(DispatchTouchListener listener) {
        dispatchTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The listener sees every event, including those a child later consumes or this layout
        // intercepts. It cannot consume one: the result always comes from super.
        if (dispatchTouchListener != null) {
            dispatchTouchListener.onDispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }
}
