package io.sentry.android.timber

import android.util.Log
import io.sentry.Breadcrumb
import io.sentry.IScopes
import io.sentry.Integration
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import timber.log.Timber

/**
 * Stand-in for sentry-android-timber (not served in Sentry's version): plants a Timber tree that
 * sends log lines at or above minEventLevel to Sentry as events and those at or above
 * minBreadcrumbLevel as breadcrumbs.
 */
class SentryTimberIntegration(
    val minEventLevel: SentryLevel = SentryLevel.ERROR,
    val minBreadcrumbLevel: SentryLevel = SentryLevel.INFO
) : Integration {

    override fun register(scopes: IScopes, options: SentryOptions) {
        // The tree is never uprooted here, while sentry-android-timber's close removes it.
        Timber.plant(SentryTree(scopes))
    }

    private inner class SentryTree(private val scopes: IScopes) : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            val level = when (priority) {
                Log.VERBOSE, Log.DEBUG -> SentryLevel.DEBUG
                Log.INFO -> SentryLevel.INFO
                Log.WARN -> SentryLevel.WARNING
                Log.ERROR -> SentryLevel.ERROR
                else -> SentryLevel.FATAL
            }
            if (level.ordinal >= minBreadcrumbLevel.ordinal) {
                scopes.addBreadcrumb(Breadcrumb(message).apply { this.level = level; category = tag })
            }
            if (level.ordinal >= minEventLevel.ordinal) {
                // With a throwable, the message and tag are dropped here; sentry-android-timber's
                // event keeps them.
                if (t != null) scopes.captureException(t) else scopes.captureMessage(message, level)
            }
        }
    }
}
