package app.page;

import app.controller.ActivityDelegate;
import app.controller.Controller;
import app.controller.NavigationStack;

/**
 * The stack of pages; the current page is the stack's top.
 */
public class PageEvent extends NavigationStack {

    public PageEvent(ActivityDelegate activityDelegate) {
        super(activityDelegate);
    }

    public Controller getPage() {
        return top();
    }
}
