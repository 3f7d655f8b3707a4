package com.solvobex.incognito.browser.core.utils.crypto;

/**
 * Message and cause are kept in these package-visible fields and passed on to Exception, so
 * getMessage() shows the message.
 */
public class URLNotResolvedException extends Exception {
    String message;

    Exception cause;

    public URLNotResolvedException(String message, Exception cause) {
        super(message, cause);
        this.cause = cause;
        this.message = message;
    }

    public URLNotResolvedException(String message) {
        super(message);
        this.message = message;
    }
}
