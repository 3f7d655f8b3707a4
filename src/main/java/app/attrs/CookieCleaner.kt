/*
 * Clears every WebView cookie on an IO coroutine and reports the outcome to an optional callback.
 * A failure reaches the callback through CookieCallbackHandler, and a success through the job's
 * completion listener.
 */
package app.attrs

import android.webkit.CookieManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

object CookieCleaner {
    
    /**
     * Clear cookies asynchronously
     * @param callback Optional callback for completion
     */
    fun clearCookies(callback: ((Result<Unit?>) -> Unit)? = null) {
        // The handler sits in the coroutine context so that an exception thrown in this launch
        // reaches the callback as a failure.
        CoroutineScope(Dispatchers.IO + CookieCallbackHandler(callback)).launch {
            val cookieManager = CookieManager.getInstance()
            // No per-call callback is passed here, because completion is judged by the coroutine
            // ending. The flush that follows persists the now-empty store.
            cookieManager.removeAllCookies(null)
            cookieManager.flush()
        }.invokeOnCompletion { exception ->
            reportSuccess(callback, exception)
        }
    }
    
    private fun reportSuccess(callback: ((Result<Unit?>) -> Unit)?, exception: Throwable?) {
        // A non-null exception short-circuits this line, so the callback gets success only here
        // and failure only from the handler.
        exception ?: callback?.invoke(Result.success(null))
    }
    
    class CookieCallbackHandler(
        private val callback: ((Result<Unit?>) -> Unit)?
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            callback?.invoke(Result.failure(exception))
        }
    }
}
