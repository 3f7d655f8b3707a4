/*
 * One way to style a window's system bars, given the window, view and theme.
 */
package com.solvobex.incognito.browser.ui.helper;

import android.content.res.Resources;
import android.view.View;
import android.view.Window;

interface WindowStyler {
    void apply(Window window, View view, Resources.Theme theme);
}
