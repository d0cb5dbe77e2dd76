package notification;

import android.app.NotificationChannel;

/**
 * Makes the notification channel AppInitializer configures and registers (API 26 and up).
 */
public class NotificationChannelHelper {

    public static NotificationChannel create(String id, String name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
