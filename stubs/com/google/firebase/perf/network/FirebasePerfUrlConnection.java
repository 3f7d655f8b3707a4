package com.google.firebase.perf.network;

/**
 * Stand-in for Firebase Performance's URL connection wrapper (not served): hands the connection
 * back as it is.
 */
public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    /**
     * The connection comes back unwrapped, unlike Firebase's, which wraps it to time it.
     */
    public static Object instrument(Object connection) {
        return connection;
    }

    public static java.io.InputStream openStream(java.net.URL url) throws java.io.IOException {
        return url.openStream();
    }
}
