package toolbar

import android.view.View
import android.webkit.WebView

object ToolbarUtils {
    /** The page icon shows while the tab holds a web page, not on the home page. */
    fun toVisibility(webView: WebView?): Int {
        val url = webView?.url
        return if (url.isNullOrEmpty() || url == "about:blank") View.GONE else View.VISIBLE
    }
}
