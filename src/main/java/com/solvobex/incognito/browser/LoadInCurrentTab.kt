/*
 * A top-level helper that lets other code open a URL in the selected tab.
 */
package com.solvobex.incognito.browser

fun loadInCurrentTab(activity: MainActivity, url: String) {
  // Delegates to the activity so its own URL loading path is used.
  activity.loadUrl(url)
}
