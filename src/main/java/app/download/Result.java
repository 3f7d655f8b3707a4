/*
 * Outcome of one download, tagged with its id. InProgress carries a progress value, Success
 * nothing more, and Error the exception that ended it. Result holds the shared downloadId;
 * subclasses reach the private constructor through the public marker constructor and pass null.
 * Each subclass compares by value on the id plus its own field, and the default-argument
 * constructors fall back to id -1.
 */
package app.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class Result {
  private final int downloadId;

  // Constructor used by the subclasses
  public Result(int downloadId, DefaultConstructorMarker marker) {
    // The marker is never read; it only gives this signature a different shape from the private
    // one.
    this(downloadId);
  }

  private Result(int downloadId) {
    this.downloadId = downloadId;
  }

  public final int getDownloadId() {
    return this.downloadId;
  }

  public static final class InProgress extends Result {
    private final float progress;

    public InProgress(int downloadId, float progress) {
      super(downloadId, null);
      this.progress = progress;
    }

    // Default arguments: bit 1 resets the id to -1, bit 2 resets the progress to 0
    public InProgress(int downloadId, float progress, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? -1 : downloadId, (mask & 2) != 0 ? 0.0F : progress);
    }

    public final float getProgress() {
      return this.progress;
    }

    @NonNull
    public String toString() {
      return "InProgress(id=" + this.getDownloadId() + ", progress=" + this.progress + ')';
    }

    public int hashCode() {
      // floatToIntBits agrees with Float.compare in equals: both tell 0.0 from -0.0 and treat NaN
      // as equal to NaN, so equal objects hash alike.
      return getDownloadId() * 31 + Float.floatToIntBits(this.progress);
    }

    public boolean equals(@Nullable Object other) {
      if (this == other) {
        return true;
      } else if (!(other instanceof Result.InProgress)) {
        return false;
      } else {
        Result.InProgress that = (Result.InProgress)other;
        if (getDownloadId() != that.getDownloadId()) {
          return false;
        } else {
          return Float.compare(this.progress, that.progress) == 0;
        }
      }
    }
  }

  public static final class Success extends Result {
    public Success(int downloadId) {
      super(downloadId, null);
    }

    // Default arguments: bit 1 resets the id to -1
   public Success(int downloadId, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? -1 : downloadId);
    }

   @NonNull
    public String toString() {
      return "Success(id=" + this.getDownloadId() + ')';
    }

    public int hashCode() {
      return this.getDownloadId();
    }

    public boolean equals(@Nullable Object other) {
      if (this == other) {
        return true;
      } else if (!(other instanceof Result.Success)) {
        return false;
      } else {
        Result.Success that = (Result.Success)other;
        return this.getDownloadId() == that.getDownloadId();
      }
    }
  }

  public static final class Error extends Result {
    private final Exception exception;

    public Error(int downloadId, Exception exception) {
      super(downloadId, null);
      // A null exception is rejected, with a message naming the parameter "e".
      Intrinsics.checkNotNullParameter(exception, "e");
      this.exception = exception;
    }

    // Default arguments: bit 1 resets the id to -1
    public Error(int downloadId, Exception exception, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? -1 : downloadId, exception);
    }



    public final Exception getException() {
      return this.exception;
    }

    @NonNull
    public String toString() {
      // The label printed is "Exception", not "Error".
      return "Exception(id=" + this.getDownloadId() + ", e=" + this.exception + ')';
    }

    public int hashCode() {
      return this.getDownloadId() * 31 + this.exception.hashCode();
    }

    public boolean equals(@Nullable Object other) {
      if (this == other) {
        return true;
      } else if (!(other instanceof Result.Error)) {
        return false;
      } else {
        Result.Error that = (Result.Error)other;
        if (this.getDownloadId() != that.getDownloadId()) {
          return false;
        } else {
          // Exceptions compare with their own equals, which Throwable leaves as identity. Two
          // errors with the same id and message are therefore unequal unless they hold the same
          // exception object.
          return Intrinsics.areEqual(this.exception, that.exception);
        }
      }
    }
  }
}
