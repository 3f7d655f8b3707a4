package app.fragments;

import Q5.a_2;

public enum ScrollPosition {
    SCROLL_TO_FIRST,
    SCROLL_TO_LAST,
    SCROLL_TO_SELECTED;

    /**
     * Built once from values() when the enum class loads.
     */
    private static final a_2 entries = Q5.b_2.a(values());
}
