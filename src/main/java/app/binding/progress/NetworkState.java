/*
 * A snapshot read once from ConnectivityManager; its id and connected flag never change
 * afterwards. from reads both the Network object and the older NetworkInfo. Either one alone is
 * enough to build a state; only when both are missing is the result null.
 */
package app.binding.progress;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

/**
 * The active network as the download engine sees it: which one it is and whether it is up.
 */
public final class NetworkState {
    private final int networkId;
    private final boolean connected;

    private NetworkState(int networkId, boolean connected) {
        this.networkId = networkId;
        this.connected = connected;
    }

    /** Null when there is no active network. */
    public static NetworkState from(ConnectivityManager connectivityManager) {
        Network network = connectivityManager.getActiveNetwork();
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (network == null && info == null) {
            return null;
        }
        // The id is the Network's hashCode, or 0 when there is no Network. connected needs a
        // NetworkInfo that reports connected, so a Network without info counts as down.
        return new NetworkState(network != null ? network.hashCode() : 0, info != null && info.isConnected());
    }

    public int networkId() {
        return networkId;
    }

    public boolean isConnected() {
        return connected;
    }
}
