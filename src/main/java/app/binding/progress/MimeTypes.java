/*
 * A thin layer over Android's MimeTypeMap. It looks up types from extensions and extensions from
 * types. It also runs string tests on MIME types that decide whether a type is downloadable, a
 * stream, and which file kind it is.
 */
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
        // The extension lookup drops any query and fragment first, so "a/b.MP4?x=1" yields "MP4".
        // That is lowercased before the map lookup, since the map knows lowercase extensions.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension == null || extension.isEmpty()) return null;
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    public static String fromUrl(String url) {
        // Same result as getMimeTypeFromUrl, under a second name.
        return getMimeTypeFromUrl(url);
    }

    public static boolean isMp4Type(String mimeType) {
        // Ignores case, and a null type gives false.
        return "video/mp4".equalsIgnoreCase(mimeType);
    }

    /** The extension with its dot, as ".mp4"; null for a type that the system does not know. */
    public static String getExtension(String mimeType) {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        // Adds the dot, so the result can be appended straight to a base name.
        return extension == null ? null : "." + extension;
    }

    /** Media and files that the add-download sheet can take: not web pages, scripts or styles. */
    public static boolean isDownloadable(String mimeType) {
        if (mimeType == null) return false;
        String type = mimeType.toLowerCase();
        // The type is lowercased first, so "Text/HTML" is refused. Types such as
        // application/octet-stream or video/mp4 pass. "application/xhtml+xml" is caught by both
        // the html and the xml test.
        return !(type.startsWith("text/") || type.contains("html") || type.contains("javascript")
                || type.contains("json") || type.contains("xml"));
    }

    /** A playlist of segments (HLS), whose total size is not known ahead. */
    public static boolean isStream(String mimeType) {
        // Matches both application/vnd.apple.mpegurl and application/x-mpegurl, in any case.
        return mimeType != null && mimeType.toLowerCase().contains("mpegurl");
    }

    public static MimeIcons.FileType getFileType(String mimeType) {
        if (mimeType == null) return MimeIcons.FileType.OTHER;
        // HLS playlist types count as VIDEO even though they begin with application/.
        if (mimeType.startsWith("video/") || mimeType.contains("mpegurl")) return MimeIcons.FileType.VIDEO;
        if (mimeType.startsWith("audio/")) return MimeIcons.FileType.AUDIO;
        if (mimeType.startsWith("image/")) return MimeIcons.FileType.IMAGE;
        return MimeIcons.FileType.OTHER;
    }
}
