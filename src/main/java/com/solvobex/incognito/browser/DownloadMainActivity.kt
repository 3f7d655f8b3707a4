/*
 * Runs the downloads screen: a toolbar with search, menu actions for deleting, clearing, pausing
 * and installing, an add-download button, and an error panel for the downloader feature. Work is
 * handed to three collaborators: the download engine taken from the application,
 * DownloadsViewModel for search and deletion, and the VideoDownloaderFeature object, whose status
 * LiveData drives the error panel. Results from confirmation dialogs come back through the dialog
 * view model's event stream. The activity subscribes to that stream in onResume and drops the
 * subscription in onPause and onStop, and it matches each result to its dialog by fragment tag.
 */
package com.solvobex.incognito.browser

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.format.Formatter
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import com.solvobex.incognito.browser.core.exception.SpaceFullException
import app.binding.ToolbarContainerBinding
import app.ui.adddownload.AddDownloadBottomSheet
import app.ui.adddownload.DownloadPermissionController
import app.ui.adddownload.ErrorDialog
import app.download.DownloadsViewModel
import app.download.Result
import app.download.VideoDownloaderFeature
import app.binding.progress.MimeIcons
import app.binding.progress.SdkVersionsKt
import app.util.PackageUtils
import io.reactivex.disposables.CompositeDisposable
import videodownloader.DownloadFileManager

class DownloadMainActivity : BaseActivity() {

   private lateinit var binding: ToolbarContainerBinding
   private lateinit var viewModel: DownloadsViewModel
   /**
    * Gives dialog results a channel that does not depend on the dialog fragment instance. It is
    * set in onCreate before onResume can subscribe to it.
    */
   private var dialogViewModel: ErrorDialog.DialogViewModel? = null
   private var searchView: SearchView? = null
   /**
    * Holds only the dialog-event subscription. clear() disposes it but leaves the container
    * usable, so onResume can add a new one.
    */
   private var disposables = CompositeDisposable()

   private var confirmationDialog: ErrorDialog? = null

