package app.binding.progress;

import android.webkit.MimeTypeMap;

/**
 * MIME types from URLs and the file kind of a MIME type.
 */
public final class MimeTypes {
    private MimeTypes() {
    }

    /** By the URL's extension; null when it has none that the system knows. */
    public static String getMimeTypeFromUrl(String url) {
        if (url == null) return null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension == null || extension.isEmpty()) return null;
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    public static String fromUrl(String url) {
        return getMimeTypeFromUrl(url);
    }

    public static MimeIcons.FileType getFileType(String mimeType) {
        if (mimeType == null) return MimeIcons.FileType.OTHER;
        if (mimeType.startsWith("video/") || mimeType.contains("mpegurl")) return MimeIcons.FileType.VIDEO;
        if (mimeType.startsWith("audio/")) return MimeIcons.FileType.AUDIO;
        if (mimeType.startsWith("image/")) return MimeIcons.FileType.IMAGE;
        return MimeIcons.FileType.OTHER;
    }
}
