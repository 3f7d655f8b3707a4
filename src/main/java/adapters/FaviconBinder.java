package adapters;

import android.view.View;
import android.widget.ImageView;

import app.bookmarks.BookmarkStatus;

import com.solvobex.incognito.browser.R;

/** Binding adapter of the tools bar: the bookmark icon beside the address shows the page's bookmark state. */
public final class FaviconBinder {
    private FaviconBinder() {
    }

    public static void bindFavicon(ImageView view, BookmarkStatus status) {
        if (status == null || status == BookmarkStatus.HOME_PAGE) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setImageResource(status == BookmarkStatus.ADDED
                ? R.drawable.ic_bookmark_added : R.drawable.ic_bookmark_not_added);
    }
}
