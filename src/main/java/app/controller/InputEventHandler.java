/*
 * Input entry points that ActivityDelegate implements by forwarding events to the top controller.
 */
package app.controller;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface InputEventHandler {
    boolean dispatchKeyEvent(KeyEvent keyEvent);

    boolean dispatchTouchEvent(MotionEvent motionEvent);

    boolean onKey(KeyEvent keyEvent);
}
