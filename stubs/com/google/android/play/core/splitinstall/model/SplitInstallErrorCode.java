package com.google.android.play.core.splitinstall.model;

/**
 * Stand-in for Play Feature Delivery's error codes (same values).
 */
public final class SplitInstallErrorCode {
    /**
     * Only two of Play's error codes exist here.
     */
    public static final int NO_ERROR = 0;
    public static final int INSUFFICIENT_STORAGE = -10;

    private SplitInstallErrorCode() {
    }
}
