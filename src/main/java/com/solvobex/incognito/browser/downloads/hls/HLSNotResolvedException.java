package com.solvobex.incognito.browser.downloads.hls;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HLSNotResolvedException extends Exception {
    public HLSNotResolvedException() {
        this(null, 1, null);
    }

    public HLSNotResolvedException(String str) {
        super(str);
    }

    // Bit 1 of i set means the message falls back to its default (null)
    public HLSNotResolvedException(String str, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? null : str);
    }
}
