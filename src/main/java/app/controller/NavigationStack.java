/*
 * Holds one delegate's controllers, with the top last, and drives their lifecycle callbacks as
 * they are pushed, popped or replaced. Every callback receives the delegate as its command
 * receiver, along with this stack. pop and pushWith need at least one controller on the stack.
 */
package app.controller;

import app.event.EventBundle;

import java.util.Stack;

public abstract class NavigationStack {
    public ActivityDelegate activity;
    public Stack controllers = new Stack();

    public NavigationStack(ActivityDelegate activityDelegate) {
        this.activity = activityDelegate;
    }

    public Controller top() {
        return !this.controllers.isEmpty() ? (Controller) this.controllers.peek() : null;
    }

    /**
     * With two or more entries, the removed controller exits and the one below it gets onCreate
     * with the removed one as its argument. For a stack A, B, popping exits B and then calls
     * A.onCreate with B. A single entry just exits, leaving the stack empty.
     */
    public void pop(EventBundle bundle, EventBundle extras) {
        if (this.controllers.size() == 1) {
            ((Controller) this.controllers.pop()).onExit(this.activity, this, null, bundle, extras);
            return;
        }
        Controller controller = (Controller) this.controllers.pop();
        Controller below = (Controller) this.controllers.peek();
        controller.onExit(this.activity, this, below, bundle, extras);
        below.onCreate(this.activity, this, controller, bundle, extras);
    }

    public void push(Controller controller, EventBundle bundle, EventBundle extras) {
        pushWith(controller, bundle, extras, false, true);
    }

    /**
     * The current top is paused before anything moves. If the pushed controller already sits lower
     * in the stack, it is taken out and exited, then pushed again on top and entered with the old
     * top as previous.
     */
    public void pushWith(Controller controller, EventBundle bundle, EventBundle extras, boolean replaceTop, boolean moveIfPresent) {
        Controller current = (Controller) this.controllers.peek();
        current.onPause(this.activity, this, controller, bundle, extras);
        if (replaceTop) {
            this.controllers.pop();
            current.onExit(this.activity, this, controller, bundle, extras);
        }
        if (moveIfPresent && this.controllers.contains(controller)) {
            this.controllers.remove(controller);
            controller.onExit(this.activity, this, controller, bundle, extras);
        }
        this.controllers.push(controller);
        controller.onEnter(this.activity, this, current, bundle, extras);
    }

    /**
     * Each pop runs its exit callbacks from the top down before reset enters the new root.
     */
    public void clearAndPush(Controller controller, EventBundle bundle, EventBundle extras) {
        while (this.controllers.size() != 0) {
            pop(bundle, extras);
        }
        reset(controller, bundle, extras);
    }

    public void reset(Controller controller, EventBundle bundle, EventBundle extras) {
        this.controllers.clear();
        this.controllers.push(controller);
        controller.onEnter(this.activity, this, null, bundle, extras);
    }
}
