/*
 * Base for a screen-level controller that lives on a NavigationStack. The stack calls onEnter and
 * onExit, which record or clear the host receiver, stack and previous controller before handing
 * off to onResume or onDestroy. Subclasses implement the four lifecycle callbacks. Outgoing
 * requests such as closing, navigating and posting text are packed into a pooled Message or a
 * caller's bundle and sent to a receiver as integer codes.
 */
package app.controller;

import android.view.KeyEvent;
import android.view.MotionEvent;

import app.event.EventBundle;
import app.event.Message;

public abstract class Controller implements KeyEventHandler {
    public CommandReceiver host;
    public NavigationStack stack;
    public Controller previous;

    public boolean onBackKey(CommandReceiver commandReceiver, NavigationStack navigationStack, KeyEvent keyEvent) {
        // Only the press of Back counts, not its release.
        return keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN;
    }

    public boolean onTouch(CommandReceiver commandReceiver, NavigationStack navigationStack, MotionEvent motionEvent) {
        return false;
    }

    /**
     * Does nothing when the controller is not on a stack, because onExit sets stack to null.
     */
    public void pop() {
        if (this.stack != null) {
            this.stack.pop(null, null);
        }
    }

    /**
     * The fields are set before onResume, so the callback can already use host and stack.
     */
    public void onEnter(CommandReceiver commandReceiver, NavigationStack navigationStack, Controller controller, EventBundle bundle, EventBundle extras) {
        this.host = commandReceiver;
        this.stack = navigationStack;
        this.previous = controller;
        onResume(commandReceiver, navigationStack, controller, bundle, extras);
    }

    /**
     * The fields are cleared before onDestroy, so the callback sees them as null and must use its
     * parameters instead.
     */
    public void onExit(CommandReceiver commandReceiver, NavigationStack navigationStack, Controller controller, EventBundle bundle, EventBundle extras) {
        this.host = null;
        this.stack = null;
        this.previous = null;
        onDestroy(commandReceiver, navigationStack, controller, bundle, extras);
    }

    public abstract void onCreate(CommandReceiver commandReceiver, NavigationStack navigationStack, Controller controller, EventBundle bundle, EventBundle extras);

    public abstract void onPause(CommandReceiver commandReceiver, NavigationStack navigationStack, Controller controller, EventBundle bundle, EventBundle extras);

    public abstract void onResume(CommandReceiver commandReceiver, NavigationStack navigationStack, Controller controller, EventBundle bundle, EventBundle extras);

    public abstract void onDestroy(CommandReceiver commandReceiver, NavigationStack navigationStack, Controller controller, EventBundle bundle, EventBundle extras);

    public void close(CommandReceiver commandReceiver) {
        closeWith(commandReceiver, null, null, true);
    }

    /**
     * Unlike navigate, this releases the bundle even when the caller supplied it, so the caller
     * must not touch it afterwards. With a null receiver nothing is sent, but the bundle is still
     * released.
     */
    public void closeWith(CommandReceiver commandReceiver, EventBundle bundle, EventBundle extras, boolean flag) {
        if (bundle == null) {
            bundle = Message.obtain();
        }
        bundle.put(-15, flag);
        if (commandReceiver != null) {
            commandReceiver.receive(-6, bundle, extras);
        }
        bundle.release();
    }

    public void navigateTo(Class cls) {
        navigateTo(cls, null);
    }

    public void navigateTo(Class cls, EventBundle bundle) {
        navigate(cls, bundle, false);
    }

    /**
     * Only a bundle obtained here is released; a caller's bundle stays owned by the caller. With
     * no host, for example after onExit, the request is dropped without notice.
     */
    public void navigate(Class cls, EventBundle bundle, boolean flag) {
        boolean ownsBundle = false;
        if (bundle == null) {
            bundle = Message.obtain();
            ownsBundle = true;
        }
        bundle.put(-14, cls);
        bundle.put(-16, flag);
        if (this.host != null) {
            this.host.receive(-5, bundle, null);
        }
        if (ownsBundle) {
            bundle.release();
        }
    }

    public void sendMessage(CommandReceiver commandReceiver, String text) {
        if (commandReceiver != null) {
            Message message = Message.obtain();
            message.put(-1, text);
            commandReceiver.receive(-2, message, null);
            message.release();
        }
    }

    public void postMessage(String text) {
        sendMessage(this.host, text);
    }
}
