/*
 * Holds one download as an immutable-style value: download and page URLs, status, size, title,
 * MIME type, user agent and related metadata, with only webpageUrl and status required non-null.
 * New entries come from fromUrl, which derives a title from the URL and fills defaults through the
 * mask constructor. Changes produce new instances through copy or the bitmask copy$default, which
 * copyWithError uses. getFullFileName joins a display name built from the title with an extension
 * chosen from the explicit extension, the MIME type or the page URL.
 */
package app.download3;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.solvobex.incognito.browser.R;

import app.binding.progress.MimeIcons;
import app.binding.progress.MimeTypes;
import app.binding.progress.UrlUtils;

import app.hls.HlsUtil;

import kotlin.text.StringsKt;

import java.util.Random;

public final class DownloadEntity {
    public static final Companion Companion = new Companion(null);
    /**
     * Set to new Random().nextInt() when the mask constructor defaults it, as fromUrl does.
     */
    private final int id;
    private final String downloadUrl;
    private final String webpageUrl;
    /**
     * Epoch milliseconds from System.currentTimeMillis() when defaulted.
     */
    private final long creationDate;
    private final Status status;
    private final String thumbnailUrl;
    /**
     * fromUrl stores -2 here; the mask constructor has no default for this field.
     */
    private final long size;
    private final String title;
    private final String mimeType;
    private final String userAgent;
    private final int duration;
    private final String extension;
    private final String errorMessage;
    private boolean isExternalDownloader;
    private boolean isLiveStreaming;
    private String formatId;

    // Each set bit of mask keeps this entity's value for the matching field instead of the argument.
    public static DownloadEntity copy$default(DownloadEntity entity, int id, String downloadUrl, String webpageUrl, long creationDate, Status status, String thumbnailUrl, long size, String title, String mimeType, String userAgent, int duration, String extension, String errorMessage, boolean isExternalDownloader, boolean isLiveStreaming, String formatId, int mask, Object marker) {
        // Bit values double from 1 for id up to 32768 for formatId, following the parameter order;
        // the marker argument is ignored.
        return entity.copy((mask & 1) != 0 ? entity.id : id,
                (mask & 2) != 0 ? entity.downloadUrl : downloadUrl,
                (mask & 4) != 0 ? entity.webpageUrl : webpageUrl,
                (mask & 8) != 0 ? entity.creationDate : creationDate,
                (mask & 16) != 0 ? entity.status : status,
                (mask & 32) != 0 ? entity.thumbnailUrl : thumbnailUrl,
                (mask & 64) != 0 ? entity.size : size,
                (mask & 128) != 0 ? entity.title : title,
                (mask & 256) != 0 ? entity.mimeType : mimeType,
                (mask & 512) != 0 ? entity.userAgent : userAgent,
                (mask & 1024) != 0 ? entity.duration : duration,
                (mask & 2048) != 0 ? entity.extension : extension,
                (mask & 4096) != 0 ? entity.errorMessage : errorMessage,
                (mask & 8192) != 0 ? entity.isExternalDownloader : isExternalDownloader,
                (mask & 16384) != 0 ? entity.isLiveStreaming : isLiveStreaming,
                (mask & 32768) != 0 ? entity.formatId : formatId);
    }

    /**
     * Only webpageUrl and status are null-checked; every other reference argument may be null.
     */
    public DownloadEntity(int id, String downloadUrl, String webpageUrl, long creationDate, Status status, String thumbnailUrl, long size, String title, String mimeType, String userAgent, int duration, String extension, String errorMessage, boolean isExternalDownloader, boolean isLiveStreaming, String formatId) {
        Intrinsics.checkNotNullParameter(webpageUrl, "webpageUrl");
        Intrinsics.checkNotNullParameter(status, "status");
        this.id = id;
        this.downloadUrl = downloadUrl;
        this.webpageUrl = webpageUrl;
        this.creationDate = creationDate;
        this.status = status;
        this.thumbnailUrl = thumbnailUrl;
        this.size = size;
        this.title = title;
        this.mimeType = mimeType;
        this.userAgent = userAgent;
        this.duration = duration;
        this.extension = extension;
        this.errorMessage = errorMessage;
        this.isExternalDownloader = isExternalDownloader;
        this.isLiveStreaming = isLiveStreaming;
        this.formatId = formatId;
    }

