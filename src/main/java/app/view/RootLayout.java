/*
 * Root view that offers every key and touch event to its InputEventHandler before the normal view
 * dispatch; if the handler returns true, the event stops there.
 */
package app.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.controller.InputEventHandler;

/**
 * The activity's root view: it hands key and touch events to its InputEventHandler first.
 */
public class RootLayout extends FrameLayout {
    public InputEventHandler eventHandler;

    public RootLayout(Context context, InputEventHandler eventHandler) {
        super(context);
        this.eventHandler = eventHandler;
        // The framework calls this only when an event reaches this view itself, after the
        // handler's dispatchKeyEvent returned false.
        setOnKeyListener((view, keyCode, event) -> eventHandler.onKey(event));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return eventHandler.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return eventHandler.dispatchTouchEvent(event) || super.dispatchTouchEvent(event);
    }
}
