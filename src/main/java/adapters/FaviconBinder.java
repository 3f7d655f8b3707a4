/*
 * Holds two static binding adapters for ImageViews. One loads a detected video's thumbnail through
 * Glide. The other shows, hides or swaps the bookmark icon by status.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;

import app.bookmarks.BookmarkStatus;
import app.download3.DownloadEntity;

import com.bumptech.glide.Glide;

import com.solvobex.incognito.browser.R;

/** Binding adapter of the tools bar: the bookmark icon beside the address shows the page's bookmark state. */
public final class FaviconBinder {
    private FaviconBinder() {
    }

    /** A detected video's thumbnail, or the video placeholder while it has none. */
    public static void setThumbnail(ImageView view, DownloadEntity model) {
        // A null model counts as having no thumbnail, the same as a null or empty URL.
        String thumbnail = model == null ? null : model.getThumbnailUrl();
        if (thumbnail == null || thumbnail.isEmpty()) {
            view.setImageResource(R.drawable.ic_video_24);
        } else {
            // Glide.with(view) ties the request to the view. The placeholder shows until the image
            // arrives.
            Glide.with(view).load(thumbnail).placeholder(R.drawable.ic_video_24).into(view);
        }
    }

    public static void bindBookmarkStatus(ImageView view, BookmarkStatus status) {
        // Only null and HOME_PAGE hide the icon; every other status makes it visible.
        if (status == null || status == BookmarkStatus.HOME_PAGE) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        // ADDED gets the added icon; any other visible status gets the not-added one.
        view.setImageResource(status == BookmarkStatus.ADDED
                ? R.drawable.ic_bookmark_added : R.drawable.ic_bookmark_not_added);
    }
}
