/*
 * Background job that relaunches downloads whose WorkManager work tagged "run" is not yet
 * finished. For each such item it finds the per-download tag, one that starts with "run" but is
 * not exactly "run", and gets the ID from it with DownloadLauncher.extractId. It then looks the
 * record up and launches it again. Items with no such tag, an unparsable ID or no record are
 * skipped.
 */
package com.solvobex.incognito.browser.downloads.worker;

import android.content.Context;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.solvobex.incognito.browser.App;

import app.download3.DownloadInfo;

import data.DownloadRepository;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import videodownloader.DownloadLauncher;

/**
 * Worker that relaunches the downloads whose "run" work has not finished yet.
 */
public class RescheduleAllWorker extends Worker {
    public RescheduleAllWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        final Context appContext = getApplicationContext();
        final DownloadRepository repository = ((App) appContext).getRepository();
        Future<List<WorkInfo>> future = WorkManager.getInstance(appContext).getWorkInfosByTag("run");
        try {
            // get() blocks this worker thread until WorkManager answers; an interruption or a
            // failed query skips the whole loop, but the job still reports success.
            List<WorkInfo> workInfos = future.get();
            for (WorkInfo workInfo : workInfos) {
                if (workInfo.getState().isFinished()) {
                    continue;
                }
                String workTag = null;
                // If several tags start with "run", the first one the tag set yields wins.
                for (String tag : workInfo.getTags()) {
                    if (tag.equals("run")) {
                        continue;
                    }
                    if (tag.startsWith("run")) {
                        workTag = tag;
                        break;
                    }
                }
                String idString = workTag != null ? DownloadLauncher.extractId(workTag) : null;
                if (idString == null) {
                    continue;
                }
                DownloadInfo info;
                try {
                    info = repository.findById(UUID.fromString(idString));
                } catch (Exception ex) {
                    continue;
                }
                if (info != null) {
                    DownloadLauncher.launch(appContext, info);
                }
            }
        } catch (InterruptedException | ExecutionException ignored) {
            // nothing we can do
        }
        return Result.success();
    }
}
