/*
 * Wraps a WebViewContainer in a pull-to-refresh layout and passes most browser callbacks on to an
 * outer WebChromeCallback. The container receives this object as its web listener, so events
 * travel from the web view through here to the listener given at construction. Only onUrlLoaded
 * does work of its own: it clears the refresh spinner before forwarding. When the pull-to-refresh
 * preference allows it, a swipe reloads the inner web view.
 */
package app.web

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.net.Uri
import android.os.Message
import android.util.Log
import android.view.View
import android.webkit.RenderProcessGoneDetail
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solvobex.incognito.browser.MainActivity
import kotlin.random.Random

class SwipeableWebView(context: Context, initialUrl: String?, actionListener: ActionListener?, webListener: WebChromeCallback, isBackgroundTab: Boolean = false, homePageShown: Boolean) :
    SwipeRefreshLayout(context), WebChromeCallback {
    var customWebView: WebViewContainer
    var webListener: WebChromeCallback? = null
    var thumbnail: Bitmap? = null
    var isBackgroundTab: Boolean


    companion object {
        fun create(activity: Activity): SwipeableWebView {
            // The activity must implement both ActionListener and WebChromeCallback, or a cast
            // throws ClassCastException. The new tab starts at about:blank, in the foreground,
            // with the home-page flag set.
            return SwipeableWebView(activity, "about:blank", activity as ActionListener, activity as WebChromeCallback, false, true)
        }
    }

    private fun isSwipeEnabled(): Boolean {
        // The context must be a MainActivity, or the cast throws. Only init calls this, so an
        // existing tab keeps the preference it read when it was built.
        return (context as MainActivity).getAppPrefs().isPullToRefresh()
    }

    init {
        id = Random.nextInt()
        this.isBackgroundTab = isBackgroundTab
        super.setEnabled(isSwipeEnabled())
        setEnabled(isSwipeEnabled())
        // The container gets this wrapper, not the outer listener, so every callback passes
        // through the overrides below.
        customWebView = WebViewContainer(context, initialUrl, actionListener, this).apply {
            setHomePageFrameLayout(homePageShown)
        }
        // A callback that arrives before this assignment finds webListener null and falls back to
        // the safe-call defaults.
        this.webListener = webListener
        setNestedScrollingEnabled(isSwipeEnabled())
        addView(customWebView)
        // The spinner a swipe starts stays up until onUrlLoaded clears it.
        setOnRefreshListener {
            customWebView.webView.reload()
        }
    }

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        Log.i("SwipeableWebView", "onRenderProcessGone: ")
        // With no listener this returns false, which tells the WebView the render-process crash
        // was not handled.
        return webListener?.onRenderProcessGone(view, detail) ?: false
    }

    override fun onShowFileChooser(filePathCallback: ValueCallback<Array<Uri?>>?, params: WebChromeClient.FileChooserParams) {
        webListener?.onShowFileChooser(filePathCallback, params)
    }

    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        return webListener?.onCreateWindow(view, isDialog, isUserGesture, resultMsg) ?: false
    }

    override fun getVideoLoadingProgressView(): View? {
        return webListener?.getVideoLoadingProgressView()
    }

    override fun onReceivedIcon(view: WebView?, url: String?, icon: Bitmap?) {
        webListener?.onReceivedIcon(view, url, icon)
    }

    override fun onReceivedTouchIconUrl(url: String, icon: Bitmap) {
        webListener?.onReceivedTouchIconUrl(url, icon)
    }

    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
        webListener?.onShowCustomView(view, callback)
    }

    override fun onCompletion(mp: MediaPlayer) {
        webListener?.onCompletion(mp)
    }

    override fun onPrepared(mediaPlayer: MediaPlayer) {
        webListener?.onPrepared(mediaPlayer)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // With no listener this returns false, so the WebView loads the request itself.
        return webListener?.shouldOverrideUrlLoading(view, request) ?: false
    }

    override fun onUrlLoaded(view: CustomWebView, url: String?) {
        // Ends the spinner a swipe-to-refresh started, then forwards the event.
        isRefreshing = false
        webListener?.onUrlLoaded(view, url)
    }

    override fun onHideCustomView() {
        webListener?.onHideCustomView()
    }

    override fun setUiCallback(webViewOld: CustomWebView) {
    }

}
