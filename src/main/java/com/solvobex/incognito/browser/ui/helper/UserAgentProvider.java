/*
 * Builds the user agent string for WebView. It is either the stock default or a copy whose leading
 * platform part is swapped for a desktop or mobile one. Either result is passed through
 * `BrowserVersion.parseVersion`.
 */
package com.solvobex.incognito.browser.ui.helper;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import app.binding.progress.BrowserVersion;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public final class UserAgentProvider {

    private final List<String> agents = new ArrayList<>();

    private final String samsungAgent = "Mozilla/5.0 (Linux; Android 11; SAMSUNG SM-G973U) AppleWebKit/537.36 (KHTML, like Gecko) SamsungBrowser/20.0 Chrome/106.0.5249.126 Mobile Safari/537.36";

    private final String redmiAgent = "Mozilla/5.0 (Linux; Android 10; Redmi Note 8) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/111.0.0.0 Mobile Safari/537.36";

    private final String iphoneAgent = "Mozilla/5.0 (iPhone; CPU iPhone OS 15_7_3 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/15.6.4 Mobile/15E148 Safari/604.1";

    // Replaces the platform part of the default user agent with a desktop (X11) or a plain Android one
    private final String modifyUserAgent(boolean desktop, Context context) {
        // The mobile platform names only the Android release, for example "Mozilla/5.0 (Linux;
        // Android 13)", so any further details inside the default's first parentheses are dropped.
        String mobilePlatform = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + ")";
        // `os.arch` is the VM's CPU architecture. With "aarch64" this gives "Mozilla/5.0 (X11;
        // Linux aarch64)".
        String desktopPlatform = "Mozilla/5.0 (X11; Linux " + System.getProperty("os.arch") + ")";
        String defaultUserAgent = WebSettings.getDefaultUserAgent(context);
        // Takes the default agent up to and including its first ")". For "Mozilla/5.0 (Linux;
        // Android 13; K) AppleWebKit/537.36 …" the platform is "Mozilla/5.0 (Linux; Android 13;
        // K)", and only the text after it is kept.
        String platform = defaultUserAgent.substring(0, StringsKt.indexOf(defaultUserAgent, ")", 0, false) + 1);
        if (desktop) {
            try {
                // `replace` with `ignoreCase` false swaps every exact, case-sensitive occurrence
                // of the platform text.
                defaultUserAgent = StringsKt.replace(defaultUserAgent, platform, desktopPlatform, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                defaultUserAgent = StringsKt.replace(defaultUserAgent, platform, mobilePlatform, false);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return defaultUserAgent;
    }

    /**
     * modified chooses a rewritten agent over the stock WebView one, and desktop then chooses
     * desktop over mobile. Whichever is chosen goes through BrowserVersion.parseVersion before it
     * is returned.
     */
    public final String getUserAgent(Context context, boolean modified, boolean desktop) {
        String userAgent = modified ? modifyUserAgent(desktop, context) : WebSettings.getDefaultUserAgent(context);
        return BrowserVersion.INSTANCE.parseVersion(userAgent);
    }
}
