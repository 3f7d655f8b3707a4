/*
 * Draws content behind the system bars and asks for dark status bar icons. The navigation bar is
 * made translucent through a window flag, and its color is not set.
 */
package com.solvobex.incognito.browser.ui.helper;

import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

final class WindowStyleLegacy implements WindowStyler {
    @Override
    public void apply(Window window, View view, Resources.Theme theme) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
        new WindowInsetsControllerCompat(window, view).setAppearanceLightStatusBars(true);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }
}
