/*
 * Page stack bound to an activity delegate: getPage returns the top as a plain Controller, and
 * showPage either starts the stack or resumes its top again.
 */
package app.page;

import app.controller.ActivityDelegate;
import app.controller.Controller;
import app.controller.NavigationStack;
import app.event.EventBundle;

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

    /**
     * Enters the page on an empty stack and shows it again when it is the top page; a page that
     * stands above it stays as it is.
     */
    public void showPage(Page page, EventBundle bundle, EventBundle extras) {
        if (controllers.isEmpty()) {
            reset(page, bundle, extras);
        } else if (top() == page) {
            page.onResume(activity, this, page.previous, bundle, extras);
        }
    }
}
