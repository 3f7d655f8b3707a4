/*
 * Both queries may answer null, so callers must handle an unknown network.
 */
package app.download2

import android.net.NetworkCapabilities
import app.binding.progress.NetworkState

/** What the engine asks about the active network. */
interface NetworkInfoProvider {
    fun networkCapabilities(): NetworkCapabilities?

    fun networkState(): NetworkState?
}
