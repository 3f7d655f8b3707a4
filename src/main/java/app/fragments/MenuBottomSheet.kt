/*
 * Shows a bottom sheet that pairs a grid of browser menu actions with a list of videos found for
 * download. onViewCreated binds the layout and fetches three activity-scoped view models. It then
 * builds both adapters and wires preferences, menu items, observers and a download-count
 * subscription in a fixed order. A menu click toggles an entry in the shared menuItems list,
 * stores the new value through AppPreferences, and then reloads the tab, changes the theme or
 * opens another sheet. A video picked in the download list goes through downloadListener to
 * prepareDownload, which fills AddDownloadViewModel.params and submits them, while navigation
 * requests reach the host through MenuSheetClickListener.
 */
package app.fragments

import app.base.BaseBottomSheet
import app.defaults.DownloadDefaults
import app.download.AddDownloadViewModel
import app.download.BarType
import app.download.DownloadsViewModel
import app.download.MainActivityViewModel
import app.download.VideoDownloaderFeature
import app.download3.DownloadEntity
import app.binding.DownloadsBaseBinding
import app.binding.progress.BiometricHelper
import app.binding.progress.SwipeToDeleteCallback
import app.settings.MenuItem2
import app.settings.MenuItemId
import app.download2.TabManager
import app.ui.lists.DownloadAdapter
import app.attrs.AnalyticsLogger
import com.solvobex.incognito.browser.MainActivity
import com.solvobex.incognito.browser.R
import com.solvobex.incognito.browser.ui.helper.AppPreferences
import com.solvobex.incognito.browser.ui.helper.MenuItemFactory
import com.solvobex.incognito.browser.ui.helper.ThemeManager
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.webkit.WebViewFeature
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import adapters.MenuAdapter
import videodownloader.DownloadLocation

/**
 * The sheet is its own View.OnClickListener for the buttons registered in setClickListeners.
 * onClick acts only on the ids it matches.
 */
class MenuBottomSheet : BaseBottomSheet(), View.OnClickListener {

    // Interfaces
    interface MenuSheetClickListener {
        /**
         * The sheet calls every method here through menuListener with a safe call, so nothing
         * happens if setMenuListener was never called.
         */
        fun onPremiumClicked()
        fun onScreenModeChanged(item: MenuItem2)
        fun onSettingsClicked()
        fun onDownloadsClicked()
        fun onHistoryClicked()
    }

    /**
     * downloadListener below implements this, and that instance is passed to DownloadAdapter so a
     * chosen entity reaches prepareDownload.
     */
    interface DownloadListener {
        fun onDownloadAdded(entity: DownloadEntity)
    }

    // ViewModels
    private lateinit var mainActivityViewModel: MainActivityViewModel
    private lateinit var downloadsViewModel: DownloadsViewModel
    private lateinit var addDownloadViewModel: AddDownloadViewModel

    // Adapters
    private lateinit var menuItemAdapter: MenuAdapter
    private lateinit var downloadableAdapter: DownloadAdapter

    // Layout & Data
    private lateinit var binding: DownloadsBaseBinding
    private lateinit var menuItemsLayoutManager: GridLayoutManager
    /**
     * This is the backing list given to MenuAdapter. loadMenuItems refills it and
     * updateMenuItemState changes entries in place, so the adapter must be notified after each
     * change.
     */
    private val menuItems = mutableListOf<MenuItem2>()

    private lateinit var preferenceManager: AppPreferences

    // External Interaction
    private var menuListener: MenuSheetClickListener? = null

    // State
    private var disposable: Disposable? = null
    /**
     * When true, loadMenuItems drops PREMIUM and AD_BLOCKER toggles directly. When false, RATE is
     * dropped and AD_BLOCKER opens PremiumBottomSheet instead.
     */
    private var isPremium = true

