/*
 * Runs the browser screen: it owns the toolbar bindings, the process-wide TabManager list and the
 * WebView callbacks for every tab. openBlankTab creates and selects a tab and passes its progress
 * and title LiveData to the toolbar only while it is selected. refreshWebViews then moves the
 * selected tab's view into the content frame. Typed text goes through routeUrl and loadUrl into
 * the current tab, so every loading path needs a selected tab. Closing tabs always leaves one
 * open, because an empty list gets a fresh blank tab.
 */
package com.solvobex.incognito.browser

import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.binding.FragmentMainBinding
import app.binding.progress.InputClassifier
import app.binding.progress.InputType
import app.binding.progress.UrlUtils
import app.bookmarks.Bookmark
import app.download.BookmarkViewModel
import app.download.MainActivityViewModel
import app.fragments.MenuBottomSheet
import app.fragments.PremiumBottomSheet
import app.fragments.ScrollPosition
import app.settings.MenuItem2
import app.util.PackageUtils
import com.solvobex.incognito.browser.ui.features.settings.SettingsActivity
import app.fragments.TabsBottomSheet
import app.download.ViewModelFactory
import app.download2.TabManager
import app.web.ActionListener
import app.web.CustomWebView
import app.web.SwipeableWebView
import app.web.VisibilityAction
import app.web.WebChromeCallback
import com.solvobex.incognito.browser.core.storage.AppDatabase
import com.solvobex.incognito.browser.core.utils.crypto.CryptoDomains
import com.solvobex.incognito.browser.ui.helper.AppPreferences
import com.solvobex.incognito.browser.views.BottomTools
import kotlinx.coroutines.launch
import web3.Web3Utils
import kotlin.jvm.internal.Ref

