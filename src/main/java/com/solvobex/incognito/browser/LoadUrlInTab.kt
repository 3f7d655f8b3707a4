/*
 * Opens a URL in one given tab, whether or not that tab is selected.
 */
package com.solvobex.incognito.browser

import app.web.SwipeableWebView

fun loadUrlInTab(
  webView: SwipeableWebView,
  url: String
) {
  // Loads through the inner customWebView, not the swipeable wrapper itself.
  webView.customWebView.openUrl(url)
}
