/*
 * Java interface of preference accessors that AppPreferences implements so Kotlin code can use
 * them as properties.
 */
package com.solvobex.incognito.browser.ui.helper;

import app.settings.SearchEngine;

/**
 * The AppPreferences accessors that Kotlin callers use both as properties (isPasscodeEnabled,
 * openCounter, ...) and as functions (setFullScreen(...)): Kotlin gives property syntax only to
 * accessors declared in Java, so they are declared here and AppPreferences implements them.
 */
public interface PreferenceProperties {
    /**
     * A getter with a matching setter, as here, reads in Kotlin as var isPasscodeEnabled; a getter
     * alone, such as isRunInBackground, is a val.
     */
    boolean isPasscodeEnabled();

    void setPasscodeEnabled(boolean enabled);

    boolean isPremium();

    void setPremium(boolean value);

    boolean isRunInBackground();

    int getOpenCounter();

    void setOpenCounter(int value);

    boolean isExcludeFromRecents();

    boolean isRateStateSaved();

    int getLastVersionCode();

    void setLastVersionCode(int versionCode);

    boolean isFullScreen();

    SearchEngine getSearchEngineConfig();
}
