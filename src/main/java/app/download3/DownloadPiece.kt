/*
 * Holds the progress state of one numbered piece of a download, identified by a UUID, and lets it
 * travel between Android components as a Parcelable. The parcel constructor and writeToParcel must
 * read and write the same fields in the same order: UUID, size, index, current bytes, failure
 * count, status code and status message. Speed is not parcelled, so a piece rebuilt through
 * CREATOR always starts with speed 0. Equality compares every field, while the hash uses only
 * index and UUID, which keeps equal pieces hashing alike.
 */
package app.download3

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

class DownloadPiece : Parcelable {
    constructor(infoId: UUID, index: Int, size: Long, curBytes: Long) {
        this.infoId = infoId
        this.index = index
        this.size = size
        this.curBytes = curBytes
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. If the UUID cannot be read or
     * comes back null, a fresh random UUID is used, so the rest of the parcel is still consumed.
     */
    constructor(source: Parcel) {
        infoId = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                source.readSerializable(ClassLoader.getSystemClassLoader(),
                    UUID::class.java) ?: UUID.randomUUID()
            } else {
                source.readSerializable() as UUID
            }
        } catch (e: Exception) {
            // Handle null or improperly serialized UUID
            UUID.randomUUID()
        }
        size = source.readLong()
        index = source.readInt()
        curBytes = source.readLong()
        numFailed = source.readInt()
        statusCode = source.readInt()
        statusMsg = source.readString()
    }

    @JvmField
    var index: Int
    @JvmField
    var infoId: UUID
    @JvmField
    var size: Long
    @JvmField
    var curBytes: Long
    /**
     * Not written to the parcel and not set by either constructor, so it stays 0 until a caller
     * updates it.
     */
    @JvmField
    var speed: Long = 0
    @JvmField
    var statusCode = 190
    @JvmField
    var numFailed: Int = 0
    @JvmField
    var statusMsg: String? = null

    override fun toString(): String {
        return "DownloadPiece{" +
                "index=" + index +
                ", infoId=" + infoId +
                ", size=" + size +
                ", curBytes=" + curBytes +
                ", statusCode=" + statusCode +
                ", numFailed=" + numFailed +
                ", statusMsg='" + statusMsg + '\'' +
                ", speed=" + speed +
                '}'
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(infoId)
        dest.writeLong(size)
        dest.writeInt(index)
        dest.writeLong(curBytes)
        dest.writeInt(numFailed)
        dest.writeInt(statusCode)
        dest.writeString(statusMsg)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is DownloadPiece) return false
        return if (other === this) true else (infoId == other.infoId
                && index == other.index
                && size == other.size
                && curBytes == other.curBytes
                && speed == other.speed
                && statusCode == other.statusCode
                && numFailed == other.numFailed
                && statusMsg == other.statusMsg)
    }

    /**
     * Hashes only index and infoId. Because equals requires both of these to match, equal pieces
     * always share a hash, while pieces that differ only in progress or status collide.
     */
    override fun hashCode(): Int {
        var result = 1
        result = 31 * result + index
        result = 31 * result + infoId.hashCode()
        return result
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DownloadPiece> = object : Parcelable.Creator<DownloadPiece> {
            override fun createFromParcel(source: Parcel): DownloadPiece {
                return DownloadPiece(source)
            }

            override fun newArray(size: Int): Array<DownloadPiece?> {
                return arrayOfNulls(size)
            }
        }
    }
}
