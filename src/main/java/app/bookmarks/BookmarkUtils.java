/*
 * A bookmark counts as valid exactly when UrlUtilsKt.isBlankOrAboutBlank returns false for its
 * url. A null bookmark throws.
 */
package app.bookmarks;

import app.web.UrlUtilsKt;

import kotlin.jvm.internal.Intrinsics;

public abstract class BookmarkUtils {
    public static final boolean isValidUrl(Bookmark bookmark) {
        Intrinsics.checkNotNullParameter(bookmark, "<this>");
        return !UrlUtilsKt.isBlankOrAboutBlank(bookmark.getUrl());
    }
}
