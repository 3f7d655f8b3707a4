/*
 * Maps a theme preference string to an AppCompat default night mode, and resolves the primary
 * color of a context's current theme.
 */
package com.solvobex.incognito.browser.ui.helper;

import android.content.Context;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatDelegate;

public final class ThemeManager {
    public static final ThemeManager INSTANCE = new ThemeManager();

    private ThemeManager() {
    }

    public final void setTheme(String theme) {
        // The hash picks a branch and `equals` then confirms the exact text. "battery", "dark",
        // "light" and "default" set a mode. Any other string, including one with a matching hash,
        // leaves the night mode unchanged, and a null string throws `NullPointerException`.
        switch (theme.hashCode()) {
            case -331239923:
                if (theme.equals("battery")) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
                    return;
                }
                return;
            case 3075958:
                if (theme.equals("dark")) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    return;
                }
                return;
            case 102970646:
                if (theme.equals("light")) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    return;
                }
                return;
            case 1544803905:
                if (theme.equals("default")) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public final int getPrimaryColor(Context context) {
        TypedValue typedValue = new TypedValue();
        // With `resolveRefs` set to true, attribute references are followed so `data` holds the
        // final color. If the attribute does not resolve, `data` stays 0.
        context.getTheme().resolveAttribute(android.R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }
}
