package app.home;

import android.content.Context;

import mvc.BaseHelper;

/**
 * Adds nothing to BaseHelper; it only ties the helper to HomeDispatcher.
 */
public class HomeHelper extends BaseHelper {

    public HomeHelper(Context context, HomeDispatcher dispatcher) {
        super(context, dispatcher);
    }
}
