/*
 * Keeps the app language in the stored preference, the process default Locale and context
 * configurations: apply stores it and restarts an activity, applyLocale rewrites a context's
 * resources in place, applyLanguage builds a new configured context. Each path that applies a
 * language also resets the process default Locale.
 */
package language

import android.content.Context
import android.content.res.Configuration
import app.base.BaseActivity
import com.solvobex.incognito.browser.ui.helper.AppContextHolder
import com.solvobex.incognito.browser.ui.helper.AppPreferences
import java.util.Locale

/**
 * Applies the app language (AppPreferences.getAppLanguageCode) to the process and to contexts.
 */
object LanguageApplier {

    /**
     * Stores the language and applies it; the given activity is recreated so that its
     * attachBaseContext applies it to the screen.
     */
    fun apply(languageCode: String, activity: BaseActivity?) {
        AppPreferences.setAppLanguageCode(languageCode)
        Locale.setDefault(Locale(languageCode))
        // With a null activity only the stored code and the default Locale change.
        activity?.runOnUiThread { activity.recreate() }
    }

    /**
     * Applies the language to the resources of the given context.
     */
    @Suppress("DEPRECATION")
    fun applyLocale(context: Context, languageCode: String) {
        val locale = Locale(languageCode)
        Locale.setDefault(locale)
        val resources = context.resources
        // A copy is edited so the live configuration is not changed before updateConfiguration
        // applies it.
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    /**
     * A context of the application with the stored language, or null while the application
     * context is not known yet.
     */
    fun applyLanguage(): Context? {
        val context = AppContextHolder.getInstance().context ?: return null
        // A stored code of null also gives null, and then nothing is applied, not even the default
        // Locale.
        val locale = Locale(AppPreferences.getAppLanguageCode() ?: return null)
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
