/*
 * Runs the browser screen. The bottom bar's search field and its home, menu and refresh buttons
 * drive a BrowserWebView, and the web view container reports page starts, page finishes, progress,
 * fullscreen custom views and file chooser requests back through WebViewListener. Incoming intents
 * for shared text, web searches, processed text and VIEW links become a single page load, and
 * javascript: URLs are dropped. The web view state is saved and restored when the activity is
 * recreated, and a launch counter in preferences decides when the rating sheet appears. The
 * companion's onDownloadComplete looks up a finished DownloadManager row and opens the saved file
 * in another app.
 */
package com.solvobex.incognitobrowser.lite

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DownloadManager
import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.ContextMenu
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.VideoView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.FileProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import databinding.ActivityMainBinding
import download.DownloadMenuBottomSheet
import exceptions.DownloadException
import java.io.File
import listeners.DownloadCompleteReceiver
import listeners.ExitDialogCancelListener
import listeners.ExitDialogConfirmListener
import listeners.HomeButtonClickListener
import listeners.MenuButtonClickListener
import listeners.RefreshButtonClickListener
import listeners.SearchBarFocusChangeListener
import listeners.SearchBarLongClickListener
import listeners.SearchEditorActionListener
import listeners.VideoCompletionListener
import listeners.VideoErrorListener
import rate.FirstRateBottomSheet
import util.setFullscreenMode
import webview.BrowserWebView
import webview.WebViewListener

/**
 * Becomes the container's listener through setListener in onCreate, so page, progress, custom view
 * and file chooser events from the web view land in the overrides below.
 */
