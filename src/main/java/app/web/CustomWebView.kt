/*
 * Sets up one WebView for a tab in this order: JavaScript per preference, DOM storage on, the
 * app's clients, ad blocking and the user agent, then the first URL. The chrome client fills
 * loadingProgress and titleUpdate for observers.
 */
package app.web

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.MutableLiveData
import browser.web.BrowserChromeClient
import browser.web.BrowserWebViewClient
import browser.web.TitleUpdate
import com.solvobex.incognito.browser.ui.helper.AppPreferences
import com.solvobex.incognito.browser.ui.helper.UserAgentProvider

/**
 * The web view of one tab: it installs the app's web clients, whose page events reach the tab
 * ([webListener]) and its container ([urlListener]), and publishes the loading progress and title.
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class CustomWebView(
    context: Context,
    initialUrl: String?,
    val actionListener: ActionListener?,
    urlListener: UrlCallback,
    webListener: WebChromeCallback
) : android.webkit.WebView(context) {

    private val client = BrowserWebViewClient(urlListener, webListener)
    val loadingProgress = MutableLiveData<Int>()
    val titleUpdate = MutableLiveData<TitleUpdate>()

    /** The page's title, or its address while it has none. */
    val myTitle: String?
        get() = title?.takeIf { it.isNotBlank() } ?: url

    init {
        // Read only here, so a changed JavaScript preference reaches new tabs and not this one;
        // reload does not apply it again.
        settings.javaScriptEnabled = AppPreferences.isJavascriptEnabled()
        settings.domStorageEnabled = true
        webViewClient = client
        webChromeClient = BrowserChromeClient(webListener, loadingProgress, titleUpdate)
        applyPreferences()
        // Runs last, after the clients and user agent are set, so the first request already uses
        // them; a null url leaves the page empty.
        initialUrl?.let { loadUrl(it) }
    }

    /** The ad blocker and the user agent (desktop mode, masking) as stored; a reload takes the latest. */
    private fun applyPreferences() {
        client.setInterceptEnabled(AppPreferences.isAdBlockerEnabled())
        val desktop = AppPreferences.isDesktopMode()
        // Masking alone asks for a masked agent without desktop, while desktop mode sets both
        // flags.
        settings.userAgentString = UserAgentProvider().getUserAgent(context, desktop || AppPreferences.isUserAgentMasking(), desktop)
    }

    override fun reload() {
        applyPreferences()
        super.reload()
    }
}
