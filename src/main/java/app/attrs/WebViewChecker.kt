/*
 * Finds the installed WebView provider from a fixed list of candidate packages. It also checks on
 * an IO coroutine whether WebView can be used by touching CookieManager. The result goes to the
 * callback the same way as CookieCleaner: failure through the exception handler, success through
 * the completion listener.
 */
package app.attrs

import android.content.Context
import android.content.pm.PackageInfo
import android.webkit.CookieManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

object WebViewChecker {
    val instance: WebViewChecker
        get() = this

    /**
     * List order sets priority. For example, if both com.android.webview and com.android.chrome
     * report versions, com.android.webview is returned.
     */
    fun getWebViewPackage(context: Context): PackageInfo? = findPackage(
        context, listOf(
            "com.android.webview",
            "com.google.android.webview",
            "com.android.chrome",
        )
    )

    fun checkWebView(callback: ((Result<Unit>) -> Unit)?) {
        CoroutineScope(Dispatchers.IO + WebViewCallbackHandler(callback)).launch {
            // Accessing the cookie manager fails when no WebView is usable
            CookieManager.getInstance()
        }.invokeOnCompletion { exception ->
            reportSuccess(callback, exception)
        }
    }

    /** Returns the first installed package of the list that reports a version name */
    private fun findPackage(context: Context, packageNames: List<String>): PackageInfo? {
        val packageManager = context.packageManager
        for (packageName in packageNames) {
            try {
                // Throws for a package that is not installed. The empty catch skips that package
                // and the loop moves on to the next name.
                val packageInfo = packageManager.getPackageInfo(packageName, 0)
                // An installed package whose versionName is null or empty does not count as a
                // match.
                if (!packageInfo.versionName.isNullOrEmpty()) {
                    return packageInfo
                }
            } catch (t: Exception) {
            }
        }
        // Reached when no candidate is installed with a version name.
        return null
    }

    private fun reportSuccess(callback: ((Result<Unit>) -> Unit)?, exception: Throwable?) {
        // Success is reported only when the coroutine finished without an exception.
        exception ?: callback?.invoke(Result.success(Unit))
    }

    class WebViewCallbackHandler(
        private val callback: ((Result<Unit>) -> Unit)?
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Both this and the success path invoke the callback off the main thread, so UI work
            // needs a thread switch.
            callback?.invoke(Result.failure(exception))
        }
    }
}
