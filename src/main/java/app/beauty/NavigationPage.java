/*
 * Page that opens the screen class from getScreen on each resume, passing on the incoming bundle,
 * and closes itself with close(source) when destroyed. The back key leaves through the base -1
 * handling, and getInstance lazily creates one shared instance.
 */
package app.beauty;

import android.view.KeyEvent;

import app.controller.CommandReceiver;
import app.controller.Controller;
import app.controller.NavigationStack;
import app.event.EventBundle;
import app.page.Page;
import app.page.PageEvent;
import app.privacy.PrivacyPolicyPage;

public class NavigationPage extends Page {

    /**
     * Filled by the first getInstance call and reused afterwards.
     */
    public static Page instance;

    public static Page getInstance() {
        if (instance == null) {
            instance = new NavigationPage();
        }
        return instance;
    }

    /**
     * Each lifecycle override casts its arguments to PageEvent and Page, and arguments of other
     * types throw ClassCastException.
     */
    @Override
    public void onCreate(CommandReceiver source, NavigationStack controller, Controller old, EventBundle bundle1, EventBundle bundle2) {
        onCreatePage(source, (PageEvent) controller, (Page) old, bundle1, bundle2);
    }

    @Override
    public void onPause(CommandReceiver source, NavigationStack controller, Controller old, EventBundle bundle1, EventBundle bundle2) {
        onPausePage(source, (PageEvent) controller, (Page) old, bundle1, bundle2);
    }

    @Override
    public void onResume(CommandReceiver source, NavigationStack controller, Controller old, EventBundle bundle1, EventBundle bundle2) {
        onResumePage(source, (PageEvent) controller, (Page) old, bundle1, bundle2);
    }

    @Override
    public void onDestroy(CommandReceiver source, NavigationStack controller, Controller old, EventBundle bundle1, EventBundle bundle2) {
        onDestroyPage(source, (PageEvent) controller, (Page) old, bundle1, bundle2);
    }

    @Override
    public void onCreatePage(CommandReceiver source, PageEvent controller, Page from, EventBundle bundle1, EventBundle bundle2) {
        super.onCreatePage(source, controller, from, bundle1, bundle2);
    }

    @Override
    public void onPausePage(CommandReceiver source, PageEvent controller, Page goingTo, EventBundle bundle1, EventBundle bundle2) {
        super.onPausePage(source, controller, goingTo, bundle1, bundle2);
    }

    @Override
    public void onResumePage(CommandReceiver source, PageEvent controller, Page from, EventBundle bundle1, EventBundle bundle2) {
        super.onResumePage(source, controller, from, bundle1, bundle2);
        // getScreen is public and not final, so a subclass changes the target screen while keeping
        // this resume step and its bundle.
        navigateTo(getScreen(), bundle1);
    }

    /**
     * The screen this page shows; HelpPage shows the user agreement instead.
     */
    public Class getScreen() {
        return PrivacyPolicyPage.class;
    }

    @Override
    public boolean handleKeyEvent(CommandReceiver source, PageEvent controller, KeyEvent event) {
        // The device back key leaves as the back arrow does (-1, see Page.onMessage), on its
        // release as in MainPage; onDestroyPage closes the screen.
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && onMessage(source, controller, -1, null, null);
    }

    @Override
    public void onDestroyPage(CommandReceiver source, PageEvent controller, Page goingTo, EventBundle bundle1, EventBundle bundle2) {
        // The base teardown runs before close, which gets the same source as the lifecycle call.
        super.onDestroyPage(source, controller, goingTo, bundle1, bundle2);
        close(source);
    }
}
