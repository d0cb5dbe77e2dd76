package app.home;

import app.controller.ActivityDelegate;
import app.page.PageEvent;

/**
 * A plain PageEvent bound to a controller; HomeController.createNavigator returns it.
 */
public class HomeNavigator extends PageEvent {

    public HomeNavigator(ActivityDelegate controller) {
        super(controller);
    }
}
