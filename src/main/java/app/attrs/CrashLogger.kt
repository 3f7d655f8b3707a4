/*
 * Wraps Firebase Crashlytics for log lines, recorded exceptions and custom keys. The Crashlytics
 * instance is fetched asynchronously by initialize. Until that coroutine has stored it, log and
 * the key setters write a Timber error instead, and recordException drops its message. Call
 * initialize first, or these calls only fall back.
 */
package app.attrs

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

object CrashLogger {
    /**
     * Returns the object itself, giving callers an instance-style accessor.
     */
    val instance: CrashLogger
        get() = this

    private val tag = "CrashLogger"

    /**
     * Stays null until the initialize coroutine assigns it. Until then, the calls below fall back
     * to Timber or do nothing. Volatile, so the threads that log see the IO thread's assignment.
     */
    @Volatile
    private var crashlytics: FirebaseCrashlytics? = null
    /**
     * Built on first use, which is the first call to initialize.
     */
    private val exceptionHandler by lazy { createExceptionHandler() }

    /** Creates the handler that logs failures of the initialisation coroutine */
    private fun createExceptionHandler(): CoroutineExceptionHandler = LogExceptionHandler()

    fun initialize() {
        // If getInstance throws, LogExceptionHandler logs it at info level and crashlytics stays
        // null, so every later call keeps falling back.
        CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            crashlytics = FirebaseCrashlytics.getInstance()
        }
    }

    fun log(message: String) {
        // The elvis branch runs only when crashlytics is null. "n/a" fills the key slot because a
        // plain log line has no key.
        crashlytics?.log(message) ?: logUnsetKey("n/a", message)
    }

    fun recordException(message: String) {
        // The null check happens when the coroutine runs, and a null instance drops the message
        // with no Timber fallback.
        CoroutineScope(Dispatchers.IO).launch {
            crashlytics?.recordException(LoggedException(message))
        }
    }

    fun setCustomInt(key: String, value: Int) {
        crashlytics?.setCustomKey(key, value) ?: logUnsetKey(
            key, value
        )
    }

    fun setCustomString(key: String, value: String?) {
        // A null value is stored as the string "empty", while the fallback logs the raw null.
        crashlytics?.setCustomKey(
            key, value ?: "empty"
        ) ?: logUnsetKey(key, value)
    }

    fun setCustomBoolean(key: String, value: Boolean) {
        crashlytics?.setCustomKey(key, value) ?: logUnsetKey(
            key, value
        )
    }

    private fun logUnsetKey(key: String, value: Any?) {
        Timber.e("Could not set custom key because Firebase Crashlytics is not initialised: key: $key\tValue: $value")
    }

    class LogExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.i(tag, exception.toString())
        }
    }

    /**
     * Its stack trace is captured where it is built, inside the recordException coroutine.
     */
    class LoggedException(message: String) : Throwable(message)
}
