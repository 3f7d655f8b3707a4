package com.google.android.play.core.splitinstall.model;

/**
 * Stand-in for Play Feature Delivery's session status codes (same values).
 */
public final class SplitInstallSessionStatus {
    /**
     * Play's UNKNOWN, PENDING and other statuses are missing here.
     */
    public static final int DOWNLOADING = 2;
    public static final int DOWNLOADED = 3;
    public static final int INSTALLING = 4;
    public static final int INSTALLED = 5;
    public static final int FAILED = 6;
    public static final int CANCELED = 7;

    private SplitInstallSessionStatus() {
    }
}
