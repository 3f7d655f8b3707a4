/*
 * Keeps the application context passed to initialize, and gives the public Downloads folder as a
 * file Uri. uri() returns the same Uri as downloadDir().
 */
package videodownloader

import android.content.Context
import android.net.Uri
import android.os.Environment

/**
 * Holds the application context for the default download location.
 */
object DownloadLocation {
    private lateinit var appContext: Context

    @JvmStatic
    fun initialize(context: Context) {
        appContext = context.applicationContext
    }

    /** The public Download folder, where downloads are saved. */
    @JvmStatic
    fun downloadDir(): Uri = Uri.fromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS))

    @JvmStatic
    fun uri(): Uri = downloadDir()
}
