package app.home;

import android.content.Context;

import app.controller.ControllerPool;

/**
 * Adds nothing to ControllerPool; it only ties the helper to HomeDispatcher.
 */
public class HomeHelper extends ControllerPool {

    public HomeHelper(Context context, HomeDispatcher dispatcher) {
        super(context, dispatcher);
    }
}
