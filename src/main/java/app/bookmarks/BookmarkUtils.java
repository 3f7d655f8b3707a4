package app.bookmarks;

import app.web.UrlUtilsKt;

import kotlin.jvm.internal.Intrinsics;

public abstract class BookmarkUtils {
    public static final boolean isValidUrl(Bookmark $this$isValidUrl) {
        Intrinsics.checkNotNullParameter($this$isValidUrl, "<this>");
        return !UrlUtilsKt.isBlankOrAboutBlank($this$isValidUrl.getUrl());
    }
}
