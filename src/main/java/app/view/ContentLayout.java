/*
 * Frame layout used as a screen stack in which child order is stack order. pushScreen and
 * removeScreen keep the Screen lifecycle calls in step with adding and removing children.
 */
package app.view;

import android.content.Context;
import android.widget.FrameLayout;

import app.controller.CommandDispatcher;

/**
 * The stack of screens: the last child is the top screen. A pushed screen covers the one below,
 * which is paused; removing the top screen resumes the one below.
 */
public class ContentLayout extends FrameLayout {
    public CommandDispatcher dispatcher;

    public ContentLayout(Context context, CommandDispatcher dispatcher) {
        super(context);
        this.dispatcher = dispatcher;
    }

    public Screen peekScreen() {
        int count = getChildCount();
        // Every child must be a Screen or this cast throws; an empty layout yields null.
        return count > 0 ? (Screen) getChildAt(count - 1) : null;
    }

    /**
     * A screen already in the stack is moved to the top.
     */
    public void pushScreen(Screen screen) {
        Screen top = peekScreen();
        if (top == screen) {
            return;
        }
        if (top != null) {
            top.onPause();
        }
        // A screen already present is only reordered, so onStart runs once each time a screen
        // enters the stack.
        if (indexOfChild(screen) >= 0) {
            removeView(screen);
        } else {
            screen.onStart();
        }
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        screen.onResume();
    }

    public void removeScreen(Screen screen) {
        if (indexOfChild(screen) < 0) {
            return;
        }
        // Checked before removal, because afterwards the top is the screen beneath.
        boolean wasTop = peekScreen() == screen;
        screen.onPause();
        screen.onStop();
        removeView(screen);
        screen.onDestroyPage();
        // Only removing the top uncovers another screen; removing a covered one resumes nothing.
        if (wasTop && peekScreen() != null) {
            peekScreen().onResume();
        }
    }
}
