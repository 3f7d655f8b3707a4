package app.binding.progress;

import android.app.NotificationManager;
import android.content.Context;

import com.solvobex.incognito.browser.R;

public abstract class NetworkUtils {
    public static final String DEFAULT_NOTIFY_CHAN = "com.solvobex.incognito.browser.DEFAULT_NOTIFY_CHAN";
    public static final String FOREGROUND_NOTIFY_CHAN = "com.solvobex.incognito.browser.FOREGROUND_NOTIFY_CHAN";

    /**
     * Creates the two channels that the download service posts to: the default one for
     * errors and status, and a quiet one for the foreground progress notification.
     */
    public static void setupNotifications(Context context, NotificationManager notificationManager) {
        notificationManager.createNotificationChannel(NotificationChannelFactory.createChannel(
                DEFAULT_NOTIFY_CHAN, context.getString(R.string.notification_channel_default),
                NotificationManager.IMPORTANCE_DEFAULT));
        notificationManager.createNotificationChannel(NotificationChannelFactory.createChannel(
                FOREGROUND_NOTIFY_CHAN, context.getString(R.string.notification_channel_foreground),
                NotificationManager.IMPORTANCE_LOW));
    }
}
