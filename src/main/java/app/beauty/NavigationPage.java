package app.beauty;

import app.controller.CommandReceiver;
import app.controller.Controller;
import app.controller.NavigationStack;
import event.EventBundle;
import page.Page;
import page.PageEvent;
import app.privacy.PrivacyPolicyPage;

/**
 * Opens PrivacyPolicyPage when shown and closes itself when hidden, so it holds no state between
 * visits.
 */
public class NavigationPage extends Page {

    public static Page instance;

    /**
     * Created lazily on first call; the same page is returned afterwards.
     */
    public static Page getInstance() {
        if (instance == null) {
            instance = new NavigationPage();
        }
        return instance;
    }

    @Override
    public void onStart(CommandReceiver source, NavigationStack controller, Controller old, EventBundle bundle1, EventBundle bundle2) {
        // The casts require a PageEvent controller and a Page; otherwise they throw
        // ClassCastException.
        onResume(source, (PageEvent) controller, (Page) old, bundle1, bundle2);
    }

    @Override
    public void onStop(CommandReceiver source, NavigationStack controller, Controller old, EventBundle bundle1, EventBundle bundle2) {
        onPause(source, (PageEvent) controller, (Page) old, bundle1, bundle2);
    }

    @Override
    public void onEnter(CommandReceiver source, NavigationStack controller, Controller old, EventBundle bundle1, EventBundle bundle2) {
        onShow(source, (PageEvent) controller, (Page) old, bundle1, bundle2);
    }

    @Override
    public void onExit(CommandReceiver source, NavigationStack controller, Controller old, EventBundle bundle1, EventBundle bundle2) {
        onHide(source, (PageEvent) controller, (Page) old, bundle1, bundle2);
    }

    @Override
    public void onResume(CommandReceiver source, PageEvent controller, Page from, EventBundle bundle1, EventBundle bundle2) {
        super.onResume(source, controller, from, bundle1, bundle2);
    }

    @Override
    public void onPause(CommandReceiver source, PageEvent controller, Page goingTo, EventBundle bundle1, EventBundle bundle2) {
        super.onPause(source, controller, goingTo, bundle1, bundle2);
    }

    @Override
    public void onShow(CommandReceiver source, PageEvent controller, Page from, EventBundle bundle1, EventBundle bundle2) {
        super.onShow(source, controller, from, bundle1, bundle2);
        // The incoming bundle is passed unchanged to the privacy page.
        navigateTo(PrivacyPolicyPage.class, bundle1);
    }

    @Override
    public void onHide(CommandReceiver source, PageEvent controller, Page goingTo, EventBundle bundle1, EventBundle bundle2) {
        super.onHide(source, controller, goingTo, bundle1, bundle2);
        // Closing comes after the base hide, so each visit builds the page content again.
        close(source);
    }
}
