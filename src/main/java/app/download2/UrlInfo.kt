/*
 * Sends a HEAD request for a URL while it is being constructed and keeps its MIME type, length,
 * content type, user-agent header and response code. Construction therefore blocks on network I/O,
 * and Android forbids that on the main thread. Failures leave the affected properties at their
 * defaults: null, or 0 for contentLength.
 */
package app.download2

import android.content.Intent
import android.os.Build
import app.binding.progress.MimeTypes
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class UrlInfo(private val url: String) {
    var mimeType: String? = null
        private set
    var contentLength: Long = 0
        private set
    var contentType: String? = null
        private set
    var userAgent: String? = null
        private set
    var responseCode: Int? = null
        private set

    init {
        fetchHeaders()
    }

    private fun fetchHeaders() {
        val request: HttpURLConnection
        try {
            request = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
            request.requestMethod = "HEAD"
            request.connectTimeout = 2000
        } catch (e: IOException) {
            e.printStackTrace()
            return
        }

        val mimeType = try {
            // The header type is normalized (lowercased, parameters dropped); with none, the type
            // is guessed from the URL, and any exception gives null.
            Intent.normalizeMimeType(request.contentType) ?: MimeTypes.fromUrl(url)
        } catch (e: Exception) {
            null
        }
        try {
            this.mimeType = mimeType
            // The long getter exists from API 24; both return -1 when the length is unknown.
            contentLength =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) request.contentLengthLong else request.contentLength.toLong()

            userAgent = request.getHeaderField("USER-AGENT")
            contentType = request.contentType
            // The earlier getters return null or -1 on a failed request; responseCode throws
            // IOException, caught below.
            responseCode = request.responseCode
        } catch (e: IOException) {
            e.printStackTrace()

        } finally {
            // In finally, so the connection is released on every path after it was opened.
            request.disconnect()
        }
    }
}
