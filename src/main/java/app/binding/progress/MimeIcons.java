/*
 * Sorts a file name into one of four kinds through MimeTypes and maps each kind to a drawable. It
 * also cleans names for disk and works on folder Uris. resolve and getStorageSpace use only the
 * Uri's path as a file path; the context is not read.
 */
package app.binding.progress;

import android.content.Context;
import android.net.Uri;

import com.solvobex.incognito.browser.R;

import java.io.File;

/**
 * File kinds with their icons, and where a download's file lies.
 */
public final class MimeIcons {
    public enum FileType { VIDEO, AUDIO, IMAGE, OTHER }

    private MimeIcons() {
    }

    public static FileType getFileTypeFromName(String name) {
        if (name == null) return FileType.OTHER;
        // The name goes through the URL extension lookup. For example, "clip.MP4" gives video/mp4
        // and so VIDEO. A name with no known extension gives OTHER.
        return MimeTypes.getFileType(MimeTypes.getMimeTypeFromUrl(name));
    }

    public static int getIcon(FileType type) {
        switch (type) {
            case VIDEO:
                return R.drawable.ic_video_24;
            case AUDIO:
                return R.drawable.ic_audio_24;
            case IMAGE:
                return R.drawable.ic_image_24;
            default:
                // OTHER, and any kind without its own case, gets the generic file icon.
                return R.drawable.ic_file_24;
        }
    }

    /** A name that file systems take: characters they refuse become "_". */
    public static String normaliseFileName(String name) {
        // For example, "a/b:c?.txt " becomes "a_b_c_.txt". The trim runs after the swap, so spaces
        // at the ends go too.
        return name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_").trim();
    }

    /** The Uri of the file named displayName in the folder dir; the folder is made if missing. */
    public static Uri resolve(Context context, Uri dir, String displayName) {
        File folder = new File(dir.getPath());
        // Creates missing parent folders as well; a folder that exists is left as it is.
        folder.mkdirs();
        return Uri.fromFile(new File(folder, displayName));
    }

    /** Free bytes where the folder lies (its nearest existing parent). */
    public static long getStorageSpace(Context context, Uri dir) {
        File folder = new File(dir.getPath());
        // Walks up to the nearest folder that exists, because free space is read from a real path.
        // For example, a Downloads/Videos folder not yet made reports the free space of Downloads.
        while (folder != null && !folder.exists()) {
            folder = folder.getParentFile();
        }
        // Gives -1 when no part of the path exists. AddDownloadViewModel.enqueue then skips its
        // space check, because -1 is not in 0 until total.
        return folder == null ? -1 : folder.getUsableSpace();
    }
}
