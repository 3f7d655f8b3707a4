/*
 * Shortens strings to a given length and marks the cut with "...".
 */
package app.binding.progress;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * String truncation helpers.
 */
public abstract class TextUtilsKt {
    /**
     * Keeps the first n chars and adds "..." only when something was cut, so truncate("abcdef", 4)
     * gives "abcd...". A string of length n or less comes back unchanged, and StringsKt.take
     * throws on a negative n.
     */
    public static final String truncate(String str, int n) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        return StringsKt.take(str, n) + (str.length() > n ? "..." : "");
    }

    // default-argument variant: n falls back to 30 when bit 0 of the mask is set
    public static String truncate(String str, int n, int mask, Object marker) {
        if ((mask & 1) != 0) {
            n = 30;
        }
        return truncate(str, n);
    }

    /**
     * Drops every char except ASCII letters, digits and spaces before cutting, so "a-b c!" with n
     * 3 becomes "ab ...".
     */
    public static final String stripAndTruncate(String str, int n) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        String stripped = new Regex("[^a-zA-Z0-9 ]").replace(str, "");
        if (stripped.length() > n) {
            stripped = stripped.substring(0, n) + "...";
        }
        return stripped;
    }
}
