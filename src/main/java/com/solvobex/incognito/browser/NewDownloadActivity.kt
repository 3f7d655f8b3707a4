/*
 * Activity that waits for the app's start-up flow and then passes its incoming link to the
 * add-download sheet. onCreate collects startupDone with a DownloadSheetCollector, which calls
 * back into applyFullScreen and getDownloadRequest; the sheet's dismiss listener finishes the
 * activity.
 */
package com.solvobex.incognito.browser

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.download.AddInitParams
import app.download.DialogType
import com.solvobex.incognito.browser.ui.helper.AppPreferences
import kotlinx.coroutines.launch
import app.util.PackageUtils
import videodownloader.DownloadLocation

class NewDownloadActivity: BaseActivity() {

  private val appLazy: App by lazy { application as App }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    lifecycleScope.launch {
      getApp().startupDone.collect(DownloadSheetCollector(this@NewDownloadActivity))
    }
  }

  private fun getApp(): App = appLazy

  /**
   * Prefers the intent's data URI and falls back to the EXTRA_TEXT extra only when that is null,
   * while a missing intent yields null.
   */
  private fun getUrlFromIntent(): String? {
    var url: String? = null
    intent?.let {
      url = if (it.data != null) {
        it.data?.toString()
      } else {
        it.getStringExtra(Intent.EXTRA_TEXT)
      }
    }
    return url
  }

  internal fun getDownloadRequest(): AddInitParams =
    AddInitParams(
      DownloadLocation.uri(),
      getUrlFromIntent(), null, null, null, null, null, false, false, false,
      DialogType.EXTERNAL_INTENT, 1020, null
    )

  internal fun applyFullScreen() = PackageUtils.setFullscreen(AppPreferences.isFullScreen, this)

  companion object

  interface OnFinishListener { fun onFinish() }
}
