/*
 * Sorts integer status codes by fixed values: 200 is success, 193 and 197 are paused, and 400 and
 * above are errors. For example, 404 is both hasError and isFinished, while 196 is neither
 * finished nor paused.
 */
package app.download2;

/**
 * What a download's status code (see DownloadFileManager) says for the downloads list.
 */
public final class DownloadStatus {
    private DownloadStatus() {
    }

    /** The download has ended: done (200) or failed (400 and up); its row shows the file. */
    public static boolean isFinished(int status) {
        return status == 200 || hasError(status);
    }

    /** Stopped by the app (193) or paused by the user (197). */
    public static boolean isPaused(int status) {
        return status == 193 || status == 197;
    }

    public static boolean hasError(int status) {
        return status >= 400;
    }
}
