/*
 * Key-handling contract; ActivityDelegate.dispatchKeyEvent calls it on the top controller.
 */
package app.controller;

import android.view.KeyEvent;

public interface KeyEventHandler {
    boolean handleKey(CommandReceiver commandReceiver, NavigationStack navigationStack, KeyEvent keyEvent);
}
