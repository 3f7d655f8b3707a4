/*
 * Hands a value to the held target from a suspend call, running r and then o on the main immediate
 * dispatcher.
 */
package androidx.lifecycle

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class D_2 (private var target: e_2, context: CoroutineContext) : C_2 {

    // Values are always delivered on the main thread
    private val coroutineContext: CoroutineContext = context + Dispatchers.Main.immediate

    fun a(): e_2 = target

    override suspend fun b(value: Any?) {
        // The caller suspends until both target calls have returned.
        withContext(coroutineContext) {
            a().r()
            a().o(value)
        }
    }
}
