/*
 * Tries to load the resolved web3 address for a request and records success in the shared boolean
 * ref.
 */
package com.solvobex.incognito.browser

import android.webkit.WebResourceRequest
import android.webkit.WebView
import kotlin.jvm.internal.Ref

suspend inline fun shouldOverrideUrl(
  pendingCallback: Ref.BooleanRef,
  webView: WebView,
  activity: MainActivity,
  request: WebResourceRequest,
) {
  // Any failure, in resolving or in loading, leaves the ref false.
  try {
    val web3UrlToOpen = activity.resolveWeb3UrlFrom(request.url.toString())
    try {
      webView.loadUrl(web3UrlToOpen)
      pendingCallback.element = true
    } catch (_: Exception) {
      pendingCallback.element = false
    }
  } catch (_: Exception) {
    pendingCallback.element = false
  }
}
