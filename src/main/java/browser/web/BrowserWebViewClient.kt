/*
 * Handles navigation and resource loading for a WebView. shouldInterceptRequest is called on
 * WebView worker threads and blocks on a coroutine that runs the ad lookup on Dispatchers.IO.
 * Verdicts are cached per URL in a concurrent map, and blocked URLs are answered with AdBlocker's
 * empty response. When ready is set, a response from WebImageUtils replaces that result.
 * shouldOverrideUrlLoading lets navigationListener claim a navigation first, leaves http and https
 * to WebView, and sends other schemes to intents, script evaluation or file loads; any failure
 * shows a toast.
 */
package browser.web

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import app.attrs.AnalyticsLogger
import app.attrs.CrashLogger
import app.binding.progress.WebImageUtils
import app.web.CustomWebView
import app.web.UrlCallback
import app.web.WebChromeCallback

import com.solvobex.incognito.browser.ui.helper.AdBlocker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import timber.log.Timber

import java.util.concurrent.ConcurrentHashMap

/**
 * WebViewClient that blocks ads in [shouldInterceptRequest] and routes
 * non-web schemes to other apps.
 */
class BrowserWebViewClient(
    private val urlListener: UrlCallback?,
    private var navigationListener: WebChromeCallback?
) : WebViewClient() {
    init {
        Log.d("onRenderProcessGone", "WebClient")
    }

    /**
     * Set through setInterceptEnabled; when false, no ad lookup is made for any request.
     */
    private var interceptEnabled = true
    /**
     * Gates the WebImageUtils response in shouldInterceptRequest.
     */
    private var ready = false
    // Requests are intercepted on several WebView threads at once.
    private val blockedHostCache = ConcurrentHashMap<String, Boolean>()

    fun setInterceptEnabled(enabled: Boolean) {
        interceptEnabled = enabled
    }

    override fun onPageFinished(webView: WebView, url: String) {
        super.onPageFinished(webView, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, bitmap: Bitmap?) {
        super.onPageStarted(view, url, bitmap)
        navigationListener?.onReceivedIcon(view, url, bitmap)
        // A null URL is reported to urlListener as an empty string.
        urlListener?.onUrlChanged(url ?: "")

        CrashLogger.setCustomString("last_url", url ?: "empty")
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // The cast requires view to be a CustomWebView.
        navigationListener?.setUiCallback(view as CustomWebView)
        super.onReceivedError(view, request, error)
    }

    override fun onRenderProcessGone(
        view: WebView?,
        detail: RenderProcessGoneDetail?
    ): Boolean {
        Log.i("WebClient", "onRenderProcessGone: ")

        // With no listener the result is false, which tells WebView the renderer crash was not
        // handled.
        return navigationListener?.onRenderProcessGone(view, detail) == true
    }


    private suspend fun resolveBlockedResponse(view: WebView, url: String): WebResourceResponse? {
        return withContext(Dispatchers.IO) {
            // Ad lookups are cached per URL.
            val isBlocked = blockedHostCache[url] ?: AdBlocker.getInstance(view.context).isAd(url).also { result ->
                blockedHostCache[url] = result
            }

            if (isBlocked)
                AdBlocker.emptyResponse()
            else
                super.shouldInterceptRequest(view, url)
        }
    }

    private suspend fun resolveCustomResponse(
        view: WebView,
        url: String
    ): WebResourceResponse? {
        return withContext(Dispatchers.IO) {
            WebImageUtils.toWebResponse(url, view) ?: super.shouldInterceptRequest(view, url)

        }
    }

    override fun shouldInterceptRequest(
        view: WebView,
        url: String
    ): WebResourceResponse? {

        // shouldInterceptRequest must return synchronously, so runBlocking holds the WebView
        // worker thread until the IO-dispatched lookups finish.
        return runBlocking {
            try {
                var filteredResponse: WebResourceResponse? = null

                if (interceptEnabled) {
                    filteredResponse = resolveBlockedResponse(view, url)
                }

                // When ready is true, this result replaces the ad-block result computed above.
                if (ready) {
                    filteredResponse = resolveCustomResponse(view, url)
                }

                // A null result lets WebView fetch the resource itself.
                return@runBlocking filteredResponse
            } catch (e: Exception) {
                Timber.d(e.message)
                // Any exception during lookup falls back to the base response for this URL.
                return@runBlocking super.shouldInterceptRequest(view, url)
            }
        }

    }


    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        val url = request.url.toString() ?: return false
        val uri = Uri.parse(url)
        val scheme = uri.scheme

        return try {
            when {

                // The listener is consulted before any scheme handling and wins whenever it
                // returns true.
                navigationListener?.shouldOverrideUrlLoading(view, request) == true -> true

                scheme == "http" || scheme == "https" -> false // WebView handles

                scheme == "file" -> {
                    // A file URL is loaded only when the current page is itself a file URL;
                    // otherwise it is swallowed, because the branch still returns true.
                    if (Uri.parse(view.url ?: "").scheme == "file") {
                        view.loadUrl(url)
                    }
                    true
                }

                scheme == "intent" -> {
                    // Adding BROWSABLE and clearing component and selector makes the system
                    // resolve the intent by its action, category and data rather than a named
                    // target.
                    val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null
                    view.context?.startActivity(intent)
                    true
                }

                scheme == "tel" -> {
                    view.context.startActivity(Intent(Intent.ACTION_DIAL, uri))
                    true
                }

                scheme == "mailto" || scheme == "sms" || scheme == "smsto" -> {
                    view.context.startActivity(Intent(Intent.ACTION_SENDTO, uri))
                    true
                }

                scheme == "javascript" -> {
                    // The prefix is stripped before evaluation, so "javascript:alert(1)" runs
                    // "alert(1)".
                    view.evaluateJavascript(url.substringAfter("javascript:"), null)
                    true
                }

                else -> {
                    // Any other scheme goes to ACTION_VIEW; if no app can handle it, startActivity
                    // throws and the catch below runs.
                    view.context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    true
                }
            }
        } catch (e: Exception) {
            // ftp URLs reach this branch when no app handles them, and are counted with an
            // analytics event.
            if (url.startsWith("ftp")) {
                AnalyticsLogger.logEvent("ftp_url_loaded")
            }
            Toast.makeText(
                view.context,
                "App not installed for url $url",
                Toast.LENGTH_LONG
            ).show()
            // Returning true keeps WebView from trying to load the URL that failed.
            true
        }

    }
}
