package com.solvobex.incognito.browser

fun observeLiveDataCoroutine(activity: MainActivity) {
  // The observer is bound to the activity lifecycle, so updates stop once it is destroyed.
  activity.loadingState.observe(activity, ObserverFunctionWrapper { showOnTrue(activity, it) })
}

private fun showOnTrue(
  activity: MainActivity,
  it: Boolean,
) {
  if (it) activity.onResumeWork()
}
