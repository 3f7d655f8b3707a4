package app.binding.progress;

import g6.j_2;
import g6.l_2;

/**
 * String truncation helpers.
 */
public abstract class TextUtilsKt {
    public static final String truncate(String str, int n) {
        X5.m_2.f(str, "<this>");
        // The "..." is added only when str is longer than n.
        return l_2.J0(str, n) + (str.length() > n ? "..." : "");
    }

    // default-argument variant: n falls back to 30 when bit 0 of the mask is set
    public static String truncate(String str, int n, int i, Object obj) {
        if ((i & 1) != 0) {
            n = 30;
        }
        return truncate(str, n);
    }

    public static final String stripAndTruncate(String str, int n) {
        X5.m_2.f(str, "<this>");
        String str2 = new j_2("[^a-zA-Z0-9 ]").f(str, "");
        // The length is checked after stripping. Example: n 5 and "abcdefg" give "abcde...".
        if (str2.length() > n) {
            String subSequence = str2.substring(0, n);
            X5.m_2.e(subSequence, "substring(...)");
            str2 = subSequence + "...";
        }
        return str2;
    }
}
