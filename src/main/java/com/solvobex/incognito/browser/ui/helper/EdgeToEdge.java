/*
 * Chooses a window styler by the running API level and applies it to an activity's window, content
 * frame and theme, and reports whether the current configuration is in night mode. Only static
 * helpers; being abstract, the class has no direct instances.
 */
package com.solvobex.incognito.browser.ui.helper;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.activity.ComponentActivity;

public abstract class EdgeToEdge {

    /**
     * True only when the night bits of uiMode say yes; undefined counts as light.
     */
    public static final boolean isNightMode(Resources resources) {
        // Masking drops the type bits of uiMode, so a TV or car mode still compares on the night
        // bits alone.
        return (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static final void enableEdgeToEdge(ComponentActivity activity) {
        WindowStyler styler;
        // Newest level is checked first; each styler covers the range from its threshold up to the
        // next one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Example: API 30 takes this branch, API 27 the next, API 24 the legacy one.
            styler = new WindowStyleApi29();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            styler = new WindowStyleApi26();
        } else {
            styler = new WindowStyleLegacy();
        }

        Window window = activity.getWindow();
        // The content frame, passed to each styler for its insets controller.
        View view = activity.findViewById(android.R.id.content);
        Resources.Theme theme = activity.getTheme();

        styler.apply(window, view, theme);
    }
}
