/*
 * Immutable, Parcelable set of starting values for the add-download dialog: URL, optional
 * description, user agent, file name, MIME type and content length, three flags, a target
 * directory and the dialog type that opened it. A second constructor fills in default arguments
 * chosen by a bit mask. Companion.fromUrl builds an instance from a URL through DataUriParser and
 * falls back to URL-only values if that fails. writeToParcel and Creator.createFromParcel must
 * keep the same field order, and equals and hashCode cover every field.
 */
package app.download;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.binding.progress.DataUriParser;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AddInitParams implements Parcelable {
    public static final Companion Companion = new Companion();
    public static final Parcelable.Creator<AddInitParams> CREATOR = new Creator();

    private final Uri dirPath;

    public final Long getContentLength() {
        return contentLength;
    }

    public final String getDescription() {
        return description;
    }

    public final String getFileName() {
        return fileName;
    }

    public final String getUrl() {
        return url;
    }

    public final String getUserAgent() {
        return userAgent;
    }

    public final DialogType getDialogType() {
        return dialogType;
    }

     @NonNull
    private final String url;
    @Nullable
    private final String description;
    @Nullable
    private final String userAgent;
    @Nullable
    private final String fileName;
    @Nullable
    private final String mimeType;
    @Nullable
    private final Long contentLength;
    private final boolean unmeteredConnectionsOnly;
    private final boolean retry;
    private final boolean replaceFile;
    @NonNull
    private final DialogType dialogType;


    @Override
    public int describeContents() {
        return 0;
    }


    public AddInitParams(Uri dirPath, @NonNull String url, @Nullable String description, @Nullable String userAgent, @Nullable String fileName, @Nullable String mimeType, @Nullable Long contentLength, boolean unmeteredConnectionsOnly, boolean retry, boolean replaceFile, @NonNull DialogType dialogType) {
        // Only dialogType is null-checked at runtime; the other annotations are not enforced by
        // this constructor.
        Intrinsics.checkNotNullParameter(dialogType, "dialogType");
        this.dirPath = dirPath;
        this.url = url;
        this.description = description;
        this.userAgent = userAgent;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.contentLength = contentLength;
        this.unmeteredConnectionsOnly = unmeteredConnectionsOnly;
        this.retry = retry;
        this.replaceFile = replaceFile;
        this.dialogType = dialogType;
    }

    // Default arguments: every bit set in mask replaces the matching argument with its default value
    public AddInitParams(Uri dirPath, String url, String description, String userAgent, String fileName, String mimeType, Long contentLength, boolean unmeteredConnectionsOnly, boolean retry, boolean replaceFile, DialogType dialogType, int mask, DefaultConstructorMarker marker) {
        // Example: mask 256 keeps every argument except retry, which becomes true; mask 1024
        // replaces dialogType with ADD_NEW_URL.
        this((mask & 1) != 0 ? null : dirPath,
                (mask & 2) != 0 ? null : url,
                (mask & 4) != 0 ? null : description,
                (mask & 8) != 0 ? null : userAgent,
                (mask & 16) != 0 ? null : fileName,
                (mask & 32) != 0 ? null : mimeType,
                (mask & 64) != 0 ? null : contentLength,
                (mask & 128) != 0 ? false : unmeteredConnectionsOnly,
                (mask & 256) != 0 ? true : retry,
                (mask & 512) != 0 ? false : replaceFile,
                (mask & 1024) != 0 ? DialogType.ADD_NEW_URL : dialogType);
    }

    @Nullable
    public final String getMimeType() {
        return this.mimeType;
    }

    public final boolean getUnmeteredConnectionsOnly() {
        return this.unmeteredConnectionsOnly;
    }

    public final boolean getRetry() {
        return this.retry;
    }

    public final boolean getReplaceFile() {
        return this.replaceFile;
    }





    /**
     * The order of writes here is the parcel layout. Creator.createFromParcel reads the same
     * sequence, so adding, removing or reordering a write needs the matching change there, or
     * every later field is misread.
     */
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeParcelable(this.dirPath, flags);
        dest.writeString(this.url);
        dest.writeString(this.description);
        dest.writeString(this.userAgent);
        dest.writeString(this.fileName);
        dest.writeString(this.mimeType);
        Long length = this.contentLength;
        // The nullable Long goes out as a 0/1 presence int, followed by the long only when
        // present, so null reads back as null rather than 0.
        if (length == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeLong(length);
        }

        // Booleans are written as ints 1 or 0; the reader treats any non-zero value as true.
        dest.writeInt(this.unmeteredConnectionsOnly ? 1 : 0);
        dest.writeInt(this.retry ? 1 : 0);
        dest.writeInt(this.replaceFile ? 1 : 0);
        this.dialogType.writeToParcel(dest, flags);
    }

    @NonNull
    public String toString() {
        return "AddInitParams(dirPath=" + this.dirPath + ", url=" + this.url + ", description=" + this.description + ", userAgent=" + this.userAgent + ", fileName=" + this.fileName + ", mimeType=" + this.mimeType + ", contentLength=" + this.contentLength + ", unmeteredConnectionsOnly=" + this.unmeteredConnectionsOnly + ", retry=" + this.retry + ", replaceFile=" + this.replaceFile + ", dialogType=" + this.dialogType + ')';
    }

    /**
     * Folds the fields with a 31 multiplier in the same order equals compares them, counting nulls
     * as 0, so equal objects hash alike.
     */
    public int hashCode() {
        Uri uri = this.dirPath;
        int lengthHash = 0;
        int result = (uri == null ? 0 : uri.hashCode()) * 31;
        String value = this.url;
        result = (result + (value == null ? 0 : value.hashCode())) * 31;
        value = this.description;
        result = (result + (value == null ? 0 : value.hashCode())) * 31;
        value = this.userAgent;
        result = (result + (value == null ? 0 : value.hashCode())) * 31;
        value = this.fileName;
        result = (result + (value == null ? 0 : value.hashCode())) * 31;
        value = this.mimeType;
        result = (result + (value == null ? 0 : value.hashCode())) * 31;
        Long length = this.contentLength;
        if (length != null) {
            lengthHash = length.hashCode();
        }

        return (((((((result + lengthHash) * 31 + Boolean.hashCode(this.unmeteredConnectionsOnly)) * 31 + Boolean.hashCode(this.retry)) * 31 + Boolean.hashCode(this.replaceFile)) * 31 + this.dialogType.hashCode())));
    }

    /**
     * Compares field by field and stops at the first mismatch; nullable fields go through
     * areEqual, which treats two nulls as equal.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AddInitParams)) {
            return false;
        } else {
            AddInitParams that = (AddInitParams)other;
            if (!Intrinsics.areEqual(this.dirPath, that.dirPath)) {
                return false;
            } else if (!Intrinsics.areEqual(this.url, that.url)) {
                return false;
            } else if (!Intrinsics.areEqual(this.description, that.description)) {
                return false;
            } else if (!Intrinsics.areEqual(this.userAgent, that.userAgent)) {
                return false;
            } else if (!Intrinsics.areEqual(this.fileName, that.fileName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.mimeType, that.mimeType)) {
                return false;
            } else if (!Intrinsics.areEqual(this.contentLength, that.contentLength)) {
                return false;
            } else if (this.unmeteredConnectionsOnly != that.unmeteredConnectionsOnly) {
                return false;
            } else if (this.retry != that.retry) {
                return false;
            } else if (this.replaceFile != that.replaceFile) {
                return false;
            } else {
                return this.dialogType == that.dialogType;
            }
        }
    }

    public static final class Creator implements android.os.Parcelable.Creator<AddInitParams> {
        @NonNull
        public AddInitParams createFromParcel(@NonNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Arguments are evaluated left to right, matching writeToParcel's order. The
            // contentLength presence int is read first, and the long is read only when that int is
            // non-zero.
            return new AddInitParams((Uri)parcel.readParcelable(AddInitParams.class.getClassLoader()), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() == 0 ? null : parcel.readLong(), parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, DialogType.CREATOR.createFromParcel(parcel));
        }

        @NonNull
        public AddInitParams[] newArray(int size) {
            return new AddInitParams[size];
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Any exception, including the one thrown here for a null URL, is caught; its stack trace
         * is printed and the fallback instance is returned.
         */
        public final AddInitParams fromUrl(@Nullable String url) {
            try {
                if (url == null) throw new Exception("URL NULL");

                DataUriParser dataUriParser=new DataUriParser(url);
                 dataUriParser.getFileName();

                // Mask 941 (1+4+8+32+128+256+512) nulls dirPath, description, userAgent and
                // mimeType, and forces unmeteredConnectionsOnly and replaceFile to false and retry
                // to true. The url, parsed file name, data size and WEB_VIEW_INTENT are kept as
                // passed.
                return new AddInitParams(null,
                        url, null,
                        null,
                        dataUriParser.getFileName(),
                        null,
                        Long.valueOf(dataUriParser.getDataSize()),
                        false,
                        false,
                        false,
                        DialogType.WEB_VIEW_INTENT,
                        941, null
                );

            }catch (Exception exception){
                exception.printStackTrace();
                // Mask 1021 sets every bit except 2 and 1024, so only url and WEB_VIEW_INTENT
                // survive. Everything else takes its default, with retry true.
                return new AddInitParams(null,
                        url , null,
                        null,
                        null,
                        null,
                        null,
                        false,
                        false,
                        false,
                        DialogType.WEB_VIEW_INTENT,
                        1021,
                        null);
            }
        }
    }
}
