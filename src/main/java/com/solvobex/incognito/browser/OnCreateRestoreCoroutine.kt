package com.solvobex.incognito.browser

import android.os.Bundle

suspend inline fun onCreateRestore(
  activity: MainActivity,
  savedInstanceState: Bundle?,
) {
  // With no saved state a tab opens at once; restores wait on premium state.
  if (savedInstanceState == null) {
    activity.onNewTabRequested()
    return
  }
  activity.getApp().premiumState.collect(ActivityFlowCollector(activity))
}
