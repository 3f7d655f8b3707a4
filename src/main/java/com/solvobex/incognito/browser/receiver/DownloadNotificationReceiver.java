/*
 * Broadcast receiver that turns notification actions into commands for DownloadService or the main
 * activity. Each recognised action logs an analytics event and then forwards an intent with the
 * same action string to the service. Cancel and pause-resume also copy the id extra across. The
 * error-report action only prints a passed Throwable. The shutdown action opens
 * DownloadMainActivity and then forwards KILL_APP to the service. Unknown or null actions do
 * nothing.
 */
package com.solvobex.incognito.browser.receiver;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.attrs.AnalyticsLogger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.binding.progress.IntentExtras;

import com.solvobex.incognito.browser.DownloadMainActivity;
import com.solvobex.incognito.browser.downloads.DownloadService;

public final class DownloadNotificationReceiver extends BroadcastReceiver {
    public static final Companion Companion = new Companion(null);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) return;

        Intent newIntent;
        switch (action) {
            case "SIGNAL_CANCEL":
                // Mask 2: the second argument is left at its default
                AnalyticsLogger.logEvent("notification_stop", null);
                newIntent = new Intent(context.getApplicationContext(), DownloadService.class);
                newIntent.setAction("SIGNAL_CANCEL");
                // The id extra is copied without a type check, so a missing extra forwards null
                // and the service must handle that.
                newIntent.putExtra("id", intent.getSerializableExtra("id"));

                context.startService(newIntent);
                break;

            case "ALL_RESUME":

                AnalyticsLogger.logEvent("notification_resume_all", null);
                newIntent = new Intent(context.getApplicationContext(), DownloadService.class);
                newIntent.setAction("ALL_RESUME");
                context.startService(newIntent);
                break;

            case "ALL_PAUSE":
                AnalyticsLogger.logEvent("notification_pause_all", null);
                newIntent = new Intent(context.getApplicationContext(), DownloadService.class);
                newIntent.setAction("ALL_PAUSE");
                context.startService(newIntent);
                break;

            case "PAUSE_RESUME":
                AnalyticsLogger.logEvent("notification_pause_resume", null);

                newIntent = new Intent(context.getApplicationContext(), DownloadService.class);
                newIntent.setAction("PAUSE_RESUME");
                // Same id copying as the cancel branch.
                newIntent.putExtra("id", intent.getSerializableExtra("id"));
                context.startService(newIntent);
                break;
            case "NOTIFICATION_APPLY_PARAM_BUG":
                // The extra is fetched through IntentExtras.getExtra with Throwable.class and then
                // cast; if it is absent, nothing happens.
                Throwable error = (Throwable) IntentExtras.getExtra(intent, "err", Throwable.class);
                if (error != null) error.printStackTrace();
                break;
            case "KILL_APP":
                AnalyticsLogger.logEvent("notification_shutdown", null);
                Intent activityIntent = new Intent(context.getApplicationContext(), DownloadMainActivity.class);
                // NEW_TASK is needed to start an activity from a receiver's context, and CLEAR_TOP
                // removes any activities above an existing DownloadMainActivity in that task.
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activityIntent.setAction("KILL_APP");
                context.startActivity(activityIntent);

                // The service is started only after the activity, and it receives the same
                // KILL_APP action.
                newIntent = new Intent(context.getApplicationContext(), DownloadService.class);
                newIntent.setAction("KILL_APP");
                context.startService(newIntent);
                break;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker is never read; Companion holds no state and exists only as the static
         * instance above.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
