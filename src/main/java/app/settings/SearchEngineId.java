/*
 * Enumerates the selectable search engines, each with a fixed numeric code from 1 to 7 in
 * declaration order, readable through getCode.
 */
package app.settings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SearchEngineId {
    GOOGLE(1),
    BING(2),
    ECOSIA(3),
    YOUTUBE(4),
    YAHOO(5),
    AOL(6),
    DUCK_DUCK_GO(7);

    private static final EnumEntries<SearchEngineId> ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int code;

    SearchEngineId(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
