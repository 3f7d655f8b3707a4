package app.binding.progress;

import g6.j_2;

public final class BrowserVersion {
    public static final BrowserVersion INSTANCE = new BrowserVersion();

    private BrowserVersion() {
    }

    public final String parseVersion(String userAgent) {
        // Null input gives an empty string.
        if (userAgent == null) {
            return "";
        }
        // The unescaped '.' matches any character, and the trailing space is part of the pattern.
        String safe = new j_2("Version/\\d+.\\d+ ").f(userAgent, "");
        return safe == null ? "" : safe;
    }
}
