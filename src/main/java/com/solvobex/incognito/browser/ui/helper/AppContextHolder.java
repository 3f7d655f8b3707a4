/*
 * Process-wide holder for one Context, created lazily on the first getInstance(); the synchronized
 * createInstance checks again, so concurrent first calls share one holder. getContext() returns
 * null until setContext is called.
 */
package com.solvobex.incognito.browser.ui.helper;

import android.content.Context;

public class AppContextHolder {
    private static AppContextHolder instance;
    private Context context;

    public static AppContextHolder getInstance() {
        if (instance == null) {
            instance = createInstance();
        }
        return instance;
    }

    private static synchronized AppContextHolder createInstance() {
        if (instance == null) {
            instance = new AppContextHolder();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
