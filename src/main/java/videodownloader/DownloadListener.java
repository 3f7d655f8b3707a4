/*
 * Callbacks that DownloadFileManager always posts on the main thread: a download started, a
 * download ended, and, checked after each end, that none is running.
 */
package videodownloader;

import java.util.UUID;

/**
 * Callbacks of the download engine (DownloadFileManager) to the download service.
 */
public interface DownloadListener {
    void onDownloadStarted(UUID id);

    /** message and error are null when the download ended well, was paused or was changed. */
    void onDownloadFinished(UUID id, String message, Throwable error);

    void onAllDownloadsFinished();
}
