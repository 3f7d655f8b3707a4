/*
 * Bridges WebView chrome events to a WebChromeCallback and two LiveData streams. Media, window,
 * custom-view and file-chooser events go straight to listener when one is set. onProgressChanged
 * publishes every progress value to loadingProgress; at 100 it also reports the loaded URL to
 * listener and records it in the crash log. onReceivedTitle posts a shortened title with the URL
 * to titleData after a 500 ms delay through DelayedExecutor. Console messages carrying a tag are
 * copied into the app log, and protected-media permission requests are granted here.
 */
package browser.web

import android.graphics.Bitmap
import android.media.MediaPlayer
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.lifecycle.MutableLiveData

import app.attrs.LogHelper
import app.attrs.CrashLogger
import app.binding.progress.TextUtilsKt
import app.util.DelayedExecutor
import app.web.CustomWebView
import app.web.WebChromeCallback

import timber.log.Timber

/**
 * Chrome client that forwards media, window and full-screen events to [listener]
 * and publishes the loading progress and the page title.
 */
class BrowserChromeClient(
    private var listener: WebChromeCallback?,
    private val loadingProgress: MutableLiveData<Int>,
    private val titleData: MutableLiveData<TitleUpdate>
) : WebChromeClient(), MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * Holds the latest in-progress value and goes back to 0 once a load reaches 100.
     */
    private var progress: Int = 0
    private val handler = DelayedExecutor()


    override fun getVideoLoadingProgressView(): View? {
        return listener?.getVideoLoadingProgressView()
    }

    override fun onCompletion(mp: MediaPlayer) {
        listener?.onCompletion(mp)
    }

    override fun onConsoleMessage(message: ConsoleMessage?): Boolean {
        val text = message?.message()

        // Tagged console output is written to the app log without its tag.
        if (message != null) {
            val line = message.message() ?: ""
            if (line.contains("[ROBIN]")) {
                LogHelper.log(text?.replace("[ROBIN]", ""))
            }
        }

        return super.onConsoleMessage(message)
    }

    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        // When listener is null or declines, the result is false, so WebView opens no new window.
        return listener?.onCreateWindow(view, isDialog, isUserGesture, resultMsg) == true
    }

    override fun onHideCustomView() {
        super.onHideCustomView()
        Timber.d("ChromeClient: onHideCustomView")
        listener?.onHideCustomView()
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        val resources = request?.resources

        if (resources != null) {
            for (resource in resources) {
                // Only the protected-media resource is granted, even if the request also asks for
                // others; requests without it fall through to the base handling.
                if (resource == PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID) {
                    request?.grant(arrayOf(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID))
                    return
                }
            }
        }

        super.onPermissionRequest(request)
    }

    override fun onPrepared(mp: MediaPlayer) {
        listener?.onPrepared(mp)
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        // A value of 100 marks the finished load; the cast below expects view to be a
        // CustomWebView.
        if (newProgress == 100) {
            println("TESTING_INDICATOR: onPageFinished")
            progress = 0
            loadingProgress.value = newProgress
            listener?.onUrlLoaded(view as CustomWebView, view.url)
            CrashLogger.setCustomString("last_url", view.url ?: "empty")
        } else {
            this.progress = newProgress
            loadingProgress.value = newProgress
        }
    }

    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
        super.onReceivedIcon(view, icon)

        // The icon is forwarded only when both the bitmap and the view's current URL are non-null.
        if (icon != null) {
            view?.url?.let {
                listener?.onReceivedTouchIconUrl(it, icon)
            }
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        val webView = view as CustomWebView

        // The title comes from webView.myTitle rather than the title argument, passed through
        // stripAndTruncate with a limit of 20.
        val realTitle = TextUtilsKt.stripAndTruncate(webView.myTitle.toString(), 20)

        // The title is fixed now, but webView.url is read when the task runs 500 ms later;
        // postValue lets the update come from a non-main thread.
        handler.postDelayed(
            {
                titleData.postValue(TitleUpdate(realTitle, webView.url))
            },
            500
        )

        super.onReceivedTitle(view, title)
    }


    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        super.onShowCustomView(view, callback)
        Timber.d("ChromeClient: onShowCustomView")
        listener?.onShowCustomView(view, callback)
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // Returning true tells WebView the chooser is handled here, so listener is responsible for
        // answering filePathCallback.
        listener?.onShowFileChooser(filePathCallback, fileChooserParams)
        return true
    }

}
