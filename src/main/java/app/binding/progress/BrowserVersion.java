/*
 * Removes every "Version/" token such as "Version/4.0 ", including its trailing space, from a
 * user-agent string; a null input gives "".
 */
package app.binding.progress;

import kotlin.text.Regex;

public final class BrowserVersion {
    public static final BrowserVersion INSTANCE = new BrowserVersion();

    private BrowserVersion() {
    }

    public final String parseVersion(String userAgent) {
        if (userAgent == null) {
            return "";
        }
        String safe = new Regex("Version/\\d+.\\d+ ").replace(userAgent, "");
        return safe == null ? "" : safe;
    }
}
