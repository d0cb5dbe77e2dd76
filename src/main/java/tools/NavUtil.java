package tools;

import android.view.ViewGroup;

import app.view.ContentLayout;

/**
 * Back one screen in the activity's stack of screens.
 */
public final class NavUtil {

    private NavUtil() {
    }

    /**
     * Removes the top screen when the content layout holds more than one; returns whether it did.
     */
    public static boolean goBack(ViewGroup contentLayout) {
        ContentLayout screens = (ContentLayout) contentLayout;
        if (screens.getChildCount() > 1) {
            screens.removeScreen(screens.peekScreen());
            return true;
        }
        return false;
    }
}
