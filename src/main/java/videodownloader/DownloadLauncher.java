/*
 * Enqueues a StartDownloadWorker for one download as unique work named "run" plus its id. REPLACE
 * means a second launch for the same download replaces the work still queued for it. The worker
 * gets the id as input data, and it waits for an unmetered network only when the download asks for
 * that.
 */
package videodownloader;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.solvobex.incognito.browser.downloads.worker.StartDownloadWorker;

import app.download3.DownloadInfo;

/**
 * Queues a download's run: a StartDownloadWorker tagged "run" and "run<id>" (the tags that
 * RescheduleAllWorker reads back), which starts the download service for it.
 */
public final class DownloadLauncher {
    private static final String TAG_RUN = "run";

    private DownloadLauncher() {
    }

    public static void launch(Context context, DownloadInfo info) {
        String id = info.id.toString();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(StartDownloadWorker.class)
                .setInputData(new Data.Builder().putString("id", id).build())
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(
                        info.unmeteredConnectionsOnly ? NetworkType.UNMETERED : NetworkType.NOT_REQUIRED).build())
                .addTag(TAG_RUN)
                .addTag(TAG_RUN + id)
                .build();
        WorkManager.getInstance(context).enqueueUniqueWork(TAG_RUN + id, ExistingWorkPolicy.REPLACE, request);
    }

    /** "run<id>" gives "<id>". */
    public static String extractId(String tag) {
        // Drops the first TAG_RUN.length characters without checking the prefix. The bare "run"
        // tag gives an empty string, and a tag shorter than three characters throws.
        return tag.substring(TAG_RUN.length());
    }
}
