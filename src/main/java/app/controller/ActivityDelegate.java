/*
 * Connects an activity's lifecycle and input to a layout and a stack of controllers. The
 * constructor creates the layout and then the navigator, but no views exist until initLayout runs.
 * Key and touch events go to whichever controller is on top of the navigator, and most lifecycle
 * hooks are left empty for subclasses to override.
 */
package app.controller;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.valvilio.base.activity.BaseActivity;

public abstract class ActivityDelegate implements CommandDispatcher, CommandReceiver, InputEventHandler {
    public ActivityLayout layout;
    public BaseActivity activity;
    public NavigationStack navigator;

    /**
     * createLayout and createNavigator run inside this constructor, before any subclass field
     * initializers, so overrides must not rely on subclass fields.
     */
    public ActivityDelegate(BaseActivity activity) {
        this.activity = activity;
        layout = createLayout();
        navigator = createNavigator();
    }

    public abstract ActivityLayout createLayout();

    public abstract NavigationStack createNavigator();

    public void onNewIntent(Intent intent) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    public void onStart() {

    }

    public void onResume() {

    }

    public void initLayout() {
        layout.buildLayout();
    }

    public void onPause() {

    }

    public void onStop() {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onDestroy() {

    }

    public void onBack() {
        dispatch(-9, null, null);
    }

    public void onRestart() {

    }

    public void onUserLeave() {

    }

    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public boolean onKey(KeyEvent keyEvent) {
        // Returns false when no controller is on the stack.
        return navigator.top() != null ? this.navigator.top().onBackKey(this, this.navigator, keyEvent) : false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return navigator.top() != null ? this.navigator.top().handleKey(this, this.navigator, keyEvent) : false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (this.navigator.top() != null) {
            this.navigator.top().onTouch(this, this.navigator, motionEvent);
        }
        // The result of onTouch is ignored, so touch handling never consumes the event here.
        return false;
    }
}
