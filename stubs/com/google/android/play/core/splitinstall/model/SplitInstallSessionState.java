package com.google.android.play.core.splitinstall.model;

/**
 * Stand-in for Play Feature Delivery's install session state.
 */
public final class SplitInstallSessionState {
    private final int status;
    private final int errorCode;
    private final long bytesDownloaded;
    private final long totalBytesToDownload;

    /**
     * This state has a public constructor and no session id or module names, unlike Play's.
     */
    public SplitInstallSessionState(int status, int errorCode, long bytesDownloaded,
                                    long totalBytesToDownload) {
        this.status = status;
        this.errorCode = errorCode;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
    }

    public int status() {
        return status;
    }

    public int errorCode() {
        return errorCode;
    }

    public long bytesDownloaded() {
        return bytesDownloaded;
    }

    public long totalBytesToDownload() {
        return totalBytesToDownload;
    }
}
