/*
 * Opens the url through the swipeable view's inner custom web view.
 */
package com.solvobex.incognito.browser

import app.web.SwipeableWebView

fun loadUrlOnce(
  webView: SwipeableWebView,
  url: String,
) {
  webView.customWebView.openUrl(url)
}
