/*
 * Watches the activity's resumedState, with the activity as lifecycle owner, and resumes the
 * current WebView each time the value is true.
 */
package com.solvobex.incognito.browser

fun observeResumedState(activity: MainActivity) {
  // The observer is bound to the activity lifecycle, so updates stop once it is destroyed.
  activity.resumedState.observe(activity, ObserverFunctionWrapper { resumeOnTrue(activity, it) })
}

private fun resumeOnTrue(
  activity: MainActivity,
  it: Boolean,
) {
  if (it) activity.resumeCurrentWebView()
}
