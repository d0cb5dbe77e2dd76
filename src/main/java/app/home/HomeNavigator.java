package app.home;

import mvc.BaseController;
import mvc.PageEvent;

/**
 * A plain PageEvent bound to a controller; HomeController.createHelper returns it.
 */
public class HomeNavigator extends PageEvent {

    public HomeNavigator(BaseController controller) {
        super(controller);
    }
}
