/*
 * Keeps one logger created lazily by getInstance; logEvent only writes the event name to logcat at
 * info level, so events are neither stored nor sent anywhere else.
 */
package analytics;

import android.util.Log;

/**
 * The app's analytics: each event name is written to the log under the tag "EventLogger".
 */
public class EventLogger {
    public static final String TAG = "EventLogger";
    public static EventLogger instance;

    public static synchronized EventLogger getInstance() {
        if (instance == null) {
            instance = new EventLogger();
        }
        return instance;
    }

    public void logEvent(String event) {
        Log.i(TAG, "event: " + event);
    }
}