    /**
     * Forwards entities from the adapter to prepareDownload, which returns at once for a null
     * entity.
     */
    private val downloadListener = object : DownloadListener {
        override fun onDownloadAdded(entity: DownloadEntity) {
            prepareDownload(entity)
        }
    }

    override val layoutId = R.layout.downloads_base

    companion object {}

    /**
     * Disposing here ends the download-count stream together with the view, so updateMenuBadge is
     * not called once the view is gone.
     */
    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }

    /**
     * Menu events that arrive before this is called, or while it is unset, are dropped.
     */
    fun setMenuListener(listener: MenuSheetClickListener) {
        this.menuListener = listener
    }

    /**
     * Call order matters. preferenceManager must be set before loadMenuItems reads the dark-mode
     * flag. menuItemAdapter is created in setupMenuList, which must run before
     * observeDownloadEvents and subscribeToDownloadCount use it; reading a lateinit field too
     * early throws UninitializedPropertyAccessException.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = DownloadsBaseBinding.bind(view)

        // All three view models are scoped to the activity, so the sheet shares their state with
        // the rest of the activity, and a newly shown sheet finds the same data.
        mainActivityViewModel = ViewModelProvider(requireActivity()).get(MainActivityViewModel::class.java)
        addDownloadViewModel = ViewModelProvider(requireActivity()).get(AddDownloadViewModel::class.java)
        downloadsViewModel = ViewModelProvider(requireActivity()).get(DownloadsViewModel::class.java)


        downloadableAdapter = DownloadAdapter(
            addDownloadViewModel,
            mainActivityViewModel,
            requireContext(),
            downloadListener
        )
        // Tablets get 4 columns and phones 8. updateSpanCount repeats this rule after
        // configuration changes, so both places must stay in step.
        val isTablet = BiometricHelper.isTablet(requireContext())
        val spanCount = if (isTablet) 4 else 8
        menuItemsLayoutManager =
            GridLayoutManager(requireContext(), spanCount)

        initPreferences()
        loadMenuItems()
        setClickListeners()
        setupMenuList()
        observeViewModels()
        observeDownloadEvents()
        subscribeToDownloadCount()
    }

    /**
     * Returns without acting when a fragment with this tag exists, when this instance is already
     * added, or when the manager has saved its state; committing after state is saved would throw
     * IllegalStateException. The transaction removes this instance before adding it again under
     * the tag.
     */
    fun show(fragmentManager: FragmentManager) {
        if (fragmentManager.findFragmentByTag("MenuBottomSheet") != null || isAdded || fragmentManager.isStateSaved) return
        show(fragmentManager.beginTransaction().remove(this), "MenuBottomSheet")
        AnalyticsLogger.logEvent("MenuBottomSheet shown")
    }



    /**
     * Only these three ids react. A click from any other view, or a null view, falls through the
     * when and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close_button -> dismissSheet()
            R.id.settings -> {
                AnalyticsLogger.sendEvent(requireContext(), "settings opened")
                menuListener?.onSettingsClicked()
            }
            R.id.histories -> menuListener?.onHistoryClicked()
        }
    }

    fun dismissSheet() = dismiss()

    /**
     * Both the height limit and the column count depend on screen size and type, so both are
     * recomputed after rotation or resize.
     */
    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        adjustSheetHeight()
        updateSpanCount()
    }

    /**
     * Writes true only when the item is checkable and checked. An unchecked item leaves the stored
     * force-dark value as it was.
     */
    private fun applyForceDarkPreference(item: MenuItem2) {
        if (item.checkable && item.checked) {
            preferenceManager.setForceDark(true)
        }
    }

    private fun initPreferences() {
        preferenceManager = AppPreferences
    }

    /**
     * Stores checked under the id's name, the same key loadMenuItems reads with getFlag when it
     * rebuilds the list.
     */
    private fun persistMenuItem(item: MenuItem2) {
        AppPreferences.setBoolean(item.id.name, item.checked)
    }

    private fun saveAdBlocker(item: MenuItem2) {
        if (item.checkable) {
            preferenceManager.setAdBlockerEnabled( item.checked)
        }
    }

    /**
     * The reload runs even for a non-checkable item, and because reloadPage dismisses, this path
     * always closes the sheet.
     */
    private fun saveDesktopMode(item: MenuItem2) {
        if (item.checkable) {
            preferenceManager.setDesktopMode( item.checked)
        }
        reloadPage()
    }

    /**
     * The host activity must be MainActivity, or the cast throws ClassCastException. Used after
     * ad-block and desktop-mode changes; it reloads the current tab's web view and then closes the
     * sheet.
     */
    private fun reloadPage() {
        val activity = requireActivity() as MainActivity
        activity.getTabsManager().currentTab.customWebView.webView.reload()
        dismissSheet()
    }

    /**
     * Stores the flag and switches ThemeManager to the matching theme name. A non-checkable item
     * changes neither.
     */
    private fun saveNightMode(item: MenuItem2) {
        if (item.checkable) {
            if (item.checked) {
                AppPreferences.setDarkMode(true)

                ThemeManager.INSTANCE.setTheme("dark")
            } else {
                AppPreferences.setDarkMode(false)

                ThemeManager.INSTANCE.setTheme("light")
            }
        }
    }

    private fun observeViewModels() {

        // Swiping a row deletes the download at that adapter position through
        // mainActivityViewModel.removeDownloadAt.
        ItemTouchHelper(swipeToDeleteCallback).attachToRecyclerView(binding.downloadsList)

        mainActivityViewModel.toolbarState.observe(this) { state ->
            binding.group.visibility = state.indicatorVisibility
            // The empty view shows only when no videos are available and inProgressVisibility is
            // zero or less. Otherwise it is gone.
            binding.emptyContainer.visibility =
                if (state.videosAvailableToDownload == 0 && state.inProgressVisibility <= 0) View.VISIBLE else View.GONE
        }

        binding.downloadsList.adapter = downloadableAdapter

        // Holds the list size from the previous emission. Both the observer below and the delayed
        // scroll read it.
        var size = 0
        mainActivityViewModel.downloads.observe(this) { downloads ->

            if (downloads.size > size) {
                binding.downloadsList.smoothScrollToPosition(size)
            }
            size = downloads.size

            binding.titleText.text = getString(R.string.videos_available)
            binding.countText.text = downloads.size.toString()

            // An empty list hides the whole list container. The count text still shows 0.
            binding.listContainer.visibility = if (downloads.size < 1) View.GONE else View.VISIBLE


            downloadableAdapter.submitDownloads(downloads)
            // The sheet height depends on the download count, so it is recomputed after every list
            // update.
            adjustSheetHeight()
        }

        addDownloadViewModel.downloadResult.observe(this) { response ->
            downloadableAdapter.updateStatus(response)
        }

        // onViewCreated runs on the main thread, whose looper is non-null. After 500 ms this
        // scrolls to whatever size the observer has recorded by then.
        Handler(Looper.myLooper()!!).postDelayed({ //scroll list
            binding.downloadsList.smoothScrollToPosition(size)
        }, 500)
    }

    private fun updateMenuBadge(count: Int) {
        menuItemAdapter.updateDownloadCount(count)
    }

    private fun setClickListeners() {
        binding.resumeButton.setOnClickListener(this)
        binding.pauseButton.setOnClickListener(this)
        binding.cancelButton.setOnClickListener(this)
    }

    /**
     * Each downloader status is passed to the menu adapter, so menuItemAdapter must already exist
     * when the first value is delivered.
     */
    private fun observeDownloadEvents() {
        VideoDownloaderFeature.status.observe(this) { result ->
            menuItemAdapter.setDownloadStatus(result)
        }
    }

    /**
     * Counts are produced on the io scheduler and delivered on the main thread, where the adapter
     * may be touched. After an error RxJava ends the stream, so the badge stops updating for the
     * rest of this view.
     */
    private fun subscribeToDownloadCount() {
        // Kept so that `onDestroyView` can dispose it.
        disposable = downloadsViewModel.observeTotalDownloads()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { count -> updateMenuBadge(count) },
                { error -> printError(error) }
            )
    }

    private fun setupMenuList() {
        menuItemAdapter = MenuAdapter(menuItems)
        menuItemAdapter.setOnMenuItemClickListener(object : MenuAdapter.OnMenuItemClickListener {
            override fun onMenuItemClick(menuItem: MenuItem2, position: Int) {
                // Ids without a branch are ignored. The branches after updateMenuItemState read
                // menuItem.checked as the new state, which holds when the adapter passes the list
                // element at position.
                when (menuItem.id) {
                    MenuItemId.SHARE -> {
                        AnalyticsLogger.sendEvent(requireContext(), "share clicked")
                        sharePage()
                    }

                    MenuItemId.FIND -> {
                        updateMenuItemState(position, menuItem)
                        AnalyticsLogger.sendEvent(requireContext(), "find in page clicked")
                        mainActivityViewModel.setBottomTools(BarType.FIND_BAR)
                        dismissSheet()
                    }

                    // This item is only in the list when isPremium is false, because loadMenuItems
                    // drops it otherwise.
                    MenuItemId.PREMIUM -> {
                        updateMenuItemState(position, menuItem)
                        menuListener?.onPremiumClicked()
                    }

                    MenuItemId.RATE -> {
                        AnalyticsLogger.sendEvent(requireContext(), "rate_clicked")
                        updateMenuItemState(position, menuItem)
                        showRatingDialog()
                    }

                    MenuItemId.DOWNLOAD -> {
                        updateMenuItemState(position, menuItem)
                        AnalyticsLogger.sendEvent(requireContext(), "downloads opened")
                        menuListener?.onDownloadsClicked()
                    }

                    MenuItemId.BOOKMARKS -> {
                        AnalyticsLogger.sendEvent(requireContext(), "bookmarks_clicked")
                        val bookmarksSheet = BookmarksSheet()
                        bookmarksSheet.showSheet(parentFragmentManager)
                    }

                    MenuItemId.AD_BLOCKER -> {
                        // The return leaves the click callback, so a non-premium user sees the
                        // premium sheet and the item is neither toggled nor saved.
                        if (!isPremium) {
                            val sheet = PremiumBottomSheet.Companion.get()
                            sheet.showBottomSheet(parentFragmentManager)
                            return
                        }
                        // Read before the toggle below: checked now means the user turns it off.
                        if (!menuItem.checked) {
                            AnalyticsLogger.sendEvent(requireContext(), "ad block enabled")
                        } else {
                            AnalyticsLogger.sendEvent(requireContext(), "ad block disabled")
                        }
                        // Toggling and saving come before reloadPage, so the stored value is in
                        // place when the tab reloads and the sheet closes.
                        updateMenuItemState(position, menuItem)
                        saveAdBlocker(menuItem)
                        reloadPage()
                    }

                    MenuItemId.SCREEN_MODE -> {
                        updateMenuItemState(position, menuItem)
                        menuListener?.onScreenModeChanged(menuItem)
                        // The host is told first, then the value is stored. The fullscreen flag
                        // below only affects this sheet's dialog window, and the sheet stays open.
                        preferenceManager.setFullScreen(menuItem.checked)
                        if (menuItem.checked) {
                            AnalyticsLogger.sendEvent(
                                requireContext(),
                                "full screen enabled"
                            )
                            dialog?.window?.setFlags(
                                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN
                            )
                        } else {
                            AnalyticsLogger.sendEvent(
                                requireContext(),
                                "full screen disabled"
                            )
                            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        }
                    }

                    MenuItemId.DESKTOP_MODE -> {
                        updateMenuItemState(position, menuItem)
                        if (menuItem.checked) {
                            AnalyticsLogger.sendEvent(
                                requireContext(),
                                "desktop mode enabled"
                            )
                        } else {
                            AnalyticsLogger.sendEvent(
                                requireContext(),
                                "desktop mode disabled"
                            )
                        }
                        // saveDesktopMode stores the flag, reloads the tab and closes the sheet.
                        saveDesktopMode(menuItem)
                    }

                    MenuItemId.NIGHT_MODE -> {
                        updateMenuItemState(position, menuItem)
                        if (menuItem.checked) {
                            AnalyticsLogger.sendEvent(
                                requireContext(),
                                "night mode enabled"
                            )
                        } else {
                            AnalyticsLogger.sendEvent(
                                requireContext(),
                                "night mode disabled"
                            )
                        }
                        saveNightMode(menuItem)
                        // The force-dark preference is written only when the WebView reports no
                        // FORCE_DARK support. The sheet closes in either case.
                        if (!WebViewFeature.isFeatureSupported("FORCE_DARK"))  {
                            applyForceDarkPreference(menuItem)
                        }
                        dismissSheet()
                    }
                }
            }
        })

        // The menu grid is shown in historyList, using the grid manager whose span count
        // updateSpanCount later changes.
        binding.historyList.apply {
            layoutManager = menuItemsLayoutManager
            adapter = menuItemAdapter
            visibility = View.VISIBLE
        }
    }

    /**
     * Clears first so repeated calls do not duplicate entries, and keeps at most one of PREMIUM
     * and RATE depending on isPremium. A checkable item is replaced by a copy whose checked flag
     * comes from stored preferences: NIGHT_MODE from isDarkMode, any other from the flag keyed by
     * its id name. Non-checkable items are added as built.
     */
    private fun loadMenuItems() {
        menuItems.clear()
        val defaultItems = MenuItemFactory().buildMenuItems(requireContext())
        for (item in defaultItems) {
            when {
                item.id == MenuItemId.PREMIUM && isPremium -> continue
                item.id == MenuItemId.RATE && !isPremium -> continue
            }
            if (item.checkable) {
                if (item.id == MenuItemId.NIGHT_MODE){
                    menuItems.add(item.copy(item.id, item.name, item.drawable, item.checkable, preferenceManager.isDarkMode(requireContext()), item.isPremium))
                } else {
                    menuItems.add(item.copy(item.id, item.name, item.drawable, item.checkable, AppPreferences.getFlag(item.id.name), item.isPremium))
                }
            } else {
                menuItems.add(item)
            }
        }
    }

    /**
     * Only checkable items change. The entry at position is flipped, its row is redrawn and the
     * value is stored, while any other item passes through untouched.
     */
    private fun updateMenuItemState(position: Int, menuItem: MenuItem2) {
        if (menuItems[position].checkable) {
            menuItems[position].checked = !menuItem.checked
            menuItemAdapter.notifyItemChanged(position)
            persistMenuItem(menuItem)
        }
    }
    private fun prepareDownload(entity: DownloadEntity?) {
        if (entity == null) return
        // The fetch state is set to FETCHED before params are filled and submitted. A null entity
        // returns before any of this.
        addDownloadViewModel.fetchState.setValue(
            AddDownloadViewModel.FetchState(AddDownloadViewModel.FetchStatus.FETCHED)
        )
        val params = addDownloadViewModel.params
        // `submitDownload` receives these pairings: `id` in `downloadId`, `thumbnailUrl` in
        // `etag`, `formatId` in `subtitle`, `isLiveStreaming` in `partialSupport`, `duration` in
        // `priority`. Whatever reads the params must use the same mapping.
        params.setDownloadId(entity.id)
        params.setFileName(entity.getFileName(requireActivity()))
        // Every download goes to the directory from DownloadLocation, whatever the entity holds.
        params.setDirPath(DownloadLocation.downloadDir())
        params.userAgent = entity.userAgent
        params.referrer = entity.webpageUrl
        params.url = entity.downloadUrl
        params.etag = entity.thumbnailUrl
        params.title = entity.title
        params.subtitle = entity.formatId
        params.mimeType = entity.mimeType
        params.partialSupport = entity.isLiveStreaming
        params.priority = entity.duration
        // The retry count comes from DownloadDefaults, not from the entity.
        params.retry = DownloadDefaults.retry()
        addDownloadViewModel.submitDownload()
    }

    private fun showRatingDialog() {
        val sheet = RateAppSheet.Companion.newInstance()
        sheet.showRateSheet(parentFragmentManager)
    }

    /**
     * Does nothing when the current tab has no URL. A tab that needs confirmation opens
     * ShareConfirmationSheet and closes this sheet; any other tab gets a plain-text ACTION_SEND.
     * Any exception while reading the tab or starting the activity is caught and printed, and the
     * sheet stays open.
     */
    private fun sharePage() {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            val currentTab = TabManager.currentTab
            val currentUrl = currentTab.customWebView.getUrl()
            if (currentUrl != null) {
                if (currentTab.customWebView.needsShareConfirmation()) {
                    val confirmationSheet = ShareConfirmationSheet()
                    confirmationSheet.showDialog(parentFragmentManager)
                    dismissSheet()
                } else {
                    val currentTitle: String? =
                        currentTab.customWebView.webView.title
                    shareIntent.type = "text/plain"
                    shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        ((" " + currentUrl + " [" + currentTitle + "] " + getString(R.string.vpn_download_link)).trim() + "\n\n" + "Shared via myapp.example")
                    )
                    startActivity(shareIntent)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On a 2000-pixel-tall screen the caps are 700 px on tablets (35%) and 500 px on phones (25%).
     * Tablets wrap content for up to 3 downloads and use the cap from 4 on. Phones wrap for 0 or 1
     * and use the cap from 2 on, and a null list always wraps.
     */
    private fun adjustSheetHeight() {
        val height = resources.displayMetrics.heightPixels
        val tabletHeight = (height * 0.35).toInt()
        val phoneHeight = (height * 0.25).toInt()

        val downloads = mainActivityViewModel.downloads.value
        val layoutHeight = if (downloads != null) {
            if (BiometricHelper.isTablet(requireContext())) {
                if (downloads.size <= 3) ViewGroup.LayoutParams.WRAP_CONTENT else tabletHeight
            } else {
                if (downloads.size > 1) phoneHeight else ViewGroup.LayoutParams.WRAP_CONTENT
            }
        } else ViewGroup.LayoutParams.WRAP_CONTENT

        binding.toolbarContainer.layoutParams.height = layoutHeight
        binding.toolbarContainer.requestLayout()
    }

    /**
     * Uses the same tablet and phone rule as onViewCreated, then lays out again so the grid takes
     * the new column count.
     */
    private fun updateSpanCount() {
        val isTablet = BiometricHelper.isTablet(requireContext())
        val spanCount = if (isTablet) 4 else 8
        menuItemsLayoutManager.spanCount = spanCount
        menuItemsLayoutManager.requestLayout()
    }

    /**
     * Serves as the error handler of the download-count subscription. It only prints the stack
     * trace.
     */
    private fun printError(throwable: Throwable?) {
        throwable?.printStackTrace()
    }

    /**
     * Lazy, so requireContext runs on first use in observeViewModels, while the fragment is
     * attached.
     */
    private val swipeToDeleteCallback: SwipeToDeleteCallback by lazy { createSwipeToDeleteCallback() }

    private fun createSwipeToDeleteCallback(): SwipeToDeleteCallback {
        return SwipeToDeleteCallback(requireContext(), { position ->
            mainActivityViewModel.removeDownloadAt(position)
        })
    }

}
