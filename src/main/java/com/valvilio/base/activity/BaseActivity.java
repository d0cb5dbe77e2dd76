/*
 * Base activity that forwards each lifecycle and result callback to a delegate built by the
 * subclass. onCreate must run first: it calls createPresenter, then initLayout, then passes the
 * starting intent. Every other override calls super and then the delegate, and uses presenter
 * without a null check. receive answers false unless a subclass overrides it.
 */
package com.valvilio.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.controller.ActivityDelegate;
import app.controller.CommandReceiver;

import app.event.EventBundle;

abstract public class BaseActivity<C extends ActivityDelegate> extends Activity implements CommandReceiver {

    /**
     * Null until onCreate assigns it; any callback reached before that, or a createPresenter that
     * returns null, throws a NullPointerException.
     */
    public ActivityDelegate presenter = null;

    @Override
    public boolean receive(int cmd, EventBundle bundle0, EventBundle bundle1) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity does not close by default; the delegate alone
        // decides what Back does.
        presenter.onBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout is set up before the intent is delivered, so the delegate can use its views when
        // handling the first intent.
        presenter = createPresenter();
        presenter.initLayout();
        presenter.onNewIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent first, so getIntent() here and in later calls returns it rather
        // than the launch intent.
        setIntent(intent);
        presenter.onNewIntent(getIntent());
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        presenter.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the UI-hidden level is reported to the delegate, as a user-leave event; other trim
        // levels go to super alone.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            presenter.onUserLeave();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        presenter.onWindowFocusChanged(hasFocus);
    }

    /**
     * Called once per onCreate; it must return a non-null delegate, because every callback in this
     * class uses it.
     */
    abstract public ActivityDelegate createPresenter();
}
