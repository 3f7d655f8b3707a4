/*
 * A holder of one static check that cannot be instantiated; every status other than the two listed
 * returns false.
 */
package app.download2;

/**
 * Download status codes that a new try can cure: a broken transfer (495) or a timeout (504).
 */
public final class RetryableStatus {
    private RetryableStatus() {
    }

    public static boolean isRetryable(int statusCode) {
        return statusCode == 495 || statusCode == 504;
    }
}
