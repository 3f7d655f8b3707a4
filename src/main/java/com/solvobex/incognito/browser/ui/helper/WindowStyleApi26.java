/*
 * Styles a window edge to edge: content draws behind the system bars, and the navigation bar takes
 * the navigation_bar color resolved against the given theme. Both bars get dark icons because
 * light appearance is requested for each.
 */
package com.solvobex.incognito.browser.ui.helper;

import android.content.res.Resources;
import android.view.View;
import android.view.Window;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.solvobex.incognito.browser.R;

final class WindowStyleApi26 implements WindowStyler {
    @Override
    public void apply(Window window, View view, Resources.Theme theme) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setNavigationBarColor(ResourcesCompat.getColor(view.getResources(), R.color.navigation_bar, theme));
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, view);
        controller.setAppearanceLightStatusBars(true);
        controller.setAppearanceLightNavigationBars(true);
    }
}
