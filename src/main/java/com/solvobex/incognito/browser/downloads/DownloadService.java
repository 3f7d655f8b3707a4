/*
 * Runs downloads as a foreground service, driven by action intents from its notification buttons
 * and other callers. The first start command attaches the service as listener to the App's shared
 * download manager, starts the foreground notification and, for a null or action-less intent,
 * restores saved downloads. Listener callbacks show or hide a separate ongoing status notification
 * and post per-download error notifications; after a finish the service tears itself down once no
 * status is shown and no download is active. Teardown clears the started flag and the manager, so
 * a later start command initializes again.
 */
package com.solvobex.incognito.browser.downloads;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;
import androidx.lifecycle.LifecycleService;

import app.download2.Content;

import com.solvobex.incognito.browser.App;
import com.solvobex.incognito.browser.DownloadMainActivity;
import com.solvobex.incognito.browser.R;
import com.solvobex.incognito.browser.receiver.DownloadNotificationReceiver;

import java.util.UUID;

import data.DownloadRepository;

import settings.SettingsProvider;

import timber.log.Timber;

import videodownloader.DownloadFileManager;
import videodownloader.DownloadListener;

public class DownloadService extends LifecycleService {

    /**
     * Set on the first start command and cleared by teardown; it keeps repeated start commands
     * from initializing twice.
     */
    private boolean started;
    /**
     * Shared manager from the App, not created here; null before the first start and after
     * teardown, hence the null checks in most actions.
     */
    private DownloadFileManager downloadManager;
    private NotificationCompat.Builder foregroundBuilder;
    private NotificationManager notificationManager;
    private DownloadRepository repository;
    private SharedPreferences prefs;
    /**
     * True while the status notification (id 2) should show; set when a download starts or its
     * parameters change, cleared when one finishes, and it keeps canStop false.
     */
    private boolean statusVisible;
    private PowerManager.WakeLock wakeLock;

    private static final String TAG;

    static {
        TAG = "DownloadService";

    }

    /**
     * Dereferences downloadManager, so it is only valid while the service is started, which holds
     * for the listener callbacks that call it.
     */
    private boolean canStop() {
        if (statusVisible) {
            return false;
        }
        return !downloadManager.hasActiveDownloads();
    }

    /**
     * Unknown actions and a null intent or action fall through to START_STICKY, and a download
     * action missing its UUID extra returns START_STICKY without acting. RUN and CHANGE_PARAMS
     * read the id from "download_id", PAUSE_RESUME and SIGNAL_CANCEL from "id".
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        if (!started) {
            started = true;
            Log.i(TAG, "Start " + TAG);
            initialize();
            // fresh start
            if (intent == null || intent.getAction() == null) {
                // Saved downloads are restored on a start whose intent has no action, and on the
                // null intent of a sticky restart after the process was killed.
                downloadManager.restoreDownloads();
            }
        }

        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "com.solvobex.incognito.browser.service.ACTION_RUN_DOWNLOAD": {
                        UUID uuid = (UUID) intent.getSerializableExtra("download_id");
                        if (uuid == null) {
                            return START_STICKY;
                        }
                        if (downloadManager != null) {
                            downloadManager.runDownload(uuid);
                        }
                        break;
                    }
                    case "com.solvobex.incognito.browser.service.ACTION_CHANGE_PARAMS": {
                        UUID uuid = (UUID) intent.getSerializableExtra("download_id");
                        Content content = intent.getParcelableExtra("params");
                        if (uuid == null || content == null) {
                            return START_STICKY;
                        }
                        // Status is shown before the update goes to the manager, so canStop stays
                        // false until onDownloadFinished clears it.
                        statusVisible = true;
                        updateStatusNotification();
                        downloadManager.updateParams(uuid, content);
                        break;
                    }
                    case "PAUSE_RESUME": {
                        UUID uuid = (UUID) intent.getSerializableExtra("id");
                        if (uuid == null) {
                            return START_STICKY;
                        }
                        if (downloadManager != null) {
                            downloadManager.togglePause(uuid);
                        }
                        break;
                    }
                    case "SIGNAL_CANCEL": {
                        UUID uuid = (UUID) intent.getSerializableExtra(
                                "id");
                        if (uuid == null) {
                            return START_STICKY;
                        }
                        if (downloadManager != null) {
                            downloadManager.cancelDownload(true, uuid);
                        }
                        break;
                    }
                    // Reached from the notification's stop button and from the shutdown action.
                    // Resources are released first; with the status shown or a download active the
                    // service keeps running but returns START_NOT_STICKY, otherwise it tears down.
                    case "KILL_APP":
                    case "com.solvobex.incognito.browser.downloads.DownloadService.ACTION_SHUTDOWN": {
                        if (downloadManager != null) {
                            downloadManager.releaseResources();
                        }
                        if (statusVisible || downloadManager != null && downloadManager.hasActiveDownloads()) {
                            return START_NOT_STICKY;
                        }
                        teardown();
                        return START_NOT_STICKY;

                    }
                    case "ALL_PAUSE": {
                        if (downloadManager != null) {
                            downloadManager.pauseAll();
                        }
                        break;
                    }
                    case "ALL_RESUME": {
                        if (downloadManager != null) {
                            downloadManager.setPaused(false);
                        }
                        break;
                    }
                }
            }
        }
        return START_STICKY;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (downloadManager != null) {
            downloadManager.releaseResources();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.d("DownloadService onDestroy");
        // Stopped without teardown (e.g. stopSelf after a failed foreground start): the app-held
        // manager must not keep this service as its listener.
        if (downloadManager != null) {
            downloadManager.removeListener(downloadListener);
        }
    }

    /**
     * Registered in initialize and removed in teardown or onDestroy, so events reach the service
     * only while it is started.
     */
    private final DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onAllDownloadsFinished() {
            if (canStop()) {
                teardown();
            }
        }

