/*
 * Initialises WorkManager once on the application context with a default configuration. When
 * WorkManager is already initialised, start() does nothing, so calling it again is harmless.
 */
package services

import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import data.DownloadRepository

/**
 * Starts WorkManager for the download workers. The library's own start-up provider is not part of
 * the app's manifest, so WorkManager is initialised here, once per process.
 */
class WorkManagerInitializer(
    private val context: Context,
    private val repository: DownloadRepository
) {
    fun start() {
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(context.applicationContext, Configuration.Builder().build())
        }
    }
}
