/*
 * Background job that reads every stored download and hands those with status code 190, 192 or 193
 * back to DownloadLauncher.launch. Null entries are skipped, an empty list returns at once, and
 * the job reports success whatever the launches do.
 */
package com.solvobex.incognito.browser.downloads.worker;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.solvobex.incognito.browser.App;

import app.download3.DownloadInfo;

import data.DownloadRepository;

import java.util.List;

import videodownloader.DownloadLauncher;

/**
 * Worker that relaunches the downloads whose status is 190, 192 or 193.
 */
public class RestoreDownloadsWorker extends Worker {
    public RestoreDownloadsWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        final Context appContext = getApplicationContext();
        final DownloadRepository repository = ((App) appContext).getRepository();
        // Only null elements are guarded against; a null list from getAll would throw at isEmpty.
        List<DownloadInfo> downloads = repository.getAll();
        if (downloads.isEmpty()) {
            return Result.success();
        }
        for (DownloadInfo info : downloads) {
            if (info == null) {
                continue;
            }
            if (info.statusCode == 190
                    || info.statusCode == 192
                    || info.statusCode == 193) {
                DownloadLauncher.launch(appContext, info);
            }
        }
        return Result.success();
    }
}
