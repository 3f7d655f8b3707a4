package app.bookmarks;

import app.web.UrlUtilsKt;

import X5.m_2;

public abstract class BookmarkUtils {
    public static final boolean isValidUrl(Bookmark $this$isValidUrl) {
        m_2.f($this$isValidUrl, "<this>");
        return UrlUtilsKt.isBlankOrAboutBlank($this$isValidUrl.getUrl());
    }
}
