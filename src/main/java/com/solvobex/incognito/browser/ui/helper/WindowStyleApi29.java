/*
 * Keeps content inside the system bars and picks the bar icon colors from the theme's night mode:
 * light icons at night and dark icons otherwise, since light appearance is requested only outside
 * night mode.
 */
package com.solvobex.incognito.browser.ui.helper;

import android.content.res.Resources;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

final class WindowStyleApi29 implements WindowStyler {
    @Override
    public void apply(Window window, View view, Resources.Theme theme) {
        WindowCompat.setDecorFitsSystemWindows(window, true);
        boolean isNightMode = EdgeToEdge.isNightMode(theme.getResources());
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, view);
        controller.setAppearanceLightStatusBars(!isNightMode);
        controller.setAppearanceLightNavigationBars(!isNightMode);
    }
}
