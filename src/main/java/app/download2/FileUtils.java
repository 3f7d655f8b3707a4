/*
 * Builds the path from the info's folder Uri path and its file name, and checks that the file
 * exists at call time. A null info, folder or path gives null before any disk access.
 */
package app.download2;

import java.io.File;

import app.download3.DownloadInfo;

/**
 * Finds a download's file on disk (DownloadRepository.getFileRecord gives the record).
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** The download's file, or null when it is gone. */
    public static File find(DownloadInfo info) {
        if (info == null || info.dirPath == null || info.dirPath.getPath() == null) {
            return null;
        }
        File file = new File(info.dirPath.getPath(), info.fileName);
        return file.exists() ? file : null;
    }
}