class MainActivity : AppCompatActivity(), WebViewListener {
    /**
     * Holds the view passed to onShowCustomView; while it is non-null, a second custom view is
     * refused.
     */
    private var customView: View? = null
    /**
     * Wraps customView and is attached to the window's decor view, and is kept so that
     * onHideCustomView can remove exactly this container.
     */
    private var customViewContainer: FrameLayout? = null
    /**
     * Set only when the custom view's focused child is a VideoView, so that onHideCustomView knows
     * which listeners to detach.
     */
    private var customVideoView: VideoView? = null
    /**
     * Assigned and registered in onCreate, and unregistered in onDestroy.
     */
    private lateinit var downloadReceiver: DownloadCompleteReceiver
    /**
     * The web page's pending file request. The code answers it once, with a result or with null,
     * and then clears it, and any older callback gets null before a new one replaces it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private lateinit var binding: ActivityMainBinding
    /**
     * The launcher is registered in a field initializer, which runs before the activity starts, as
     * registerForActivityResult requires.
     */
    private val fileChooserLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            when (activityResult.resultCode) {
                Activity.RESULT_OK -> {
                    // parseResult turns the chooser's returned Intent into an array of selected
                    // Uris, and yields null when nothing usable came back.
                    val results = WebChromeClient.FileChooserParams.parseResult(
                        activityResult.resultCode,
                        activityResult.data
                    )

                    filePathCallback?.onReceiveValue(results)
                    filePathCallback = null
                }
                else -> {
                    // Cancellation or any other result code answers the page with null, so its
                    // file input ends with no selection.
                    filePathCallback?.onReceiveValue(null)
                    filePathCallback = null
                }
            }
        }

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The focus listener receives this bottom bar and the search bar's LayoutParams object as
        // it is before any focus change.
        binding.layoutBottomBar.run {
            val layout = searchBar.layoutParams
            searchBar.setOnFocusChangeListener(
                    SearchBarFocusChangeListener(
                            this,
                            layout
                    )
            )
        }

        // Without this registration, long presses on the web view would never reach
        // onCreateContextMenu.
        registerForContextMenu(getCurrentWebView())

        binding.run {
            layoutBottomBar.run {
                homeButton.setOnClickListener(HomeButtonClickListener(this@MainActivity, 0))

                searchBar.setOnLongClickListener(SearchBarLongClickListener(this@MainActivity))

                searchBar.etSearch.setOnEditorActionListener(
                        SearchEditorActionListener(
                                this@MainActivity
                        )
                )

                menuButton.setOnClickListener(
                        MenuButtonClickListener(
                                this@MainActivity,
                                binding
                        )
                )

                refreshButton.setOnClickListener(
                        RefreshButtonClickListener(
                                refreshButton,
                                this@MainActivity,
                                0
                        )
                )
            }

            // Loads the start page only on a fresh launch. On recreation, onRestoreInstanceState
            // reloads the saved web view state instead.
            if (savedInstanceState == null) {
                webViewContainer.loadStartPage()
            }
            webViewContainer.setListener(this@MainActivity)

            // Handles the launch intent here. handleIntent clears its action, so the onResume call
            // that follows does not load it a second time.
            handleIntent(intent)
        }

        // Listens for DownloadManager's completion broadcast for as long as the activity exists.
        downloadReceiver = DownloadCompleteReceiver(this)
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        registerReceiver(downloadReceiver, filter)

        val appName = getString(R.string.app_name)
        val preferences = getPreferences(Context.MODE_PRIVATE)
        // apply() updates the in-memory preferences at once, so the reads below already see the
        // new count. For example, 6 becomes 7 and 7 % 7 == 0, so the sheet is offered unless
        // is_rated is true.
        preferences.edit().putInt("open_counter", preferences.getInt("open_counter", 0) + 1).apply()
        // Stores the app name so the rating sheet below can read it back from the same
        // preferences.
        preferences.edit().putString("app_name", appName).apply()
        Log.i(
                "FirstRateBottomSheet",
                "init: openCounter: ${preferences.getInt("open_counter", 0)}"
        )
        // Offer the rating sheet on every seventh launch until the app has been rated
        if (preferences.getInt("open_counter", 0) % 7 == 0 && !preferences.getBoolean("is_rated", false)) {
            Log.i(
                    "FirstRateBottomSheet",
                    "init: calling show ${preferences.getInt("open_counter", 0)} ${preferences.getBoolean("is_rated", false)}"
            )
            Log.i(
                    "FirstRateBottomSheet",
                    "show: show called"
            )
            val showPreferences = getPreferences(Context.MODE_PRIVATE)
            // Falls back to an empty string if app_name is missing.
            val savedAppName = showPreferences.getString("app_name", "") ?: ""
            FirstRateBottomSheet(savedAppName).show(
                    supportFragmentManager,
                    "FirstRateBottomSheet"
            )
        }
    }

    /**
     * Runs after super, and reads the bundle written by onSaveInstanceState through
     * WebView.saveState.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        getCurrentWebView().restoreState(savedInstanceState)
    }

    override fun onCreateContextMenu(
            menu: ContextMenu,
            v: View?,
            menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        super.onCreateContextMenu(
                menu,
                v,
                menuInfo
        )
        // hitTestResult describes the element under the last touch. Its extra holds the link or
        // image URL, and when extra is null, as on plain text, no sheet is shown.
        val result = getCurrentWebView().hitTestResult

        val url = result.extra
        url?.let {
            // Only IMAGE_TYPE counts as an image. An image inside a link reports a different type
            // and is passed with isImage false.
            val isImage = result.type == WebView.HitTestResult.IMAGE_TYPE
            val downloadBottomSheet = DownloadMenuBottomSheet(
                    isImage,
                    url
            )
            Log.i(
                    "DownloadMenuBottomSheet",
                    "show: isImage: ${downloadBottomSheet.isImage}\n\nurl: ${downloadBottomSheet.url}"
            )
            downloadBottomSheet.show(
                    supportFragmentManager,
                    "DownloadMenuBottomSheet"
            )
        }
    }

    /**
     * Opens a downloaded file in another app. A file: URI is first turned into a content URI
     * through the FileProvider authority "<package>.download.provider", because file: URIs cannot
     * be handed to other apps on newer Android versions. A null URI, or no app able to show the
     * MIME type, ends in a DownloadException.
     */
    @Throws(DownloadException::class)
    private fun openDownloadAttachment(uri: Uri?, mimeType: String) {
        if (uri == null) {
            throw DownloadException("uri is null")
        }

        val uriVal =
                if ("file" == uri.scheme) {
                    val file = File(uri.path!!)
                    val fileUri = FileProvider.getUriForFile(
                            this,
                            "$packageName.download.provider",
                            file
                    )
                    fileUri
                } else uri

        val openAttachmentIntent = Intent(Intent.ACTION_VIEW)
        openAttachmentIntent.setDataAndType(
                uriVal,
                mimeType
        )
        // Lets the receiving viewer read the content URI. The assignment replaces any flags set
        // earlier on the intent.
        openAttachmentIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

        try {
            startActivity(openAttachmentIntent)
        } catch (e: ActivityNotFoundException) {
            Log.e(
                    "MainActivity",
                    "openDownloadAttachment: activityNotFound exception"
            )
            e.printStackTrace()
            throw DownloadException("activity not found exception")
        }
    }

    override fun onPageStarted(
            view: WebView?,
            url: String?,
            favicon: Bitmap?
    ) {
        binding.layoutBottomBar.refreshButton.apply {
            // The tag records which icon is showing: 1 while a page loads (close icon) and 2 once
            // it has finished (refresh icon).
            this.tag = 1
            setImageDrawable(
                    AppCompatResources.getDrawable(
                            this@MainActivity,
                            R.drawable.ic_round_close
                    )
            )
        }
        // The title and URL are refreshed both when a page starts and when it finishes, so the
        // search bar follows redirects and late titles.
        updateTitle()
        updateUrl()
    }

    override fun onPageFinished(
            view: WebView?,
            url: String?
    ) {
        Log.d(
                "MainActivity",
                "VisibilityAwareImage: onPageFinished: "
        )
        binding.layoutBottomBar.refreshButton.apply {
            this.tag = 2
            setImageDrawable(
                    AppCompatResources.getDrawable(
                            this@MainActivity,
                            R.drawable.ic_refresh
                    )
            )
        }
        updateTitle()
        updateUrl()
    }

    /**
     * Shows fullscreen web content such as HTML5 video. A null view is ignored, and while one
     * custom view is already showing, a new one is refused at once by calling onCustomViewHidden
     * on its callback.
     */
    override fun onShowCustomView(
            view: View?,
            callback: WebChromeClient.CustomViewCallback?
    ) {
        view ?: return

        if (customView != null && callback != null) {
            callback.onCustomViewHidden()
            return
        }

        customView = view
        // Both layers use MATCH_PARENT, so the content covers the whole window, bottom bar
        // included.
        customViewContainer = FrameLayout(this).apply {
            this.addView(
                    customView,
                    FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    )
            )
        }

        (window.decorView as FrameLayout).addView(
                customViewContainer,
                FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                )
        )

        // Keeps the display awake while the fullscreen content is showing. onHideCustomView turns
        // this off again.
        customView?.keepScreenOn = true
        setFullscreenMode(
                this,
                true
        )

        (view as? FrameLayout)?.let { frameLayout ->
            val focusedChild = frameLayout.focusedChild

            // Only a VideoView that has focus gets error and completion listeners. Any other
            // focused child leaves customVideoView null.
            focusedChild?.let { child ->
                if (child is VideoView) {
                    val videoView = child
                    customVideoView = videoView
                    customVideoView!!.setOnErrorListener(VideoErrorListener)
                    customVideoView!!.setOnCompletionListener(
                            VideoCompletionListener(
                                    this
                            )
                    )
                }
            }
        }
    }

    /**
     * Reverses onShowCustomView: it removes the container, restores the normal screen mode, drops
     * the references and detaches the video listeners. Moving focus to the root hands input back
     * to the main layout.
     */
    override fun onHideCustomView() {
        customViewContainer?.let {
            (window.decorView as FrameLayout).removeView(it)
        }

        customView?.keepScreenOn = false
        setFullscreenMode(
                this,
                false
        )
        customViewContainer = null
        customView = null
        customVideoView?.let {
            it.setOnCompletionListener(null)
            customVideoView!!.setOnErrorListener(null)
            customVideoView = null
        }

        binding.root.requestFocus()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(downloadReceiver)
    }

    override fun onResume() {
        super.onResume()
        handleIntent(intent)
    }

    /**
     * Passes the progress value unchanged to the bottom bar's progress bar.
     */
    override fun onProgressChanged(progress: Int) {
        binding.layoutBottomBar.progressbar.setProgress(progress)
    }

    /**
     * Back press steps in priority order: first it leaves the search field, then it goes back in
     * web history, and only when neither applies does it ask before exiting.
     */
    override fun onBackPressed() {
        when {
            binding.layoutBottomBar.searchBar.etSearch.hasFocus() -> {
                binding.layoutBottomBar.searchBar.etSearch.clearFocus()
            }
            getCurrentWebView().canGoBack() -> {
                getCurrentWebView().goBack()
            }
            else -> {
                MaterialAlertDialogBuilder(this)
                        .setMessage(getString(R.string.exit_summary))
                        .setNegativeButton(
                                getString(android.R.string.cancel),
                                ExitDialogCancelListener
                        )
                        .setPositiveButton(
                                getString(android.R.string.ok),
                                ExitDialogConfirmListener(this)
                        )
                        .show()
            }
        }
    }

    /**
     * Gives any still-pending callback null first, then asks for one openable file of any MIME
     * type through a system chooser.
     */
    override fun onShowFileChooser(callback: ValueCallback<Array<Uri>>?) {
        filePathCallback?.onReceiveValue(null)
        filePathCallback = callback
        val attachmentIntent = Intent(Intent.ACTION_GET_CONTENT)
        attachmentIntent.addCategory(Intent.CATEGORY_OPENABLE)
        attachmentIntent.type = "*/*"

        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(
                Intent.EXTRA_INTENT,
                attachmentIntent
        )

        fileChooserLauncher.launch(
                chooserIntent,
                null
        )
    }

    /**
     * Each supported action reads its text from one extra, and a VIEW intent uses its data URI.
     * Any other action leaves data null, so nothing loads, yet the action is still cleared below.
     */
    private fun handleIntent(intent: Intent?) {
        intent ?: return
        if (intent.action.isNullOrEmpty()) return
        var data: String? = null
        when (intent.action) {
            Intent.ACTION_PROCESS_TEXT -> {
                data = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT)?.toString()
            }
            Intent.ACTION_WEB_SEARCH -> {
                data = intent.getStringExtra(SearchManager.QUERY)
            }
            Intent.ACTION_SEND -> {
                data = intent.getStringExtra(Intent.EXTRA_TEXT)
            }
            Intent.ACTION_VIEW -> {
                data = intent.data?.toString()
            }
            else -> {}
        }
        // Script URLs are skipped. For example, " JavaScript:void(0)" is trimmed, its scheme
        // matches without regard to case, and nothing loads. The analytics event is logged only
        // when a URL is actually loaded.
        data?.takeIf { !isScriptUrl(it) }?.let {
            FirebaseAnalytics.getInstance(this).logEvent(
                    "lite_outside_url_opened",
                    null
            )
            getCurrentWebView().loadUrl(it)
        }
        // Handled once: onResume passes the same intent again and must not reload the link.
        intent.action = null
    }

    /**
     * Text without a scheme, such as a plain search phrase, gives a null scheme. On a null
     * receiver, Kotlin's equals returns false, so such text counts as loadable.
     */
    private fun isScriptUrl(url: String): Boolean =
        Uri.parse(url.trim()).scheme.equals("javascript", ignoreCase = true)

    /**
     * Every page action in this class goes through the view returned here: loading, navigating
     * back, saving state, the title and the URL.
     */
    fun getCurrentWebView(): BrowserWebView {
        return binding.webViewContainer.getResponsiveWebView().getWebView()
    }

    fun updateTitle() {
        // On a null title, toString() yields the text "null". updateUrl behaves the same way for a
        // null URL.
        binding.layoutBottomBar.searchBar.setTitle(getCurrentWebView().title.toString())
    }

    fun updateUrl() {
        binding.layoutBottomBar.searchBar.setUrl(getCurrentWebView().url.toString())
    }

    /**
     * The web view's state goes into the same bundle that onRestoreInstanceState later receives.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getCurrentWebView().saveState(outState)
        Log.i(
                "MainActivity",
                "onSaveInstanceState: "
        )
    }

    companion object {
        /**
         * Handles a download-complete broadcast. The download ID is read with -1 as the
         * missing-value default, its DownloadManager row is queried, and the file is opened only
         * when the status is successful and a local URI exists. Any other status, or no matching
         * row, does nothing.
         */
        fun onDownloadComplete(
                context: MainActivity,
                intent: Intent?
        ) {
            if (intent == null) throw DownloadException("Intent is null")

            val downloadManager =
                    context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val id = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID,
                    -1
            )

            if (id == -1L) throw DownloadException("Download ID returns null")

            val query = DownloadManager.Query()
            query.setFilterById(id)

            val cursor = downloadManager.query(query)

            // moveToFirst returns false when DownloadManager has no row for the ID, for example
            // after the download was removed.
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                val columnLocalUri = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
                val columnMediaType = cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE)

                val downloadStatus = cursor.getInt(columnIndex)
                // The local URI may be a file: URI, which openDownloadAttachment converts before
                // sharing it.
                val attachmentUri = cursor.getString(columnLocalUri)
                val mimeType = cursor.getString(columnMediaType)

                if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL && attachmentUri != null) {
                    try {
                        val uri = Uri.parse(attachmentUri)
                        context.openDownloadAttachment(
                                uri,
                                mimeType
                        )
                    } catch (e: Exception) {
                        // Also rewraps a DownloadException thrown by openDownloadAttachment,
                        // keeping only its message.
                        throw DownloadException(e.message ?: "Something went wrong")
                    }
                }
            }
        }
    }
}
