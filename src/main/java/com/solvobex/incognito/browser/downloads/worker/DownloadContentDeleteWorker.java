/*
 * Background job that deletes a batch of downloads named by UUID strings in its input, optionally
 * removing their files too. It looks each ID up in the repository and passes each record it finds
 * to the file manager's delete. Null, malformed or unknown IDs are skipped. A failure while
 * deleting one item is logged and the loop moves on, so the job reports success whenever the list
 * exists.
 */
package com.solvobex.incognito.browser.downloads.worker;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.solvobex.incognito.browser.App;

import app.download3.DownloadInfo;

import data.DownloadRepository;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.UUID;

import videodownloader.DownloadFileManager;

/**
 * Worker responsible for deleting downloads, optionally together with their files.
 */
public class DownloadContentDeleteWorker extends Worker {
    private static final String TAG = "DownloadContentDeleteWorker";

    public DownloadContentDeleteWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        final Context context = getApplicationContext();
        // Both casts assume the application object is App; any other Application class would throw
        // ClassCastException here.
        final DownloadFileManager downloadManager = ((App) context).getWorkManagerInstance();
        final DownloadRepository repository = ((App) context).getRepository();
        Data data = getInputData();
        // A missing id_list is the only input that makes the job fail; with_file defaults to
        // false, so files are kept unless asked for.
        String[] idStrings = data.getStringArray("id_list");
        boolean withFile = data.getBoolean("with_file", false);

        if (idStrings == null) {
            return Result.failure();
        }

        for (String idString : idStrings) {
            if (idString != null) {
                UUID id;
                try {
                    id = UUID.fromString(idString);
                } catch (IllegalArgumentException e) {
                    // ignore invalid ID
                    continue;
                }

                DownloadInfo downloadInfo = repository.findById(id);
                if (downloadInfo != null) {
                    try {
                        downloadManager.delete(downloadInfo, withFile);
                    } catch (Exception ex) {
                        SentryLogcatAdapter.d(TAG, Log.getStackTraceString(ex));
                    }
                }
            }
        }
        Log.d("DOWNLOAD_TESTING", "DeleteDownloadsWorkere is deleting the files here as well");

        return Result.success();
    }
}
