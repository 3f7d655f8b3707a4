/*
 * Maps a WebView's current URL to a visibility. A missing view, a missing URL or a URL that
 * UrlUtilsKt.isBlankOrAboutBlank accepts gives GONE; any other URL gives VISIBLE.
 */
package toolbar

import android.view.View
import android.webkit.WebView
import app.web.UrlUtilsKt

object ToolbarUtils {
    /** The page icon shows while the tab holds a web page, not on the home page. */
    fun toVisibility(webView: WebView?): Int {
        val url = webView?.url
        return if (url == null || UrlUtilsKt.isBlankOrAboutBlank(url)) View.GONE else View.VISIBLE
    }
}
