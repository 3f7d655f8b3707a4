/*
 * Plain vals, so Java reads them through INSTANCE getters.
 */
package crashlog

/**
 * Names of the extras that carry a crash's message and stack trace to CrashLoggerActivity.
 */
object CrashIntentKeys {
    val messageKey: String = "crash_message"
    val stackKey: String = "crash_stack"
}
