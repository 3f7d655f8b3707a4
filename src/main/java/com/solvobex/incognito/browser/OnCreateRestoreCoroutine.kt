package com.solvobex.incognito.browser

import android.os.Bundle

suspend inline fun onCreateRestore(
  activity: MainActivity,
  savedInstanceState: Bundle?,
) {
  // With no saved state a tab opens at once; restores wait for start-up to finish.
  if (savedInstanceState == null) {
    activity.onNewTabRequested()
    return
  }
  activity.getApp().startupDone.collect(NewTabCollector(activity))
}
