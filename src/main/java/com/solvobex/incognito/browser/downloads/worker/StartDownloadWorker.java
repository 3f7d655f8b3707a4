/*
 * Background job that parses a download ID string from its input into a UUID. It then starts
 * DownloadService with the run-download action carrying that UUID. The service does the download;
 * this worker fails only on a missing or malformed id.
 */
package com.solvobex.incognito.browser.downloads.worker;

import android.content.Context;
import android.content.Intent;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.solvobex.incognito.browser.downloads.DownloadService;

import app.binding.progress.NetworkUtils;

import java.util.UUID;

public class StartDownloadWorker extends Worker {
    public StartDownloadWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    private void startDownloadService(UUID downloadId) {
        Intent startIntent = new Intent(getApplicationContext(), DownloadService.class);
        startIntent.setAction("com.solvobex.incognito.browser.service.ACTION_RUN_DOWNLOAD");
        // The UUID goes in as a Serializable extra, so the receiving side must read download_id as
        // a UUID, not a string.
        startIntent.putExtra("download_id", downloadId);
        NetworkUtils.startServiceCompat(getApplicationContext(), startIntent);
    }


    @Override
    public Result doWork() {
        // Extract the download ID from the input data
        String downloadIdString = getInputData().getString("id");
        if (downloadIdString == null) {
            return Result.failure();
        }

        UUID downloadId;
        try {
            // The string is parsed here so that a bad ID fails the job rather than reaching the
            // service.
            downloadId = UUID.fromString(downloadIdString);
        } catch (IllegalArgumentException e) {
            return Result.failure();
        }

        // Start the download service with the download ID
        startDownloadService(downloadId);

        return Result.success();
    }
}
