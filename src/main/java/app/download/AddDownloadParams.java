/*
 * Mutable, observable holder for one download request while it is being edited before the download
 * starts. Setters store a value, and for the fields a bound view watches they call
 * notifyPropertyChanged so data binding refreshes. getMimeType works out a type from the file name
 * or URL while the stored type is still the generic default. The class is Serializable, but
 * dirPath is transient, so it is null after Java deserialization.
 */
package app.download;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import app.binding.progress.MimeTypes;

import java.io.Serializable;
import java.util.Objects;

// The numbers passed to notifyPropertyChanged are the generated data-binding property ids
public class AddDownloadParams extends BaseObservable implements Serializable {

    /**
     * These public fields are written directly and raise no change notification, so a bound view
     * does not see updates to them.
     */
    public int priority;
    public boolean showNotification = false;
    public boolean allowRedirects = false;
    public boolean requiresCharging = false;
    public String subtitle = null;
    public String title = "";
    public String cookies = "";

    @NonNull
    private String url;
    @Nullable
    private String fileName;

    private String description;
    /**
     * Holds -1 until setStorageFreeSpace stores a value; toString prints whatever is held.
     */
    private long storageFreeSpace = -1;

    public String getReferrer() {
        return referrer;
    }

    /**
     * Generic default; while the field holds exactly this string, getMimeType tries to work out a
     * more specific type instead of returning it.
     */
    private String mimeType = "application/octet-stream";
    private String etag;

    public String getUserAgent() {
        return userAgent;
    }

    private String userAgent;
    private int numPieces = 1;
    /**
     * Holds -1 until setTotalBytes stores a size.
     */
    private long totalBytes = -1;
    private boolean unmeteredConnectionsOnly;
    private boolean partialSupport = true;
    private boolean retry;
    private boolean replaceFile;
    private String dirName;
    private String referrer;

    public boolean getPartialSupport() {
        return partialSupport;
    }

    public boolean getReplaceFile() {
        return replaceFile;
    }

    public boolean getRetry() {
        return retry;
    }

    /**
     * Where the file will be saved
     */
    @Nullable
    private transient Uri dirPath;


    @NonNull
    @Bindable
    public String getUrl() {
        return url;
    }

    public void setUrl(@NonNull String url) {
        this.url = url;
        notifyPropertyChanged(23);
    }


    /**
     * Like setMimeType, setPartialSupport, setUserAgent, setReferrer, setDialogType and
     * setDownloadId, this setter sends no change notification.
     */
    public void setEtag(String etag) {
        this.etag = etag;
    }

    @Nullable
    @Bindable
    public String getFileName() {
        return fileName;
    }

    public void setFileName(@Nullable String fileName) {
        this.fileName = fileName;
        notifyPropertyChanged(12);
    }

    public String getMimeType() {
        if (Objects.equals(mimeType, "application/octet-stream")) {
            // The file-name check runs before the URL lookup, so an mp4 name wins even if the URL
            // would suggest another type.
            if (fileName != null && fileName.endsWith("mp4")) {
                return "video/*";
            }

            final String mimeTypeFromUrl = MimeTypes.getMimeTypeFromUrl(url);

            if (mimeTypeFromUrl != null) {
                return mimeTypeFromUrl;
            }
        }
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        notifyPropertyChanged(3);
    }

    public String getEtag() {
        return etag;
    }

    public int getNumPieces() {
        return numPieces;
    }

    public void setNumPieces(int numPieces) {
        this.numPieces = numPieces;
        notifyPropertyChanged(15);
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
        notifyPropertyChanged(21);
    }

    public void setPartialSupport(boolean partialSupport) {
        this.partialSupport = partialSupport;
    }

    /**
     * Prints the raw fields, including the stored mimeType rather than getMimeType's result. The
     * public fields, referrer, dialogType and downloadId are left out.
     */
    @Override
    public String toString() {
        return "AddDownloadParams{" +
                "url='" + url + '\'' +
                ", dirPath=" + dirPath +
                ", dirName='" + dirName + '\'' +
                ", storageFreeSpace=" + storageFreeSpace +
                ", fileName='" + fileName + '\'' +
                ", description='" + description + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", etag='" + etag + '\'' +
                ", userAgent='" + userAgent + '\'' +
                ", numPieces=" + numPieces +
                ", totalBytes=" + totalBytes +
                ", unmeteredConnectionsOnly=" + unmeteredConnectionsOnly +
                ", partialSupport=" + partialSupport +
                ", retry=" + retry +
                ", replaceFile=" + replaceFile +
                '}';
    }

    public void setReplaceFile(boolean replaceFile) {
        this.replaceFile = replaceFile;
        notifyPropertyChanged(16);
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
        notifyPropertyChanged(17);
    }

    public long getStorageFreeSpace() {
        return storageFreeSpace;
    }


    public boolean getUnmeteredConnectionsOnly() {
        return unmeteredConnectionsOnly;
    }


    public void setStorageFreeSpace(long storageFreeSpace) {
        this.storageFreeSpace = storageFreeSpace;
        notifyPropertyChanged(20);
    }


    public void setUnmeteredConnectionsOnly(boolean unmeteredConnectionsOnly) {
        this.unmeteredConnectionsOnly = unmeteredConnectionsOnly;
        notifyPropertyChanged(22);
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }


    private DialogType dialogType;

    public DialogType getDialogType() {
        return dialogType;
    }


    public Uri getDirPath() {
        return dirPath;
    }

    public void setDirPath(Uri dirPath) {
        this.dirPath = dirPath;
        notifyPropertyChanged(5);
    }

    public void setDialogType(DialogType dialogType) {
        this.dialogType = dialogType;
    }

    /**
     * The menu sheet's detected video passes its entity's id here
     * (MenuBottomSheet.prepareDownload); AddDownloadViewModel.submitDownload hands it back in its
     * results.
     */
    private int downloadId = -1;

    public int getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
        notifyPropertyChanged(4);
    }
}
