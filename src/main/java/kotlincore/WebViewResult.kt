/*
 * Returns isSuccess of the given value, cast to kotlin.Result.
 */
package kotlincore

/**
 * Lets Java read the outcome of a WebView check, which arrives as a kotlin.Result.
 */
object WebViewResult {
    @JvmStatic
    fun isSupported(result: Any?): Boolean = (result as Result<*>).isSuccess
}