    // Each set bit of mask replaces the matching argument with its default value.
    public DownloadEntity(int id, String downloadUrl, String webpageUrl, long creationDate, Status status, String thumbnailUrl, long size, String title, String mimeType, String userAgent, int duration, String extension, String errorMessage, boolean isExternalDownloader, boolean isLiveStreaming, String formatId, int mask, DefaultConstructorMarker marker) {
        // Bits 2, 4, 64, 128, 256 and 512 are not consulted, so downloadUrl, webpageUrl, size,
        // title, mimeType and userAgent always come from the arguments. The defaults are a random
        // id, the current time, ADDED, an empty thumbnail, duration 0, null extension,
        // errorMessage and formatId, and both flags false.
        this((mask & 1) != 0 ? new Random().nextInt() : id, downloadUrl, webpageUrl, (mask & 8) != 0 ? System.currentTimeMillis() : creationDate, (mask & 16) != 0 ? Status.ADDED : status, (mask & 32) != 0 ? "" : thumbnailUrl, size, title, mimeType, userAgent, (mask & 1024) != 0 ? 0 : duration, (mask & 2048) != 0 ? null : extension, (mask & 4096) != 0 ? null : errorMessage, (mask & 8192) != 0 ? false : isExternalDownloader, (mask & 16384) != 0 ? false : isLiveStreaming, (mask & 32768) != 0 ? null : formatId);
    }

    public final String getDownloadUrl() {
        return downloadUrl;
    }

    public final String getWebpageUrl() {
        return webpageUrl;
    }

    public final long getCreationDate() {
        return creationDate;
    }

    public final Status getStatus() {
        return status;
    }

    public final long getSize() {
        return size;
    }

    public final String getTitle() {
        return title;
    }

    public final String getUserAgent() {
        return userAgent;
    }

    public final boolean isExternalDownloader() {
        return isExternalDownloader;
    }

    public final boolean isLiveStreaming() {
        return isLiveStreaming;
    }

    /**
     * Builds a fresh instance from explicit values for every field, with the same null checks as
     * the constructor.
     */
    public final DownloadEntity copy(int id, String downloadUrl, String webpageUrl, long creationDate, Status status, String thumbnailUrl, long size, String title, String mimeType, String userAgent, int duration, String extension, String errorMessage, boolean isExternalDownloader, boolean isLiveStreaming, String formatId) {
        Intrinsics.checkNotNullParameter(webpageUrl, "webpageUrl");
        Intrinsics.checkNotNullParameter(status, "status");
        return new DownloadEntity(id, downloadUrl, webpageUrl, creationDate, status, thumbnailUrl, size, title, mimeType, userAgent, duration, extension, errorMessage, isExternalDownloader, isLiveStreaming, formatId);
    }

    // Explicit extension first, then one derived from the MIME type, then from the page URL, else ".mp4".
    public final String getFileExtension() {
        String fromMimeType;
        String extension = this.extension;
        if (extension != null) {
            return extension;
        }
        String mimeType = this.mimeType;
        if (mimeType != null) {
            // An MP4-type MIME maps straight to .mp4 without the general MimeTypes lookup.
            if (MimeTypes.isMp4Type(mimeType)) {
                fromMimeType = ".mp4";
            } else {
                fromMimeType = MimeTypes.getExtension(mimeType);
            }
        } else {
            fromMimeType = null;
        }
        // A blank lookup result is treated like no result and falls through to the page URL.
        if (fromMimeType != null && !StringsKt.isBlank(fromMimeType)) {
            return fromMimeType;
        }

        // The page URL is consulted, not downloadUrl; if the extracted extension is webm, the
        // method returns .webm.
        String fromUrl = UrlUtils.helper.extractFileExtension(webpageUrl);
        // Playlist extensions recognised by HlsUtil are skipped, so such a URL ends up with .mp4.
        if (fromUrl != null && !HlsUtil.Companion.isPlaylistExtension(fromUrl)) {
            // The URL gives the extension without its dot; the other branches return it with one.
            return "." + fromUrl;
        }

        // Last resort when no source yields a usable extension.
        return ".mp4";
    }

