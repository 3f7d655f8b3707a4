package com.solvobex.incognito.browser.core.utils.crypto;

/**
 * Message and cause are kept only in these package-visible fields and never passed to Exception,
 * so getMessage() and getCause() return null.
 */
public class URLNotResolvedException extends Exception {
    String message;

    Exception cause;

    public URLNotResolvedException(String message, Exception cause) {
        this.cause = cause;
        this.message = message;
    }

    public URLNotResolvedException(String message) {
        this.message = message;
    }
}
