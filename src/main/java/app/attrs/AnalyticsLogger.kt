/*
 * Sends named analytics events to Firebase Analytics on a background coroutine and, when crash
 * reporting is on, mirrors each event as a Sentry breadcrumb. Plain log lines are passed to
 * CrashLogger.
 */
package app.attrs

import android.content.Context
import android.os.Bundle
import config.CrashReporting
import com.solvobex.incognito.browser.ui.helper.AppContextHolder
import com.google.firebase.analytics.FirebaseAnalytics
import io.sentry.Sentry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AnalyticsLogger {
    @JvmStatic
    fun logEvent(eventName: String, bundle: Bundle? = null) {
        // Takes the context from the app-wide holder, so callers without a Context can still log.
        sendEvent(AppContextHolder.getInstance().context, eventName, bundle)
    }

    /** Adds a line to the crash log. */
    fun sendLog(message: String) {
        CrashLogger.log(message)
    }

    fun sendEvent(context: Context?, eventName: String, bundle: Bundle? = null) {
        // Each call starts its own fire-and-forget coroutine with no lifecycle, so the call
        // returns before the event is sent and nothing reports the outcome.
        CoroutineScope(Dispatchers.IO).launch {
            // Spaces become underscores, e.g. "Page Opened" becomes "Page_Opened". The Sentry
            // breadcrumb still gets the unmodified name.
            val name: String = eventName.replace(" ", "_")
            try {
                // A null context makes the !! throw inside the try, so the exception is printed
                // and the event is dropped.
                FirebaseAnalytics.getInstance(context!!).logEvent(name, bundle)

                if (CrashReporting.isEnabled() && Sentry.isEnabled()) {
                    Sentry.addBreadcrumb(eventName)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
