/*
 * Holds one CustomWebView and a home-page layout, and keeps exactly one of them as this frame's
 * child, chosen from the URLs the web view reports through urlListener. A blank URL ("about:blank"
 * or empty) shows the home page; any other URL shows the web view. A separate homePageShown flag,
 * set from outside and cleared by openUrl, decides what getUrl, fetchCurrentUrl and
 * getCurrentPageType return, so it can disagree with the child on screen. URLs are trimmed and
 * resolved against web3Map before they are returned.
 */
package app.web

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.solvobex.incognito.browser.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.binding.ActivityGuidelinesBinding

class WebViewContainer(
    context: Context,
    initialUrl: String?,
    actionListener: ActionListener?,
    webListener: WebChromeCallback
) : FrameLayout(context) {

    private var homePageShown = false
    /**
     * Read by getUrl on the caller's thread and by fetchCurrentUrl on an IO thread.
     */
    val web3Map = mutableMapOf<String, String>()

    private val urlListener = object : UrlCallback {
        override fun onUrlChanged(url: String) {
            showPageFor(url)
        }
    }

    /**
     * Property initializers run in declaration order, so urlListener above is already set when it
     * is passed in here.
     */
    var webView = CustomWebView(context, initialUrl, actionListener, urlListener, webListener)

    private val homePageBinding: ActivityGuidelinesBinding = inflateHomePage(context)
    private val blankView: View = createBlankView(context)
    private val videoPlayerView: ContainerView = ContainerView.Companion.create(context, null, 0)

    // Touching the page takes the focus away from the activity's address bar
    private val touchListener = View.OnTouchListener { v, event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            (context as MainActivity).binding.toolbar.clearFocus()
        }
        // Returning false leaves the touch to the view's normal handling; only the focus change is
        // added.
        false
    }

    init {
        Log.i("onRenderProcessGone", "Frame init: ")
        homePageBinding.root.setOnTouchListener(touchListener)
        blankView.setOnTouchListener(touchListener)

        // Nothing is added as a child here; the frame stays empty until showPageFor runs.
        webView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        webView.alpha = 0.99f
    }

    private fun inflateHomePage(context: Context): ActivityGuidelinesBinding {
        return ActivityGuidelinesBinding.inflate(LayoutInflater.from(context), this, false)
    }

    private fun createBlankView(context: Context): View = View(context).apply {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
    }

    private val homePageView: View
        get() = homePageBinding.root

    private fun showPageFor(url: String) {
        val isBlankUrl = url == "about:blank" || url == ""

        // These two checks skip the remove-and-re-add cycle when the wanted view is already shown,
        // for example on repeated URL reports during one page load.
        if (isBlankUrl && indexOfChild(homePageView) != -1) return
        if (!isBlankUrl && indexOfChild(webView) != -1) return

        // Every child is removed, including any view other than the two added below.
        removeAllViews()
        if (isBlankUrl) {
            addView(homePageView)
        } else {
            addView(webView)
        }
    }

    // Resolves the URL off the main thread and delivers the result on the main thread
    fun fetchCurrentUrl(callback: (String?) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val url = webView.url?.substringBeforeLast("/")
            // The flag is checked, not the visible child, so a set flag gives "" even while the
            // web view is on screen.
            if (isHomePageShown()) {
                callback("")
                return@launch
            }
            withContext(Dispatchers.IO) {
                val contractAddress = MapUtilsKt.resolveByKeySubstring(web3Map, url)
                withContext(Dispatchers.Main) {
                    callback(contractAddress)
                }
            }

        }
    }

    fun isHomePageShown(): Boolean {
        return homePageShown
    }

    fun openUrl(url: String) {
        // The web view is shown before loading starts. Clearing the flag afterwards makes getUrl
        // report the real address. A blank url still shows the home page here, but the page type
        // reads WEB_PAGE.
        showPageFor(url)
        webView.loadUrl(url)
        homePageShown = false
    }

    val canGoBack: Boolean
        get() = webView.canGoBack()

    val canGoForward: Boolean
        get() = webView.canGoForward()

    fun getCurrentPageType(): PageType {
        return when {
            // The home flag takes precedence, so a video player child is reported only when the
            // flag is false.
            homePageShown -> PageType.HOME_PAGE
            indexOfChild(videoPlayerView) != -1 -> PageType.VIDEO_PLAYER
            else -> PageType.WEB_PAGE
        }
    }

    /** The home page has no address to share: sharing then offers the app itself. */
    fun needsShareConfirmation(): Boolean = getCurrentPageType() == PageType.HOME_PAGE

    fun getUrl(): String? {
        if (homePageShown) return ""
        // Same trimming and lookup as fetchCurrentUrl, but done synchronously on the calling
        // thread.
        val url = webView.url?.substringBeforeLast("/")
        return MapUtilsKt.resolveByKeySubstring(web3Map, url)
    }

    fun setHomePageFrameLayout(homePageShown: Boolean) {
        // Changes only what is reported; the visible child stays as it is.
        this.homePageShown = homePageShown
    }
}
