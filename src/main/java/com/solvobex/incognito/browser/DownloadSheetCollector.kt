/*
 * Collects a Boolean flow and, on each true value, sets full screen, logs an event and shows the
 * add-download sheet, whose dismissal finishes the activity.
 */
package com.solvobex.incognito.browser

import app.attrs.AnalyticsLogger
import app.ui.adddownload.AddDownloadBottomSheet
import kotlinx.coroutines.flow.FlowCollector

internal class DownloadSheetCollector(
  private val activity: NewDownloadActivity,
) : FlowCollector<Boolean> {
  override suspend fun emit(value: Boolean) {
    // False values are ignored, and each true value shows another sheet.
    if (value) {
      activity.applyFullScreen()
      AnalyticsLogger
        .logEvent("NewDownloadActivity Started")
      AddDownloadBottomSheet
        .createWithParams(activity.getDownloadRequest())
        .apply { setDismissListener(FinishActivityListener(this@DownloadSheetCollector.activity)) }
        .showInManager(activity.supportFragmentManager)
    }
  }
}
