/*
 * Background job that turns one download ID from its input into a repository record and passes
 * that record to DownloadLauncher.launch. A missing id, a string UUID.fromString rejects, or no
 * matching record each ends the job with failure before anything is launched.
 */
package com.solvobex.incognito.browser.downloads.worker;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.solvobex.incognito.browser.App;

import app.download3.DownloadInfo;

import data.DownloadRepository;

import java.util.UUID;

import videodownloader.DownloadLauncher;

/**
 * Worker that fetches a single download and starts it using {@link DownloadLauncher}.
 */
public class FetchAndStartDownloadWorker extends Worker {
    public FetchAndStartDownloadWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        final Context appContext = getApplicationContext();
        final DownloadRepository repository = ((App) appContext).getRepository();
        String idString = getInputData().getString("id");
        if (idString == null) {
            return Result.failure();
        }
        UUID id;
        try {
            id = UUID.fromString(idString);
        } catch (IllegalArgumentException e) {
            return Result.failure();
        }
        DownloadInfo info = repository.findById(id);
        if (info == null) {
            return Result.failure();
        }
        DownloadLauncher.launch(appContext, info);
        // Success only means launch returned; what launch does with the record is not checked
        // here.
        return Result.success();
    }
}
