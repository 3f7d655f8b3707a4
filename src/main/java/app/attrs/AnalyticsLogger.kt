package app.attrs

import android.content.Context
import android.os.Bundle
import app.monitoring.MonitoringConfig
import com.solvobex.incognito.browser.ui.helper.AppContextHolder
import com.google.firebase.analytics.FirebaseAnalytics
import io.sentry.w1_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AnalyticsLogger {
    @JvmStatic
    fun logEvent(evenName: String, bundle: Bundle? = null) {
        sendEvent(AppContextHolder.instance.context, evenName, bundle)
    }

    fun sendEvent(context: Context?, eventName: String, bundle: Bundle? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            // Spaces become underscores, e.g. "Page Opened" becomes "Page_Opened". w1_2.f still
            // gets the unmodified name.
            val name: String = eventName.replace(" ", "_")
            try {
                // A null context throws here. The catch block swallows it, so nothing is sent.
                FirebaseAnalytics.getInstance(context!!).logEvent(name, bundle)

                if (MonitoringConfig.isEnabled() && w1_2.t()) {
                    w1_2.f(eventName)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
