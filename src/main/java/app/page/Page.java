/*
 * Base for pages kept on a PageEvent stack. Every hook is an empty default, so a subclass
 * overrides only what it needs. Keys reach handleKeyEvent by way of handleKey. Message -1 pops the
 * page unless a subclass overrides onMessage and handles it first.
 */
package app.page;

import android.view.KeyEvent;

import app.controller.CommandReceiver;
import app.controller.Controller;
import app.controller.NavigationStack;
import app.event.EventBundle;

/**
 * A controller on the page stack. The page-level calls: onCreatePage when uncovered again,
 * onPausePage when covered, onResumePage when entered, onDestroyPage when exited, onMessage for
 * commands and handleKeyEvent for keys.
 */
public abstract class Page extends Controller {

    @Override
    public boolean handleKey(CommandReceiver receiver, NavigationStack stack, KeyEvent keyEvent) {
        // The stack passed in must be a PageEvent; any other NavigationStack makes this cast throw
        // ClassCastException.
        return handleKeyEvent(receiver, (PageEvent) stack, keyEvent);
    }

    public boolean handleKeyEvent(CommandReceiver receiver, PageEvent pageEvent, KeyEvent keyEvent) {
        // Returning false leaves the key unconsumed for whoever dispatched it.
        return false;
    }

    public void onCreatePage(CommandReceiver receiver, PageEvent pageEvent, Page page, EventBundle params, EventBundle result) {
    }

    public void onPausePage(CommandReceiver receiver, PageEvent pageEvent, Page page, EventBundle params, EventBundle result) {
    }

    public void onResumePage(CommandReceiver receiver, PageEvent pageEvent, Page page, EventBundle params, EventBundle result) {
    }

    public void onDestroyPage(CommandReceiver receiver, PageEvent pageEvent, Page page, EventBundle params, EventBundle result) {
    }

    /**
     * A finished swipe or an action bar's back sends -1: the page leaves, unless it takes -1
     * itself.
     */
    public boolean onMessage(CommandReceiver receiver, PageEvent pageEvent, int event, EventBundle params, EventBundle result) {
        if (event == -1) {
            pop();
            return true;
        }
        return false;
    }

    public String getName() {
        // The runtime class's simple name, so a subclass named SettingsPage reports
        // "SettingsPage".
        return getClass().getSimpleName();
    }
}
