/*
 * Wraps the Android NotificationChannel constructor in a static call that takes the channel id,
 * display name and importance level.
 */
package app.binding.progress;

import android.app.NotificationChannel;

public abstract class NotificationChannelFactory {
   public static NotificationChannel createChannel(String channelId, CharSequence channelName, int notificationImportance) {
      return new NotificationChannel(channelId, channelName, notificationImportance);
   }
}
