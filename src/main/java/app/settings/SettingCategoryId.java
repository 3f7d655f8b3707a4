/*
 * Enumerates settings categories, with codes 1, 2 and 3 for GENERAL, BROWSING and MORE in order.
 */
package app.settings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SettingCategoryId {
    GENERAL(1),
    BROWSING(2),
    MORE(3);

    private static final EnumEntries<SettingCategoryId> ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int code;

    SettingCategoryId(int code) {
        this.code = code;
    }
}
