/*
 * Static helpers for the download service. They create the notification channels, write sizes
 * people can read, check connectivity through AndroidNetworkProvider, and start the service.
 * isConnected builds a new provider on each call from the application context, so no activity is
 * held.
 */
package app.binding.progress;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.download2.AndroidNetworkProvider;
import app.download2.NetworkInfoProvider;

import com.solvobex.incognito.browser.R;

import java.util.Locale;

public abstract class NetworkUtils {
    /**
     * Posting code must use these exact ids, because setupNotifications creates the channels under
     * them.
     */
    public static final String DEFAULT_NOTIFY_CHAN = "com.solvobex.incognito.browser.DEFAULT_NOTIFY_CHAN";
    public static final String FOREGROUND_NOTIFY_CHAN = "com.solvobex.incognito.browser.FOREGROUND_NOTIFY_CHAN";

    /**
     * Creates the two channels that the download service posts to: the default one for
     * errors and status, and a quiet one for the foreground progress notification.
     */
    public static void setupNotifications(Context context, NotificationManager notificationManager) {
        // Creating a channel whose id exists only updates its name, so this can run at every
        // start.
        notificationManager.createNotificationChannel(NotificationChannelFactory.createChannel(
                DEFAULT_NOTIFY_CHAN, context.getString(R.string.notification_channel_default),
                NotificationManager.IMPORTANCE_DEFAULT));
        notificationManager.createNotificationChannel(NotificationChannelFactory.createChannel(
                FOREGROUND_NOTIFY_CHAN, context.getString(R.string.notification_channel_foreground),
                NotificationManager.IMPORTANCE_LOW));
    }

    /** A size as "1.5 MB"; null for an unknown (negative) size. */
    public static String formatSize(long size) {
        if (size < 0) return null;
        // Sizes up to 1023 print as whole bytes, so the unit below is at least 1.
        if (size < 1024) return size + " B";
        // The index of the top set bit, divided by 10, picks the unit. For example, 1536 has bit
        // 10, so the unit is 1 (K) and the text is "1.5 KB". 1572864 has bit 20, so the unit is 2
        // (M) and the text is "1.5 MB". A non-negative long has bit 62 at most, so the unit stays
        // within KMGTPE.
        int unit = (63 - Long.numberOfLeadingZeros(size)) / 10;
        // The default locale picks the decimal mark, so some devices show "1,5 MB".
        return String.format(Locale.getDefault(), "%.1f %sB", size / (double) (1L << unit * 10), "KMGTPE".charAt(unit - 1));
    }

    public static boolean isConnected(Context context) {
        NetworkState state = provider(context).networkState();
        // A null state, meaning no active network, counts as offline.
        return state != null && state.isConnected();
    }

    public static NetworkInfoProvider provider(Context context) {
        return new AndroidNetworkProvider(context.getApplicationContext());
    }

    /** Starts the service in the foreground form that Android 8 and later ask of a background caller. */
    public static void startServiceCompat(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A service started this way must call startForeground soon, or the system stops it.
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
