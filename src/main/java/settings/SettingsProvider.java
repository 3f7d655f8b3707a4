/*
 * Wraps the default SharedPreferences of the application context. getInstance builds a new wrapper
 * on every call. The wrapper keeps only the application context, so passing an activity leaves no
 * reference to that activity.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * The app's settings store: the default shared preferences, which the settings screens write.
 */
public final class SettingsProvider {
    private final SharedPreferences preferences;

    private SettingsProvider(Context appContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public static SettingsProvider getInstance(Context context) {
        return new SettingsProvider(context.getApplicationContext());
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
