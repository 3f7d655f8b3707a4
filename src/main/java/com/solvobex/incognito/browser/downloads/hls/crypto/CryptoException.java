/*
 * Unchecked exception type with no fields; throwers need not declare it.
 */
package com.solvobex.incognito.browser.downloads.hls.crypto;

public class CryptoException extends RuntimeException {
}
