/*
 * Enumerates menu entry identifiers, each carrying a numeric code from 1 to 10 in declaration
 * order; MenuItem2 holds one as its id.
 */
package app.settings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MenuItemId {
    FIND(1),
    SHARE(2),
    SCREEN_MODE(3),
    NIGHT_MODE(4),
    DOWNLOAD(5),
    AD_BLOCKER(6),
    DESKTOP_MODE(7),
    PREMIUM(8),
    RATE(9),
    BOOKMARKS(10);

    private static final EnumEntries<MenuItemId> ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int code;

    MenuItemId(int code) {
        this.code = code;
    }

}