    @Override
    public boolean equals(Object obj) {
        // Only titles are compared, so entities that differ in id, URL or status but share a title
        // are equal; anything that is not a DownloadEntity, including null, is unequal.
        DownloadEntity downloadEntity = obj instanceof DownloadEntity ? (DownloadEntity) obj : null;
        return downloadEntity != null && Intrinsics.areEqual(title, downloadEntity.title);
    }

    public final int getDuration() {
        return duration;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

    public final String getFormatId() {
        return formatId;
    }

    @Override
    public int hashCode() {
        String title = this.title;
        // Hashes the same field that equals compares. Entities without a title are equal, so they
        // share the hash 0.
        return title != null ? title.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "DownloadEntity(id=" + id + ", downloadUrl=" + downloadUrl + ", webpageUrl=" + webpageUrl + ", creationDate=" + creationDate + ", status=" + status + ", thumbnailUrl=" + thumbnailUrl + ", size=" + size + ", title=" + title + ", mimeType=" + mimeType + ", userAgent=" + userAgent + ", duration=" + duration + ", extension=" + extension + ", errorMessage=" + errorMessage + ", isexternaldownloader=" + isExternalDownloader + ", islivestreaming=" + isLiveStreaming + ", formatid=" + formatId + ")";
    }

    public final String getFileName(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Fallback name used when the title is missing, blank or starts with a dot
        String name = context.getString(R.string.unknown);
        Intrinsics.checkNotNullExpressionValue(name, "getString(...)");
        String title = this.title;
        // A title is used only if it is non-empty, not blank and does not start with a dot;
        // ".part" or "   " fall back to the unknown string.
        if (title != null && !StringsKt.startsWith(title, ".", false) && title.length() > 0 && !StringsKt.isBlank(title)) {
            name = title;
        }
        // The chosen name, whether title or fallback, passes through MimeIcons.normaliseFileName,
        // and that result is returned.
        String normaliseFileName = MimeIcons.normaliseFileName(name);
        Intrinsics.checkNotNullExpressionValue(normaliseFileName, "normaliseFileName(...)");
        return normaliseFileName;
    }

    public final String getMimeType() {
        return mimeType;
    }

    public final int getId() {
        return id;
    }

    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * fromUrl and the mask-constructor default start entities at ADDED, and copyWithError moves
     * them to ERROR.
     */
    public enum Status {
        ADDED,
        ERROR,
        IN_PROGRESS;

        private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

    /**
     * Static shortcut to Companion.fromUrl with the same arguments.
     */
    public static DownloadEntity create(String url, String mimeType, String userAgent) {
        return Companion.fromUrl(url, mimeType, userAgent);
    }

    public static final class Companion {
        private Companion() {
        }

        public final DownloadEntity fromUrl(String url, String mimeType, String userAgent) {
            Intrinsics.checkNotNullParameter(url, "url");
            Status status = Status.ADDED;
            String title = UrlUtils.helper.extractFileName(url);

            // Mask 64553 sets bits 1, 8, 32 and 1024 through 32768. The id is therefore random,
            // creationDate is the current time and thumbnailUrl is empty, with duration 0,
            // extension, errorMessage and formatId null, and both flags false. The 0, 0L and null
            // passed for those fields are discarded. The URL serves as both download and page URL,
            // and size is -2.
            return new DownloadEntity(0, url, url, 0L, status, null, -2L, title, mimeType, userAgent, 0, null, null, false, false, null, 64553, null);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public final DownloadEntity copyWithError(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        // Mask 61423 is 65535 minus 16 and 4096, so every field is kept from this entity except
        // status, which becomes ERROR, and errorMessage, which becomes message.
        return copy$default(this, 0, null, null, 0L, Status.ERROR, null, 0L, null, null, null, 0, null, message, false, false, null, 61423, null);
    }

    public final String getFullFileName(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // getFileExtension returns its leading dot, so the parts are joined directly; a title clip
        // with no other extension source gives clip.mp4 if normalisation leaves clip unchanged.
        return getFileName(context) + getFileExtension();
    }
}
