/*
 * Enumerates settings entries, each tagged with a numeric code given at declaration and stored in
 * a private field that no method in this enum reads.
 */
package app.settings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SettingItemId {

    CHANGE_LANGUAGE(1),
    PRIVACY_POLICY(3),
    WHATS_NEW(3),
    CHANGE_LOG(4),
    ENJOY_APP(5),
    FEED_BACK(6),
    ABOUT(8),
    SHARE(9),
    LIKE_US(10);

    private static final EnumEntries<SettingItemId> ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int code;

    SettingItemId(int code) {
        this.code = code;
    }

}
