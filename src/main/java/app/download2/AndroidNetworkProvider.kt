/*
 * Reports the device's network status from the platform ConnectivityManager: one method gives the
 * active network's capabilities, or null, and the other builds a NetworkState from the same
 * manager.
 */
package app.download2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.binding.progress.NetworkState
import timber.log.Timber

class AndroidNetworkProvider(private val context: Context) : NetworkInfoProvider {

    override fun networkCapabilities(): NetworkCapabilities? {
        return try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // With no active network the result is null, the same as when any lookup step throws.
            val activeNetwork = connectivityManager.activeNetwork ?: return null

            connectivityManager.getNetworkCapabilities(activeNetwork)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }


    override fun networkState(): NetworkState? {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        connectivityManager.activeNetworkInfo


        return NetworkState.from(connectivityManager)
    }
}
