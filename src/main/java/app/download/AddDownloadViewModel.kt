/*
 * Holds the add-download form in params and runs two background jobs on viewModelScope. addToQueue
 * sends a HEAD request on the IO dispatcher and copies the name, type, length, range support and
 * free space into params. It reports through fetchState. startDownload or submitDownload then
 * starts the download. Each checks the URL and the free space, stores a DownloadInfo built from
 * params in the database and hands it to DownloadLauncher, reporting through downloadResult.
 * Observers first see FETCHING or InProgress, set at once, then one final state posted from the
 * main thread.
 */
package app.download

import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.webkit.URLUtil
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.binding.progress.MimeIcons
import app.download3.DownloadInfo
import com.solvobex.incognito.browser.App
import com.solvobex.incognito.browser.core.exception.HttpException
import com.solvobex.incognito.browser.core.exception.NormalizeUrlException
import com.solvobex.incognito.browser.core.exception.SpaceFullException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import settings.SettingsProvider
import videodownloader.DownloadLauncher
import videodownloader.DownloadLocation
import java.net.HttpURLConnection
import java.net.URL

/**
 * The add-download sheet's model: the form (params), the HEAD fetch of the URL's name, size and
 * type (fetchState), and queueing the download (downloadResult).
 */
class AddDownloadViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    val params = AddDownloadParams()
    val fetchState = MutableLiveData(FetchState(FetchStatus.UNKNOWN))
    private val result = MutableLiveData<Result>()
    val downloadResult: LiveData<Result> = result
    val prefs: SharedPreferences = SettingsProvider.getInstance(application).preferences

    class FetchState(val status: FetchStatus, val error: Throwable? = null)

    enum class FetchStatus { UNKNOWN, FETCHING, FETCHED, FETCHED_BUT_WAIT, ERROR }

    private class Head(val fileName: String, val mimeType: String?, val length: Long, val ranges: Boolean, val free: Long)

    /**
     * Read from params on each access and trimmed. A null URL becomes empty, which enqueue rejects
     * as not a network URL.
     */
    private val url: String get() = (params.url as String?)?.trim().orEmpty()

    /**
     * Falls back to the default download folder when the form names none.
     */
    private val dir: Uri get() = params.dirPath ?: DownloadLocation.downloadDir()

    /** Asks the server (HEAD) for the file's name, size and type, then FETCHED or ERROR. */
    fun addToQueue() {
        fetchState.value = FetchState(FetchStatus.FETCHING)
        /**
         * The URL is copied before the launch, so later edits to the form do not change the
         * request in flight.
         */
        val url = url
        viewModelScope.launch {
            fetchState.value = try {
                // Only the request runs on IO. The assignments below run back on the main thread,
                // where viewModelScope resumes.
                val head = withContext(Dispatchers.IO) { head(url) }
                // A name the user has already typed wins over the server's name.
                if (params.fileName.isNullOrEmpty()) params.fileName = head.fileName
                // Keeps the form's type when the server sends none.
                head.mimeType?.let { params.mimeType = it }
                // This is -1 when the response names no length, and enqueue then skips its space
                // check.
                params.totalBytes = head.length
                params.partialSupport = head.ranges
                params.storageFreeSpace = head.free
                FetchState(FetchStatus.FETCHED)
            } catch (e: Exception) {
                FetchState(FetchStatus.ERROR, e)
            }
        }
    }

    private fun head(url: String): Head {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "HEAD"
            connection.connectTimeout = 15000
            params.userAgent?.let { connection.setRequestProperty("User-Agent", it) }
            // Reading the code sends the request and waits for the status line.
            val code = connection.responseCode
            if (code >= 400) throw HttpException(connection.responseMessage, code)
            val disposition = connection.getHeaderField("Content-Disposition")
            // For example, 'attachment; filename="report.pdf"' gives report.pdf. Without the
            // header, the URL's last path segment is used, so .../files/a.zip gives a.zip.
            // "download" is used when that segment is blank.
            val name = disposition?.let { Regex("filename=\"?([^\";]+)").find(it)?.groupValues?.get(1) }
                ?: Uri.parse(url).lastPathSegment?.takeIf { it.isNotBlank() } ?: "download"
            // normalizeMimeType lowercases the type and drops its parameters, so "Text/HTML;
            // charset=utf-8" becomes "text/html".
            return Head(name, connection.contentType?.let { Intent.normalizeMimeType(it) }, connection.contentLengthLong,
                connection.getHeaderField("Accept-Ranges") == "bytes", MimeIcons.getStorageSpace(getApplication(), dir))
        } finally {
            // Runs both after a normal return and after any exception, so the connection is always
            // released.
            connection.disconnect()
        }
    }

    /** Stores the download and queues its run; Success, or Error with the cause. */
    fun startDownload() = start(-1) {}

    /**
     * The menu sheet's detected video, as `MenuBottomSheet.prepareDownload` pairs it in the params:
     * the entity's id in `downloadId` (the results carry it), `thumbnailUrl` in `etag`, `formatId`
     * in `subtitle`.
     */
    fun submitDownload() = start(params.downloadId) { info ->
        info.thumbnailUrl = params.etag
        info.formatId = params.subtitle
    }

    private fun start(id: Int, fill: (DownloadInfo) -> Unit) {
        // Set at once, before the job starts. Every result carries the id, which is -1 for
        // startDownload.
        result.value = Result.InProgress(id, 0f)
        viewModelScope.launch {
            result.value = try {
                // enqueue writes to the database and touches storage, so it runs on IO. Its
                // exceptions are caught here and become Error.
                withContext(Dispatchers.IO) { enqueue(fill) }
                Result.Success(id)
            } catch (e: Exception) {
                Result.Error(id, e)
            }
        }
    }

    private fun enqueue(fill: (DownloadInfo) -> Unit) {
        // Only http and https URLs pass. Anything else fails with NormalizeUrlException before any
        // write.
        if (!URLUtil.isNetworkUrl(url)) throw NormalizeUrlException(url)
        val free = MimeIcons.getStorageSpace(getApplication(), dir)
        // Fails only when both values are known. For example, a total of 500 MB with 200 MB free
        // throws. An unknown total (0 or -1) or free space of -1 skips the check.
        if (params.totalBytes > 0 && free in 0 until params.totalBytes) throw SpaceFullException(params.totalBytes)
        // Built from folder, URL and name; the other fields are copied from the form below.
        val info = DownloadInfo(dir, url, params.fileName)
        info.title = params.fileName
        info.description = params.description
        info.mimeType = params.mimeType
        info.totalBytes = params.totalBytes
        info.partialSupport = params.partialSupport
        info.numPieces = params.numPieces
        info.userAgent = params.userAgent
        info.retry = params.retry
        info.unmeteredConnectionsOnly = params.unmeteredConnectionsOnly
        info.dateAdded = System.currentTimeMillis()
        // fill runs last, so its values override anything copied above.
        fill(info)
        // Stored before the launch; if the insert throws, nothing is launched and the result is
        // Error.
        getApplication<App>().repository.dao().insertInfo(info)
        DownloadLauncher.launch(getApplication(), info)
    }
}
