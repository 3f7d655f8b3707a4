/*
 * Immutable value holding a bookmark's url, title, the long timestamp it was added, and an
 * optional favicon bitmap. BookmarkDao_Impl binds it into table rows and rebuilds it from query
 * rows. Equality and hashing cover all four fields. So two bookmarks with the same url but
 * different titles are neither equal nor guaranteed to share a hash.
 */
package app.bookmarks;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;

public final class Bookmark {
    private final long dateAdded;
    private final Bitmap favicon;
    private final String title;
    private final String url;

    /**
     * url and title must be non-null, because checkNotNullParameter throws on null. dateAdded and
     * favicon are stored as given, and favicon may be null.
     */
    public Bookmark(String url, String title, long dateAdded, Bitmap favicon) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(title, "title");
        this.url = url;
        this.title = title;
        this.dateAdded = dateAdded;
        this.favicon = favicon;
    }

    public final long getDateAdded() {
        return this.dateAdded;
    }

    public final Bitmap getFavicon() {
        return this.favicon;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }

    @Override
    public String toString() {
        return "BookmarkEntity(url=" + this.url + ", title=" + this.title + ", dateAdded=" + this.dateAdded + ", favicon=" + this.favicon + ')';
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Bookmark)) {
            return false;
        }
        Bookmark bookmark = (Bookmark) other;
        // A difference in any one of the four fields makes the result false. areEqual also treats
        // two null favicons as equal.
        if (!Intrinsics.areEqual(this.url, bookmark.url) || !Intrinsics.areEqual(this.title, bookmark.title) || this.dateAdded != bookmark.dateAdded || !Intrinsics.areEqual(this.favicon, bookmark.favicon)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold in field order url, title, dateAdded, favicon. The multiply
        // by 31 here leaves room for the favicon term added below.
        int hashCode = ((((this.url.hashCode() * 31) + this.title.hashCode()) * 31) + Long.hashCode(this.dateAdded)) * 31;
        Bitmap bitmap = this.favicon;
        // A null favicon adds 0. This keeps the hash defined for bookmarks without an icon,
        // matching equals, which accepts two null favicons.
        return hashCode + (bitmap == null ? 0 : bitmap.hashCode());
    }
}
