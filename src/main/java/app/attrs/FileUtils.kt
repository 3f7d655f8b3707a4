package app.attrs

import android.content.Context
import app.binding.progress.MimeIcons
import app.download3.DownloadInfo
import androidx.core.net.toFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Delete files that match the download info
 * @param downloadInfo Information about a download
 * @param fuzzyLookup if false, match files starting with the file or temp name whose extension
 * differs from that name's extension, otherwise match based on just fileName and temp name
 */
fun deleteMatchingFiles(downloadInfo: DownloadInfo, fuzzyLookup: Boolean) {
    // Without a temp name nothing is deleted, even if files for fileName exist.
    if (downloadInfo.tmpFileName == null) {
        return
    }
    val dirWithFiles = downloadInfo.dirPath.toFile()
    // The prefix is the name up to the first "_", or the whole name if there is none. For
    // "movie_1.mp4" the prefix is "movie".
    val fileName = downloadInfo.fileName.substringBefore("_")
    val tmpName = downloadInfo.tmpFileName.substringBefore("_")
    // With no "." this is the whole name.
    val fileExt = downloadInfo.fileName.substringAfterLast(".")
    val tmpExt = downloadInfo.tmpFileName.substringAfterLast(".")
    val filteredFiles = if (dirWithFiles.exists() && dirWithFiles.isDirectory) {
        if (fuzzyLookup) {
            dirWithFiles.listFiles { file ->
                file.isFile && (file.name.startsWith(fileName) || file.name.startsWith(tmpName))
            }
        } else {
            // Same-extension files are kept. With "movie_1.mp4" and "dl_1.tmp", "movie_1.mkv" is
            // deleted and "movie_1.mp4" is kept.
            dirWithFiles.listFiles { file ->
                file.isFile && ((file.name.startsWith(fileName) && !file.name.endsWith(fileExt))
                        || (file.name.startsWith(tmpName) && !file.name.endsWith(tmpExt)))
            }
        }
    } else null
    // A missing directory or a null listFiles result deletes nothing. Failed deletes are ignored.
    filteredFiles?.forEach { file ->
        file.delete()
    }
}

/** Get file based on download info */
suspend fun DownloadInfo.getFile(context: Context): File? = withContext(Dispatchers.IO) {
    // Null when neither the final nor the temp file exists.
    val fileName = getExistingFileName() ?: return@withContext null
    val uri = MimeIcons.resolve(context, dirPath, fileName)
    return@withContext uri.path?.let(::File)
}

/** Get actual file name of a download info accounting for tmp file names */
fun DownloadInfo.getExistingFileName(): String? {
    // The final name wins when both files exist.
    return if (File(dirPath.path, fileName).exists()) {
        return fileName
    } else if (tmpFileName != null && File(dirPath.path, tmpFileName).exists()) {
        tmpFileName
    } else {
        null
    }
}