        @Override
        public void onDownloadFinished(UUID downloadId, String message, Throwable error) {
            statusVisible = false;
            updateStatusNotification();
            if (error != null && message != null) {
                postErrorNotification(downloadId, message, error);
            }
            if (canStop()) {
                teardown();
            }
        }

        @Override
        public void onDownloadStarted(UUID uuid) {
            statusVisible = true;
            updateStatusNotification();
        }
    };

    /**
     * setWakeLock(false) here only releases a lock still held from an earlier started cycle and
     * never creates one.
     */
    private void initialize() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        repository = ((App) getApplicationContext()).getRepository();
        prefs = SettingsProvider.getInstance(getApplicationContext()).getPreferences();
        setWakeLock(false);
        // The manager comes from the App, so the listener added next is removed again in teardown
        // (or onDestroy).
        downloadManager = ((App) getApplication()).getWorkManagerInstance();
        downloadManager.addListener(downloadListener);
        startForegroundNotification();
    }

    private void postErrorNotification(UUID downloadId, String title, Throwable cause) {
        // The download's UUID hash is the notification id, so a repeated failure of one download
        // replaces its earlier error notification. The cause's toString is the body text.
        String message = String.format(getString(R.string.download_fail), title);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(),"com.solvobex.incognito.browser.DEFAULT_NOTIFY_CHAN")
                .setContentTitle(message)
                .setTicker(message)
                .setContentText(cause.toString())
                .setSmallIcon(R.drawable.ic_error_outline_24px)
                .setAutoCancel(true)
                .setOngoing(false)
                .setWhen(System.currentTimeMillis());

        builder.setCategory("err");
        builder.addAction(errorAction(downloadId, cause));
        notificationManager.notify(downloadId.hashCode(), builder.build());
    }

    /**
     * The status notification is separate from the foreground one (id 1), so cancelling it leaves
     * the foreground notification up; setOnlyAlertOnce keeps repeated updates silent.
     */
    private void updateStatusNotification() {
        if (!statusVisible) {
            notificationManager.cancel(2);
            return;
        }

        String message = getString(R.string.processing);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "com.solvobex.incognito.browser.DEFAULT_NOTIFY_CHAN")
                .setContentTitle(message)
                .setTicker(getString(R.string.processing))
                .setContentText(getString(R.string.processing_error))
                .setSmallIcon(R.drawable.ic_sync_24)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setWhen(System.currentTimeMillis());

        builder.setCategory("status");
        notificationManager.notify(2, builder.build());
    }

    private void startForegroundNotification() {
        // Tapping the foreground notification opens DownloadMainActivity, clearing activities
        // above it; its buttons are pause-all, resume-all and stop-and-exit, in that order.
        Intent intent = new Intent(getApplicationContext(), DownloadMainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        foregroundBuilder = new NotificationCompat.Builder(getApplicationContext(), "com.solvobex.incognito.browser.FOREGROUND_NOTIFY_CHAN")
                .setSmallIcon(R.drawable.ic_downloading_24dp)
                .setContentIntent(pIntent)
                .setContentTitle(getString(R.string.waiting))
                .setWhen(System.currentTimeMillis());

        foregroundBuilder.addAction(pauseAction());
        foregroundBuilder.addAction(resumeAction());
        foregroundBuilder.addAction(killAction());

        foregroundBuilder.setCategory("progress");

        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Declares the service as a data sync foreground service
                ServiceCompat.startForeground(DownloadService.this, 1,
                        foregroundBuilder.build(),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                );

            } else {
                startForeground(1, foregroundBuilder.build());
            }

        } catch (Exception e) {
            // On failure, started and downloadManager stay set until the service is destroyed.
            Timber.e(e);
            stopSelf();
        }
    }

    private NotificationCompat.Action pauseAction() {
        Intent broadcastIntent = new Intent(getApplicationContext(), DownloadNotificationReceiver.class);
        broadcastIntent.setAction("ALL_PAUSE");
        // Pause, resume and kill all use request code 0 but differ by action, so the system keeps
        // three separate PendingIntents.
        PendingIntent pIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Action.Builder builder = new NotificationCompat.Action.Builder(R.drawable.ic_stop_24px,
                getString(R.string.action_pause_all), pIntent);
        return builder.build();
    }

    private NotificationCompat.Action errorAction(UUID downloadId, Throwable cause) {
        Intent broadcastIntent = new Intent(getApplicationContext(), DownloadNotificationReceiver.class);
        broadcastIntent.setAction("NOTIFICATION_APPLY_PARAM_BUG");
        // Each download's error notification has its own PendingIntent (request code as the
        // notification id), so FLAG_UPDATE_CURRENT replaces the "err" extra only for its download.
        broadcastIntent.putExtra("err", cause);
        PendingIntent pIntent = PendingIntent.getBroadcast(getApplicationContext(), downloadId.hashCode(), broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Action.Builder builder = new NotificationCompat.Action.Builder(R.drawable.ic_share_white_24px,
                getString(R.string.share), pIntent);
        return builder.build();
    }
    private NotificationCompat.Action resumeAction() {
        Intent broadcastIntent = new Intent(getApplicationContext(), DownloadNotificationReceiver.class);
        broadcastIntent.setAction("ALL_RESUME");
        PendingIntent pIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Action.Builder builder = new NotificationCompat.Action.Builder(R.drawable.ic_play_arrow_24px,
                getString(R.string.action_resume_all),
                pIntent);
        return builder.build();
    }
    private NotificationCompat.Action killAction() {
        Intent killIntent = new Intent(getApplicationContext(), DownloadNotificationReceiver.class);
        killIntent.setAction("KILL_APP");
        PendingIntent pIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, killIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Action.Builder builder = new NotificationCompat.Action.Builder(R.drawable.ic_close_white_24px,
                getString(R.string.action_stop_downloads_exit),
                pIntent);
        return builder.build();
    }

    /**
     * Acquiring creates the partial lock on first use and takes it with a 600000 ms (10 minute)
     * timeout unless already held; releasing does nothing when no lock exists or it is not held.
     */
    private void setWakeLock(boolean acquire) {
        if (acquire) {
            if (wakeLock == null) {
                PowerManager pMgr = (PowerManager) getSystemService(POWER_SERVICE);
                wakeLock = pMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            }

            if (!wakeLock.isHeld()) {
                wakeLock.acquire(600000L);
            }
        } else {
            if (wakeLock == null) {
                return;
            }
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    /**
     * The listener is removed while downloadManager is still set, since the field is nulled next;
     * stopForeground(true) also removes the foreground notification.
     */
    private void teardown() {
        downloadManager.removeListener(downloadListener);

        started = false;
        downloadManager = null;
        prefs = null;

        setWakeLock(false);
        stopForeground(true);
        stopSelf();
    }
}
