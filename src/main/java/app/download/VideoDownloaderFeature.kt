/*
 * Installs the video_downloader split on demand through a SplitInstaller and reports the result
 * through the status LiveData. init must run first: it creates the installer, attaches the state
 * listener, stores the context and preferences, and starts an install unless the user dismissed it
 * or the device is below API N. startDownload returns early when the split is installed, otherwise
 * requests the install on an IO coroutine. Session updates reach handleSplitState, which maps each
 * status to a Result, all with id -1, posted to statusLiveData.
 */
package app.download

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.attrs.CrashLogger
import app.binding.progress.SdkVersionsKt.isAtLeastN
import com.solvobex.incognito.browser.core.exception.SpaceFullException
import com.solvobex.incognito.browser.ui.helper.AppPreferences
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode
import com.google.android.play.core.splitinstall.model.SplitInstallSessionState
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The suppression covers holding applicationContext in a singleton; the field is typed as
 * Application.
 */
@SuppressLint("StaticFieldLeak")
object VideoDownloaderFeature {

    /**
     * Set only by init; startDownload reaches splitInstaller.install only after init has run.
     */
    private lateinit var applicationContext: Application
    private lateinit var splitInstaller: SplitInstaller
    private lateinit var sharedPreferences: AppPreferences

    /**
     * postValue lets installer callbacks and resetStatus post from any thread; several posts
     * before the main thread runs deliver only the last.
     */
    private val statusLiveData = MutableLiveData<Result>()
    val status: LiveData<Result> = statusLiveData

    private fun logMessage(message: String) {
        Log.i("FeatureDownloadViewMode", "logNToast: $message")
    }

    fun resetStatus() {
        // Posts the same value as a finished or cancelled install.
        statusLiveData.postValue(Result.Success(-1))
    }


    fun init(context: Application, pref: AppPreferences) {
        splitInstaller = SplitInstaller(context)
        // One listener for this installer, whatever the number of startDownload calls.
        splitInstaller.addListener {
            handleSplitState(it)
        }
        applicationContext = context
        sharedPreferences = pref

        if (!sharedPreferences.isVideoDownloadDismissed() && isAtLeastN()) {
            startDownload()
        }

    }

    fun isInstalled(): Boolean {
        // Returns false before init instead of touching an uninitialized installer.
        if (this::splitInstaller.isInitialized) {
            if (splitInstaller.isInstalled()) {
                return true
            }
        }

        return false
    }

    fun startDownload() {
        println("START_DOWNLOAD_CALLED")
        if (isInstalled()) {
            logMessage("Already installed")
            return
        }

        // The install is requested on an IO scope that is not tied to any lifecycle. The listener
        // was attached once by init.
        CoroutineScope(Dispatchers.IO).launch {

            splitInstaller.install()

        }
    }

    private fun handleSplitState(state: SplitInstallSessionState) {
        when (state.status()) {
            SplitInstallSessionStatus.DOWNLOADING -> {
                // Float division: 25 of 100 bytes gives 25.0; a zero total gives NaN or Infinity
                // rather than an exception.
                val progress: Float = ((state.bytesDownloaded().toFloat() / state.totalBytesToDownload()) * 100)
                statusLiveData.postValue(Result.InProgress(-1, progress))
                logMessage("Downloading: $progress")
            }
            SplitInstallSessionStatus.DOWNLOADED -> logMessage("Downloaded")
            SplitInstallSessionStatus.INSTALLING -> logMessage("Installing")
            SplitInstallSessionStatus.INSTALLED -> {

                logMessage("Installed")
                statusLiveData.postValue(Result.Success(-1))

            }
            SplitInstallSessionStatus.FAILED -> {

                logMessage("Failed: ${state.errorCode()}")

                val exception: Exception
                // Low storage becomes a SpaceFullException carrying the total bytes; any other
                // code becomes an Exception whose message is that code.
                if (state.errorCode() == SplitInstallErrorCode.INSUFFICIENT_STORAGE) {
                    exception = SpaceFullException(state.totalBytesToDownload())
                } else {
                    exception = Exception(state.errorCode().toString())
                }

                CrashLogger.instance.log("Could not install video_downloader. Error Code: ${state.errorCode()}")
                statusLiveData.postValue(Result.Error(-1, exception))
            }

            SplitInstallSessionStatus.CANCELED -> {

                logMessage("Canceled:")
                CrashLogger.instance.log("Installing video_downloader cancelled.")
                // Cancellation is posted as Success, so observers receive the same value as after
                // an install.
                statusLiveData.postValue(Result.Success(-1))

            }

            else -> {
                // Other statuses are only logged, and status keeps its previous value.
                logMessage("Else: " + state.status() + "\n" + state.errorCode())
            }
        }


    }


}