/** The browser: tabs of web pages under an address bar, the app's launcher. */
class MainActivity : BaseActivity(), ActionListener, WebChromeCallback, MenuBottomSheet.MenuSheetClickListener {
    lateinit var binding: FragmentMainBinding
    /**
     * TabManager is a singleton object, so its tabs and selection outlive this activity instance
     * and survive recreation unchanged.
     */
    val tabManager = TabManager
    /**
     * True from onResume until onPause, and false after that.
     */
    val resumedState = MutableLiveData<Boolean>()
    private val viewModel by lazy { ViewModelProvider(this)[MainActivityViewModel::class.java] }
    private var tabsSheet: TabsBottomSheet? = null
    /**
     * Same factory and activity scope as BookmarksSheet, so both use one BookmarkViewModel.
     */
    val bookmarkViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(AppDatabase.getInstance(this)))[BookmarkViewModel::class.java]
    }
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Registered in a field initializer, because registration must happen before the activity is
     * started.
     */
    private val fileChooser = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        filePathCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(it.resultCode, it.data))
        // Cleared so each result reaches only the request that launched the chooser.
        filePathCallback = null
    }

    val mainProgressBar: View
        get() = binding.progressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.lifecycleOwner = this
        binding.setTabSource(viewModel)
        binding.setState(bookmarkViewModel)
        binding.toolbar.toolsBinding.toolbarTitle.setOnClickListener { showTabs() }
        binding.toolbar.toolsBinding.menuButton.setOnClickListener { showMenu() }
        binding.toolbar.toolsBinding.privacyButton.setOnClickListener { toggleBookmark() }
        bookmarkViewModel.messages.observe(this) { it?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() } }
        observeResumedState(this)
        // lifecycleScope starts on Dispatchers.Main.immediate, so the restore runs here until its
        // first suspension, before handleIntent below.
        lifecycleScope.launch { onCreateRestore(this@MainActivity, savedInstanceState) }
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stored so later reads of intent see the newest intent rather than the launching one.
        setIntent(intent)
        handleIntent(intent)
    }

    /** A link from another app (ACTION_WEB_SEARCH) or the privacy policy opens in the current tab. */
    private fun handleIntent(intent: Intent) {
        // The privacy flag wins over a web search intent that also carries it.
        if (intent.getBooleanExtra("privacy_url", false)) {
            loadInCurrentTab(this, getString(R.string.privacy_policy_url))
        } else if (intent.action == Intent.ACTION_WEB_SEARCH && intent.data != null) {
            // dataString is non-null whenever data is, so the assertion holds.
            loadInCurrentTab(this, intent.dataString!!)
        }
    }

    override fun onResume() {
        super.onResume()
        resumedState.value = true
        binding.toolbar.toolsBinding.editSearch.resetSearchBar()
    }

    override fun onPause() {
        resumedState.value = false
        // Only the selected tab is paused; the emptiness check avoids reading tabs[-1].
        if (tabManager.tabs.isNotEmpty()) getCurrentWebView().onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // clearCache(true) also drops each tab's disk cache.
        clearCacheCoroutine { tabManager.tabs.forEach { it.customWebView.webView.clearCache(true) } }
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // A custom view in the overlay closes first. Otherwise the tab goes back in its history,
        // and only after that does the activity handle back.
        when {
            binding.overlayFrame.childCount > 0 -> onHideCustomView()
            tabManager.tabs.isNotEmpty() && getCurrentWebView().canGoBack() -> getCurrentWebView().goBack()
            else -> super.onBackPressed()
        }
    }

    fun resumeCurrentWebView() {
        if (tabManager.tabs.isNotEmpty()) getCurrentWebView().onResume()
    }

    fun getApp(): App = application as App

    fun getTabsManager(): TabManager = tabManager

    /**
     * Throws when there is no tab, because currentTab then reads tabs[-1].
     */
    fun getCurrentWebView(): CustomWebView = tabManager.currentTab.customWebView.webView

    fun getBarController(): BottomTools = binding.toolbar

    fun onNewTabRequested() = openBlankTab()

    fun openBlankTab() {
        val tab = SwipeableWebView.create(this)
        // addTab selects the new tab, so refreshWebViews below shows it.
        tabManager.addTab(tab)
        // These observers last for the activity's lifetime; the identity check keeps a background
        // tab's progress and title off the toolbar.
        tab.customWebView.webView.loadingProgress.observe(this) { if (tab === tabManager.currentTab) showProgress(it) }
        tab.customWebView.webView.titleUpdate.observe(this) {
            if (tab === tabManager.currentTab) binding.toolbar.toolsBinding.editSearch.setTitle(it.title)
        }
        refreshWebViews()
        // The sheet may not exist yet, and then there is nothing to refresh.
        tabsSheet?.tabsAdapter?.submitTabs(tabManager.tabs)
    }

    /** Shows the selected tab, its address and the number of tabs. */
    fun refreshWebViews() {
        // Emptied first, so at most one tab view is ever in the frame; with no tabs the frame
        // stays blank and the counter shows 0.
        binding.contentFrame.removeAllViews()
        binding.toolbar.toolsBinding.toolbarTitle.text = tabManager.tabCount.toString()
        if (tabManager.tabs.isEmpty()) return
        val tab = tabManager.currentTab
        (tab.parent as? ViewGroup)?.removeView(tab)
        binding.contentFrame.addView(tab)
        showCurrentTitle()
    }

    /** The tabs sheet, with this screen handling its events. */
    fun getTabsSheet(): TabsBottomSheet =
        tabsSheet ?: TabsBottomSheet().also {
            it.setTabsListener(TabEventListener(this))
            tabsSheet = it
        }

    fun showTabs() {
        getTabsSheet().apply { tabsAdapter.submitTabs(tabManager.tabs) }
            .show(supportFragmentManager, ScrollPosition.SCROLL_TO_SELECTED)
    }

    fun showMenu() = MenuBottomSheet().apply { setMenuListener(this@MainActivity) }.show(supportFragmentManager)

    override fun onPremiumClicked() = PremiumBottomSheet.Companion.get().showBottomSheet(supportFragmentManager)

    override fun onScreenModeChanged(item: MenuItem2) = PackageUtils.setFullscreen(item.checked, this)

    override fun onSettingsClicked() = startActivity(Intent(this, SettingsActivity::class.java))

    override fun onDownloadsClicked() = startActivity(Intent(this, DownloadMainActivity::class.java))

    /** There is no history in an incognito browser. */
    override fun onHistoryClicked() {
    }

    /** The address bar shows the selected tab's page. */
    fun showCurrentTitle() {
        if (tabManager.tabs.isEmpty()) return
        binding.toolbar.toolsBinding.editSearch.setTitle(getCurrentWebView().myTitle)
    }

    fun closeAllTabs() {
        tabManager.closeAll()
        // Reopens one blank tab so currentTab stays valid.
        openBlankTab()
    }

    private fun showProgress(progress: Int) {
        binding.progressBar.progress = progress
        // Example: 45 shows the bar, while 0 and 100 hide it.
        if (progress in 1..99) showProgressBar(this) else binding.progressBar.visibility = View.GONE
    }

    /** Typed text: a web3 name is resolved, an address opens over https, anything else is searched. */
    fun routeUrl(text: String) {
        val input = text.trim()
        when (InputClassifier.companion.classify(input)) {
            InputType.WEB_3 -> lifecycleScope.launch {
                // Resolution suspends inside lifecycleScope, so the load happens later; any
                // exception shows its message as a toast and nothing loads.
                try {
                    loadUrl(resolveWeb3UrlFrom(input))
                } catch (e: Exception) {
                    Toast.makeText(this@MainActivity, e.message, Toast.LENGTH_LONG).show()
                }
            }
            InputType.URL -> loadUrl(UrlUtils.helper.ensureHttps(input))
            else -> loadUrl(UrlUtils.helper.buildSearchUrl(input, AppPreferences.searchEngineConfig))
        }
    }

    /**
     * Needs a selected tab; the url is loaded through that tab's inner web view.
     */
    fun loadUrl(url: String) = loadUrlInTab(tabManager.currentTab, url)

    /** An ipfs:// address goes whole to the resolver, a link to a web3 host by its host name. */
    suspend fun resolveWeb3UrlFrom(url: String): String =
        viewModel.resolveDomainUrl(if (CryptoDomains.isIpfsUrl(url)) url else Uri.parse(url).host ?: url)

    override fun onAction(action: VisibilityAction) {
        // Only ACTION_SHOW shows the toolbar; every other action hides it.
        binding.toolbar.visibility = if (action == VisibilityAction.ACTION_SHOW) View.VISIBLE else View.GONE
    }

    /** The star: the current page is bookmarked, or its bookmark removed. */
    fun toggleBookmark() {
        val webView = getCurrentWebView()
        // With no address yet, there is nothing to bookmark.
        val url = webView.url ?: return
        // The title falls back to the address, the time is now, and the favicon is null if none
        // has arrived.
        bookmarkViewModel.toggleBookmark(Bookmark(url, webView.myTitle ?: url, System.currentTimeMillis(), webView.favicon))
    }

    /** A page starts loading: the star follows the current tab's address. */
    override fun onReceivedIcon(webView: WebView?, url: String?, bitmap: Bitmap?) {
        // The emptiness check comes first because getCurrentWebView throws with no tab; events
        // from other tabs leave the star alone.
        if (tabManager.tabs.isNotEmpty() && webView === getCurrentWebView()) bookmarkViewModel.updateUrl(url)
    }

    override fun onReceivedTouchIconUrl(url: String, bitmap: Bitmap) {
        bookmarkViewModel.updateFavicon(url, bitmap)
    }

    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
        // Kept so onHideCustomView can tell the page the view is gone.
        customViewCallback = callback
        binding.overlayFrame.addView(view)
        binding.overlayFrame.visibility = View.VISIBLE
    }

    override fun onHideCustomView() {
        binding.overlayFrame.removeAllViews()
        binding.overlayFrame.visibility = View.GONE
        // Told after the overlay is emptied, then cleared so it is told only once.
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
    }

    /** The tab whose renderer is gone is closed; the app goes on. */
    override fun onRenderProcessGone(webView: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        // Gives -1 when the view belongs to no tab, and then nothing is closed.
        val index = tabManager.tabs.indexOfFirst { it.customWebView.webView === webView }
        if (index >= 0) closeTab(index)
        // true tells WebView the loss is handled, so the app process is not killed.
        return true
    }

    /** A link to a web3 name is resolved and loaded in its place. */
    override fun shouldOverrideUrlLoading(webView: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        if (!Web3Utils.isWeb3(if (CryptoDomains.isIpfsUrl(url)) url else request.url.host ?: "")) return false
        // A new BooleanRef for each request; since true is returned, WebView does not load this
        // url itself.
        lifecycleScope.launch { shouldOverrideUrl(Ref.BooleanRef(), webView, this@MainActivity, request) }
        return true
    }

    override fun onCompletion(mediaPlayer: MediaPlayer) {
    }

    override fun onPrepared(mediaPlayer: MediaPlayer) {
    }

    /** A loaded page goes to the detection of downloadable media. */
    override fun onUrlLoaded(webView: CustomWebView, url: String?) {
        binding.progressBar.visibility = View.GONE
        // Every finished load hides the bar and passes the url on, even when the url is null.
        viewModel.enqueueUrl(url)
    }

    override fun getVideoLoadingProgressView(): View? = null

    /**
     * false: no new window is made for pages that ask for one.
     */
    override fun onCreateWindow(webView: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean = false

    override fun onShowFileChooser(filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams) {
        // A newer request replaces an older callback that has not been answered.
        this.filePathCallback = filePathCallback
        fileChooser.launch(fileChooserParams.createIntent())
    }

    override fun setUiCallback(callback: CustomWebView) {
    }

    fun closeTab(position: Int) {
        tabManager.closeTab(position)
        // At least one tab always stays: closing the last tab opens a blank one.
        if (tabManager.tabs.isEmpty()) openBlankTab() else refreshWebViews()
        tabsSheet?.tabsAdapter?.submitTabs(tabManager.tabs)
    }
}