   private lateinit var engine: DownloadFileManager
   /**
    * Points at the VideoDownloaderFeature object itself rather than a per-activity instance.
    */
   private val downloadController = VideoDownloaderFeature

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)

      // On this action the activity finishes right away, and none of the setup below runs, so
      // binding, viewModel and engine stay unset.
      if (intent?.action != null && intent?.action == "KILL_APP")
         finish()
      else {
         viewModel = ViewModelProvider(this).get(
            DownloadsViewModel::class.java
         )

         dialogViewModel = ViewModelProvider(this).get(
            ErrorDialog.DialogViewModel::class.java
         )

         // Must run before setupToolbar and setupClickListeners, because both read views through
         // binding.
         binding = ToolbarContainerBinding.inflate(layoutInflater).also {
            setContentView(it.root)
         }

         engine = (application as App).workManagerInstance
         setupToolbar()
         setupClickListeners()
         // Started before observeState, so the engine is running by the time status updates reach
         // the error panel.
         engine.start()
         observeState()
         DownloadPermissionController(this).showPermissionDialog()

         // Before Android R, this listener re-enters immersive mode whenever the system bars
         // reappear.
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            @Suppress("DEPRECATION")
            window.decorView.setOnSystemUiVisibilityChangeListener { onSystemUiVisibilityChanged(it) }
         }
      }
   }

   override fun onCreateOptionsMenu(menu: Menu): Boolean {
      menuInflater.inflate(R.menu.menu_video_downloader_all_videos, menu)

      // setupSearchView dereferences this with !!, so it depends on the menu item having a
      // SearchView action view.
      searchView = menu.findItem(R.id.menu_search).actionView as SearchView?

      menu.findItem(R.id.menu_video_downloader_install)
         .isVisible = !downloadController.isInstalled() && SdkVersionsKt.isAtLeastM()
      setupSearchView()
      return true
   }

   override fun onOptionsItemSelected(item: MenuItem): Boolean {
      when (item.itemId) {
         android.R.id.home -> {
            val intent = Intent(this, MainActivity::class.java)
            // Together these flags bring an existing MainActivity to the front and drop everything
            // above it, instead of stacking a new copy.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
         }

         R.id.menu_video_downloader_delete -> {
            onDeleteSelected()
         }

         R.id.menu_video_downloader_install -> {
            downloadController.startDownload()
         }

         R.id.menu_video_downloader_clear -> {
            clearDownloads()
         }

         R.id.menu_video_downloader_pause -> {
            pauseDownloads()
         }
      }
      // Returns true for every item, including ids not listed above.
      return true
   }

   override fun onPause() {
      super.onPause()
      // Between onPause and the next onResume, dialog results are not handled here.
      disposables.clear()
   }

   override fun onResume() {
      super.onResume()
      observeDialogResults()
   }

   override fun onStop() {
      super.onStop()
      disposables.clear()
   }

   private fun onDeleteSelected() {
      showDeleteConfirmation()
   }

   private fun setupClickListeners() {
      binding.contentBinding.dismissErrorButton.setOnClickListener(this::onDismissErrorClicked)
      binding.contentBinding.retryButton.setOnClickListener(this::onRetryClicked)
   }

   private fun onDismissErrorClicked(view: View) {
      binding.contentBinding.errorLayout.visibility = View.GONE
      // Hides the panel, records the dismissal in prefs and resets the feature status, then always
      // shows the download-failed dialog.
      appPrefs.setVideoDownloadDismissed(true)
      downloadController.resetStatus()
      showDownloadFailedDialog()
   }

   private fun onRetryClicked(view: View) {
      downloadController.startDownload()
      // Clicking the dismiss button from code runs the full dismiss path after the retry,
      // including showing the download-failed dialog.
      binding.contentBinding.dismissErrorButton.performClick()
   }

   private fun setupToolbar() {
      applyFullScreen()
      binding.toolbar.setTitle(R.string.title_video_downloader_my_files)
      setSupportActionBar(binding.toolbar)
      supportActionBar?.setDisplayHomeAsUpEnabled(true)

      // Starts with an empty query, so the list opens unfiltered.
      viewModel.clearSearch()

      binding.contentBinding.addDownloadButton.setOnClickListener(this::onAddDownloadClicked)
   }

   private fun onAddDownloadClicked(view: View) {
      showAddDownloadSheet()
   }

   private fun setupSearchView() {
      // maximum width that the query text should occupy.
      searchView!!.maxWidth = Int.MAX_VALUE
      // called when the search view is closed
      searchView!!.setOnCloseListener(this::onSearchClosed)

      // Each keystroke updates the filter; submitting applies the same query and also clears focus
      // from the field.
      searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
         override fun onQueryTextChange(newText: String): Boolean {
            viewModel.setSearchQuery(newText)
            return true
         }

         override fun onQueryTextSubmit(query: String): Boolean {
            viewModel.setSearchQuery(query)
            searchView!!.clearFocus()
            return true
         }
      })

      searchView!!.queryHint = getString(R.string.txt_video_downloader_search_downloads)
      val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
      // Looks up searchable configuration for this activity's own component.
      searchView!!.setSearchableInfo(searchManager.getSearchableInfo(componentName))
   }

   private fun onSearchClosed(): Boolean {
      viewModel.clearSearch()
      // Returning false lets SearchView carry on with its default close behaviour after the filter
      // is cleared.
      return false
   }

   private fun onSystemUiVisibilityChanged(visibility: Int) {
      // A visibility of 0 means no system UI flags are set, so the bars are showing; they are
      // hidden again only when the full-screen pref is on.
      if (appPrefs.isFullScreen && visibility == 0)
         PackageUtils.enterImmersiveMode(this)
   }

   private fun pauseDownloads() {
      engine.pauseAll()
   }

   private fun clearDownloads() {
      engine.clearAll(false)
   }

   private fun observeDialogResults() {
      // The `!!` relies on onCreate having assigned dialogViewModel.
      dialogViewModel!!.events().subscribe(this::handleDialogResult).also { disposables.add(it) }
   }

   private fun handleDialogResult(event: ErrorDialog.DialogEvent) {
      // These tags must match the ones passed to show() in showDeleteConfirmation and
      // showDownloadFailedDialog; negative clicks do nothing.
      if (event.tag == "delete_confirmation") {
         if (event.action == ErrorDialog.DialogAction.POSITIVE_BUTTON_CLICKED)
            viewModel.deleteAll()
      }
      if (event.tag == "feature_download_failed") {
         if (event.action == ErrorDialog.DialogAction.POSITIVE_BUTTON_CLICKED)
            // Opens the options menu, which holds the install item while the feature is not
            // installed.
            openOptionsMenu()
      }
   }

   private fun observeState() {
      downloadController.status.observe(this) { handleDownloadState(it) }
   }

   /**
    * Only Error results change the screen; any other result leaves the error panel as it is.
    */
   private fun handleDownloadState(it: Result?) {
      if (it is Result.Error) {
         val exception = it.exception
         var message = getString(R.string.txt_video_downloader_download_error)
         binding.contentBinding.errorLayout.visibility = View.VISIBLE
         if (exception is SpaceFullException) {
            binding.contentBinding.errorMessage.setText(R.string.txt_video_downloader_disk_space_low)

            // Free space is measured on the external storage directory.
            val availableSpace = MimeIcons.getStorageSpace(
               application,
               Uri.fromFile(Environment.getExternalStorageDirectory())
            )
            val actualFileSize = exception.size
            // Only when exception.size is above the measured storage space is the shortfall shown.
            // For example, with a size of 500 MB and 200 MB of space, the user is asked to free
            // 300 MB. Otherwise the generic error text stays.
            if (availableSpace < actualFileSize) {
               message = getString(
                  R.string.txt_video_downloader_free_up_at_least_more_space,
                  Formatter.formatFileSize(this, actualFileSize - availableSpace)
               )
            }
         }
         binding.contentBinding.errorMessage.text = message
      }
   }

   private fun showAddDownloadSheet() {
      AddDownloadBottomSheet.createEmpty().showInManager(supportFragmentManager)
   }

   private fun showDeleteConfirmation() {
      // The tag lookup stops repeated delete taps from stacking several confirmation dialogs.
      if (supportFragmentManager.findFragmentByTag("delete_confirmation") == null) {
         ErrorDialog.newInstance(
            getString(R.string.txt_video_downloader_delete_files),
            getString(R.string.txt_video_downloader_delete_confirmation_subtitle),
            0,
            getString(R.string.txt_video_downloader_delete_all),
            getString(R.string.txt_video_downloader_cancel),
            null,
            true
         ).also { it.show(supportFragmentManager, "delete_confirmation") }.also {
            confirmationDialog = it
         }
      }
   }

   private fun showDownloadFailedDialog() {
      // Unlike the delete confirmation, this dialog is shown without checking whether one with the
      // same tag is already on screen.
      ErrorDialog.newInstance(
         null,
         getString(R.string.txt_video_downloader_download_failed_title),
         0,
         getString(R.string.txt_video_downloader_try_again),
         getString(R.string.txt_video_downloader_later),
         null,
         true
      ).show(supportFragmentManager, "feature_download_failed")
   }

   fun applyFullScreen() {
      // Called from setupToolbar before the toolbar is installed as the action bar.
      PackageUtils.setFullscreen(appPrefs.isFullScreen, this)
   }

   companion object
}
