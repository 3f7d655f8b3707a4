package app.bookmarks;

import N5.d_2;

import android.graphics.Bitmap;

import l6.e_2;

public interface BookmarkDao {
    e_2 getAll();

    /**
     * A bookmark with an existing url replaces the stored row.
     */
    Object insert(Bookmark bookmark, d_2 continuation);

    Object delete(Bookmark bookmark, d_2 continuation);

    Object deleteAll(d_2 continuation);

    Object updateFavicon(String url, Bitmap favicon, d_2 continuation);
}
