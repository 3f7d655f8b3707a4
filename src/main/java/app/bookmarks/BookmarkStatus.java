package app.bookmarks;

import Q5.a_2;
import Q5.b_2;

public enum BookmarkStatus {
    ADDED,
    NOT_ADDED,
    HOME_PAGE;

    /**
     * Built once from values() when the enum class loads.
     */
    private static final a_2 entries = b_2.a(values());
}
