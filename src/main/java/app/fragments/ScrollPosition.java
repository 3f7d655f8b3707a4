package app.fragments;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ScrollPosition {
    SCROLL_TO_FIRST,
    SCROLL_TO_LAST,
    SCROLL_TO_SELECTED;

    /**
     * Built once from values() when the enum class loads.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
