/*
 * Holds one download's stored state and carries it between Android components as a Parcelable. The
 * public constructor gives each new download a random UUID and sets only the directory, url and
 * file name; every other field keeps its declared default. The parcel constructor and
 * writeToParcel move the same fields in the same order, and Android rebuilds instances from a
 * parcel through CREATOR. isCompleted answers from the status code, and getFileSize answers from
 * the file on disk.
 */
package app.download3;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.UUID;

/**
 * One download as stored in the `DownloadInfo` table (schema in AppDatabase_Impl). The fields are
 * the columns that DownloadDaoImpl binds and reads; its pieces are DownloadPiece rows.
 */
public class DownloadInfo implements Parcelable {
    public UUID id;
    public Uri dirPath;
    public String url;
    public String fileName;
    public String description;
    public String mimeType;
    public long totalBytes = -1;
    public int progress;
    public boolean isFfmpegDownloader;
    public boolean isExternalDownloader;
    public String title;
    public String thumbnailUrl;
    public String tmpFileName;
    public String formatId;
    /**
     * Private with a getter and setter, unlike the other columns; it starts at 1, so a new
     * download counts as one piece.
     */
    private int numPieces = 1;
    /**
     * 190 falls in the 19x band that PieceResult treats as paused or waiting; isCompleted is true
     * only at 200.
     */
    public int statusCode = 190;
    public boolean unmeteredConnectionsOnly;
    public boolean retry = true;
    public boolean partialSupport = true;
    public String statusMsg;
    public long dateAdded;
    public int visibility;
    public boolean hasMetadata = true;
    public String userAgent;
    public long downloadedBytes;

    /**
     * Parcel looks up this field by name to rebuild instances; newArray only sizes an empty array.
     */
    public static final Parcelable.Creator<DownloadInfo> CREATOR = new Parcelable.Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel source) {
            return new DownloadInfo(source);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    /**
     * Each call makes a fresh random id, so two infos built from the same url and file name still
     * differ.
     */
    public DownloadInfo(Uri dirPath, String url, String fileName) {
        this.id = UUID.randomUUID();
        this.dirPath = dirPath;
        this.url = url;
        this.fileName = fileName;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added, removed or moved
     * in one method must change in the other too, or every later field reads the wrong bytes.
     */
    protected DownloadInfo(Parcel source) {
        id = (UUID) source.readSerializable();
        dirPath = source.readParcelable(Uri.class.getClassLoader());
        url = source.readString();
        fileName = source.readString();
        description = source.readString();
        mimeType = source.readString();
        totalBytes = source.readLong();
        progress = source.readInt();
        // Booleans travel as one byte, 1 or 0; any non-zero byte reads as true.
        isFfmpegDownloader = source.readByte() != 0;
        isExternalDownloader = source.readByte() != 0;
        title = source.readString();
        thumbnailUrl = source.readString();
        tmpFileName = source.readString();
        formatId = source.readString();
        numPieces = source.readInt();
        statusCode = source.readInt();
        unmeteredConnectionsOnly = source.readByte() != 0;
        retry = source.readByte() != 0;
        partialSupport = source.readByte() != 0;
        statusMsg = source.readString();
        dateAdded = source.readLong();
        visibility = source.readInt();
        hasMetadata = source.readByte() != 0;
        userAgent = source.readString();
        downloadedBytes = source.readLong();
    }

    public boolean isCompleted() {
        return statusCode == 200;
    }

    /** Bytes of the download's file as it lies on disk; null when there is no file yet. */
    public Long getFileSize() {
        File file = new File(dirPath.getPath(), fileName);
        // Boxed Long, so a missing file gives null, which differs from an existing empty file at
        // 0.
        return file.exists() ? file.length() : null;
    }

    public int getNumPieces() {
        return numPieces;
    }

    public void setNumPieces(int numPieces) {
        this.numPieces = numPieces;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A UUID goes as Serializable, and the parcel constructor casts it back.
        dest.writeSerializable(id);
        dest.writeParcelable(dirPath, flags);
        dest.writeString(url);
        dest.writeString(fileName);
        dest.writeString(description);
        dest.writeString(mimeType);
        dest.writeLong(totalBytes);
        dest.writeInt(progress);
        dest.writeByte((byte) (isFfmpegDownloader ? 1 : 0));
        dest.writeByte((byte) (isExternalDownloader ? 1 : 0));
        dest.writeString(title);
        dest.writeString(thumbnailUrl);
        dest.writeString(tmpFileName);
        dest.writeString(formatId);
        dest.writeInt(numPieces);
        dest.writeInt(statusCode);
        dest.writeByte((byte) (unmeteredConnectionsOnly ? 1 : 0));
        dest.writeByte((byte) (retry ? 1 : 0));
        dest.writeByte((byte) (partialSupport ? 1 : 0));
        dest.writeString(statusMsg);
        dest.writeLong(dateAdded);
        dest.writeInt(visibility);
        dest.writeByte((byte) (hasMetadata ? 1 : 0));
        dest.writeString(userAgent);
        dest.writeLong(downloadedBytes);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public String toString() {
        // Prints only five fields, enough to tell downloads apart.
        return "DownloadInfo{id=" + id + ", url='" + url + "', fileName='" + fileName
                + "', statusCode=" + statusCode + ", totalBytes=" + totalBytes + '}';
    }
}
