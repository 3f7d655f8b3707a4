/*
 * Finishes the given download activity when its onFinish callback fires.
 */
package com.solvobex.incognito.browser

class FinishActivityListener(
  private val activity: NewDownloadActivity,
) : NewDownloadActivity.OnFinishListener {
  override fun onFinish() {
    activity.finish()
  }
}
