/*
 * Immutable value pair for a download indicator: the View visibility of an in-progress marker, and
 * a count of videos available to download. The overall indicator visibility is worked out from
 * both. Instances compare by value, with equals and hashCode covering both ints, and copy returns
 * a new instance instead of changing this one.
 */
package app.download;

import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DownloadIndicatorState {
   private final int inProgressVisibility;
   private final int videosAvailableToDownload;

    public DownloadIndicatorState(int inProgressVisibility, int videosAvailableToDownload) {
        this.inProgressVisibility = inProgressVisibility;
        this.videosAvailableToDownload = videosAvailableToDownload;
    }

    // Default arguments: bit 1 resets the visibility to 8 (gone), bit 2 resets the count to 0
    public DownloadIndicatorState(int inProgressVisibility, int videosAvailableToDownload, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? View.GONE : inProgressVisibility, (mask & 2) != 0 ? 0 : videosAvailableToDownload);
    }

    public final int getInProgressVisibility() {
        return this.inProgressVisibility;
    }

    public final int getVideosAvailableToDownload() {
        return this.videosAvailableToDownload;
    }

    public final int component1() {
        return this.inProgressVisibility;
    }

    public final int component2() {
        return this.videosAvailableToDownload;
    }

    /**
     * The indicator shows if the in-progress marker is VISIBLE or at least one video is available.
     * For example, (INVISIBLE, 0) gives GONE and (GONE, 2) gives VISIBLE; a negative count is
     * treated as none.
     */
    public final int getIndicatorVisibility() {
        return this.inProgressVisibility != View.VISIBLE && this.videosAvailableToDownload <= 0 ? View.GONE : View.VISIBLE;
    }

    @NotNull
    public final DownloadIndicatorState copy(int inProgressVisibility, int videosAvailableToDownload) {
        return new DownloadIndicatorState(inProgressVisibility, videosAvailableToDownload);
    }

    public String toString() {
        return "DownloadIndicatorState(inProgressVisibility=" + this.inProgressVisibility + ", videosAvailableToDownload=" + this.videosAvailableToDownload + ')';
    }

    public int hashCode() {
        // Uses the same two ints as equals, so equal states hash alike.
        return this.inProgressVisibility * 31 + this.videosAvailableToDownload;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof DownloadIndicatorState)) {
            return false;
        } else {
            DownloadIndicatorState that = (DownloadIndicatorState)other;
            if (this.inProgressVisibility != that.inProgressVisibility) {
                return false;
            } else {
                return this.videosAvailableToDownload == that.videosAvailableToDownload;
            }
        }
    }
}
