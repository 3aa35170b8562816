package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * The local alert channel, from API 26 on.
 */
public final class ChannelCompat {
    public static final String ALERT_CHANNEL_ID = "torsanor_local_alerts_v1";

    private ChannelCompat() {
    }

    /** Null while the channel has not been created. */
    public static NotificationChannel getAlertChannel(NotificationManager manager) {
        return manager.getNotificationChannel(ALERT_CHANNEL_ID);
    }

    public static Notification.Builder newAlertBuilder(Context context) {
        return new Notification.Builder(context, ALERT_CHANNEL_ID);
    }
}
