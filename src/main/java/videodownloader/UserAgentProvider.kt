package videodownloader

import android.content.Context

/**
 * Holds the application context for the default download location.
 */
object UserAgentProvider {
    private lateinit var appContext: Context

    @JvmStatic
    fun initialize(context: Context) {
        appContext = context.applicationContext
    }
}
