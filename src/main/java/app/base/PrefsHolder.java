/*
 * Declares the one getter through which implementers hand out their AppPreferences instance.
 */
package app.base;

import com.solvobex.incognito.browser.ui.helper.AppPreferences;

/**
 * BaseActivity's settings store, which Kotlin callers read both as getAppPrefs() and as appPrefs:
 * only an accessor declared in Java serves both forms.
 */
public interface PrefsHolder {
    AppPreferences getAppPrefs();
}
