/*
 * Builds an activity's view tree as a full-screen root holding one full-screen content view, both
 * supplied by subclasses, and forwards every dispatched command to the owning delegate.
 */
package app.controller;

import android.app.Activity;
import android.view.ViewGroup;

import app.event.EventBundle;
import app.view.ContentLayout;
import app.view.RootLayout;

public abstract class ActivityLayout implements CommandReceiver, CommandDispatcher {
    public RootLayout rootView;
    public Activity activity;
    public ContentLayout contentView;
    public ActivityDelegate delegate;

    public abstract ContentLayout createContent();

    public abstract RootLayout createRoot();

    public ActivityLayout(Activity activity, ActivityDelegate activityDelegate) {
        this.activity = activity;
        this.delegate = activityDelegate;
    }

    @Override
    public boolean dispatch(int code, EventBundle bundle, EventBundle extras) {
        return this.delegate.dispatch(code, bundle, extras);
    }

    public void buildLayout() {
        rootView = createRoot();
        rootView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        rootView.setFitsSystemWindows(false);
        activity.setContentView(rootView);
        // Clears anything the root may already hold, so the content view ends up as its only
        // child.
        rootView.removeAllViews();
        // Making the root focusable in touch mode lets it take focus, so key events reach the view
        // tree.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        contentView = createContent();
        contentView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        rootView.addView(contentView);
    }
}
