/*
 * Checked exception with an optional message; the no-argument constructor passes mask 1, so every
 * path ends in the single-message constructor.
 */
package com.solvobex.incognito.browser.downloads.hls;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HLSNotResolvedException extends Exception {
    public HLSNotResolvedException() {
        // Mask 1 discards the first argument, so this reaches super(null).
        this(null, 1, null);
    }

    public HLSNotResolvedException(String message) {
        super(message);
    }

    // Bit 1 of defaultsMask set means the message falls back to its default (null)
    public HLSNotResolvedException(String message, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? null : message);
    }
}
