/*
 * Sends each message at debug level under the WebConsole tag through Timber.
 */
package app.attrs

import timber.log.Timber

/** Writes the app's tagged web-console lines to the log. */
object LogHelper {
    fun log(message: String?) {
        Timber.tag("WebConsole").d(message)
    }
}
