/*
 * Three-value status with an entries list built once from values() for indexed and iterable
 * access.
 */
package app.bookmarks;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BookmarkStatus {
    ADDED,
    NOT_ADDED,
    HOME_PAGE;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
