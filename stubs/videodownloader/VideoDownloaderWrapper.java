package videodownloader;

import android.content.Context;

import app.download3.DownloadEntity;
import app.download3.DownloadInfo;

/**
 * Stand-in for the video_downloader dynamic feature module (Play feature delivery, not served): the
 * module is never installed here, so there is no instance.
 */
public final class VideoDownloaderWrapper {
    private VideoDownloaderWrapper() {
    }

    public static VideoDownloaderWrapper getInstance(Context context) {
        return null;
    }

    public void cancelRtmpProcess(DownloadInfo info) {
    }

    public DownloadEntity getEntity(String url) {
        return null;
    }

    public void updateYoutubeDl() {
    }
}
