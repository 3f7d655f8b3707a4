/*
 * Background job that launches every stored download with status code 198, plus those at 197
 * unless the input flag skip_paused is true. It reads the full list from the repository once and
 * reports success however many records were launched.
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
 * Worker that starts all queued downloads using {@link DownloadLauncher}.
 */
public class StartAllWorker extends Worker {
    public StartAllWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        final Context appContext = getApplicationContext();
        final DownloadRepository repository = ((App) appContext).getRepository();
        boolean skipPaused = getInputData().getBoolean("skip_paused", false);
        List<DownloadInfo> downloads = repository.getAll();
        if (downloads.isEmpty()) {
            return Result.success();
        }
        for (DownloadInfo info : downloads) {
            if (info == null) {
                continue;
            }
            // Example: with skip_paused false, records at 198 and 197 both launch; with it true,
            // only the 198 record does.
            if (info.statusCode == 198 || (!skipPaused && info.statusCode == 197)) {
                DownloadLauncher.launch(appContext, info);
            }
        }
        return Result.success();
    }
}
