/*
 * Wraps one Handler bound to the main looper; each postDelayed call queues the action there, timed
 * from the call.
 */
package app.util

import android.os.Handler
import android.os.Looper

/** Runs actions on the main thread after a delay. */
class DelayedExecutor {
    private val handler = Handler(Looper.getMainLooper())

    fun postDelayed(action: () -> Unit, delayMillis: Long) {
        handler.postDelayed(action, delayMillis)
    }
}
