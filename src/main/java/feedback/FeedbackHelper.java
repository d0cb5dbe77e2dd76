/*
 * Turns a -2 message into a short toast on the given activity and ignores every other message.
 */
package feedback;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import app.event.EventBundle;

/**
 * Shows the app's messages to the user: the text under key -1 of a -2 message, as a toast.
 * Other codes, and messages without text, show nothing.
 */
public class FeedbackHelper {
    public Activity activity;

    public FeedbackHelper(Activity activity) {
        this.activity = activity;
    }

    public void onMessage(int code, EventBundle event, EventBundle result) {
        if (code != -2 || event == null) {
            return;
        }
        Object text = event.get(-1);
        // Any object is shown through toString, so an Integer 5 appears as "5"; text made only of
        // spaces still passes this check.
        if (text == null || TextUtils.isEmpty(text.toString())) {
            return;
        }
        Toast.makeText(activity, text.toString(), Toast.LENGTH_SHORT).show();
    }
}
