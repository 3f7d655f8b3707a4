/*
 * Stores the browser's user settings in the default SharedPreferences and copies most changes to
 * the crash logger's custom keys, many also to an analytics log line. initialize must run first:
 * it assigns prefs at once, then on an IO coroutine initializes the crash logger, copies a
 * snapshot of current settings into it, marks the object initialized and calls back. Most setters
 * follow one order: set the crash property, send the log, then persist with apply. The getter sees
 * the new value at once while the disk write finishes later. Getters read prefs directly with a
 * default per key; premium lives only in memory.
 */
package com.solvobex.incognito.browser.ui.helper

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import androidx.preference.PreferenceManager
import app.attrs.AnalyticsLogger
import app.attrs.CrashLogger
import app.attrs.SearchEngineProvider
import app.attrs.WebViewChecker
import app.settings.SearchEngine
import app.binding.progress.BiometricHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AppPreferences : PreferenceProperties {

    /**
     * Theme codes stored under KEY_MY_THEME. isDarkMode maps 1 and 2 directly; any other stored
     * number, including 3, falls through to the system night mode.
     */
    private const val THEME_SYSTEM = 3
    private const val THEME_LIGHT = 2
    private const val THEME_DARK = 1

    /**
     * Persists the flag and mirrors it into the passcodeEnabled field, but isPasscodeEnabled reads
     * prefs, not that field.
     */
    override fun setPasscodeEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_PASSCODE_ENABLED, enabled).apply()
        passcodeEnabled = enabled
    }

    override fun isPasscodeEnabled(): Boolean {
        return prefs.getBoolean(KEY_PASSCODE_ENABLED, false)
    }

    private const val KEY_PASSCODE_ENABLED = "pref_passcode"


    /**
     * Writes a boolean under any caller-supplied key with no crash property or log line; getFlag
     * reads such keys back with false as the default.
     */
    fun setBoolean(key: String, value: Boolean) {
        prefs.edit()?.putBoolean(key, value)?.apply()
    }

    /** Web pages drawn dark where the web view supports it. */
    fun setForceDark(enabled: Boolean) = setBoolean(KEY_FORCE_DARK, enabled)

    fun getFlag(key: String): Boolean {
        return prefs.getBoolean(key, false)
    }

    /**
     * Held only in memory and never written to prefs, so every process starts with premium true,
     * and collectProperties reports whatever value it holds at that moment.
     */
    override fun setPremium(value: Boolean) {
        premium = value
    }

    override fun isPremium(): Boolean {
        return premium
    }

    private var premium = true

    /**
     * Reports the new value to the crash logger as a string and logs it before persisting; a fresh
     * install reads false here until this runs.
     */
    fun setJavascriptEnabled(value: Boolean) {
        propertyStore.setCustomString(KEY_ENABLE_JAVASCRIPT, value.toString())

        AnalyticsLogger.sendLog("$KEY_ENABLE_JAVASCRIPT $value")

        prefs.edit().putBoolean(KEY_ENABLE_JAVASCRIPT, value).apply()
    }

    fun isJavascriptEnabled(): Boolean {
        return prefs.getBoolean(KEY_ENABLE_JAVASCRIPT, false)
    }

    fun setImagesEnabled(value: Boolean) {

        propertyStore.setCustomString(KEY_ENABLE_IMAGES, value.toString())

        AnalyticsLogger.sendLog("$KEY_ENABLE_IMAGES $value")
        prefs.edit().putBoolean(KEY_ENABLE_IMAGES, value).apply()
    }

    fun isImagesEnabled(): Boolean {
        return prefs.getBoolean(KEY_ENABLE_IMAGES, false)
    }

    fun setCookiesEnabled(value: Boolean) {

        propertyStore.setCustomString(KEY_ENABLE_COOKIES, value.toString())

        AnalyticsLogger.sendLog("$KEY_ENABLE_COOKIES $value")

        prefs.edit().putBoolean(KEY_ENABLE_COOKIES, value).apply()
    }

    fun isCookiesEnabled(): Boolean {
        return prefs.getBoolean(KEY_ENABLE_COOKIES, false)
    }

    fun setDefaultBrowser(isDefault: Boolean) {

        propertyStore.setCustomString(KEY_SET_DEFAULT_BROWSER, isDefault.toString())

        prefs.edit().putBoolean(KEY_SET_DEFAULT_BROWSER, isDefault).apply()
    }

    fun isDefaultBrowser(): Boolean {
        return prefs.getBoolean(KEY_SET_DEFAULT_BROWSER, false)
    }

    /**
     * The crash property and log line use run_in_background, while the value is persisted under
     * pref_run_in_background, which is the key isRunInBackground reads.
     */
    fun setRunInBackground(isRun: Boolean) {

        propertyStore.setCustomString(KEY_RUN_IN_BACKGROUND, isRun.toString())

        AnalyticsLogger.sendLog("$KEY_RUN_IN_BACKGROUND $isRun")

        prefs.edit().putBoolean(KEY_PREF_RUN_IN_BACKGROUND, isRun).apply()
    }

    override fun isRunInBackground(): Boolean {
        return prefs.getBoolean(KEY_PREF_RUN_IN_BACKGROUND, false)
    }

    fun setAutoCompleteSuggestion(isSuggest: Boolean) {
        prefs.edit().putBoolean(KEY_AUTO_COMPLETE_SUGGESTION, isSuggest).apply()
    }

    fun isAutoCompleteSuggestion(): Boolean {
        return prefs.getBoolean(KEY_AUTO_COMPLETE_SUGGESTION, false)
    }

    /**
     * True only when the stored suggestion flag is on and BiometricHelper.isAvailable also returns
     * true for this context.
     */
    fun isAutoCompleteAllowed(context: Context): Boolean {
        return isAutoCompleteSuggestion() && BiometricHelper.isAvailable(context)
    }

    fun setDesktopMode(isDesktopMode: Boolean) {

        propertyStore.setCustomString(KEY_SHOW_DESKTOP_MODE, isDesktopMode.toString())

        AnalyticsLogger.sendLog(
            "$KEY_SHOW_DESKTOP_MODE $isDesktopMode"
        )
        prefs.edit().putBoolean(KEY_SHOW_DESKTOP_MODE, isDesktopMode).apply()
    }

    fun isDesktopMode(): Boolean {
        return prefs.getBoolean(KEY_SHOW_DESKTOP_MODE, false)
    }

    fun isPullToRefresh(): Boolean {
        return prefs.getBoolean(KEY_PULL_TO_REFRESH, false)
    }

    fun setSwipeNavigation(isSwipeNavigationEnabled: Boolean) {
        prefs.edit().putBoolean(KEY_PREF_SWIPE_NAVIGATION, isSwipeNavigationEnabled).apply()
    }

    fun isSwipeNavigation(): Boolean {
        return prefs.getBoolean(KEY_PREF_SWIPE_NAVIGATION, false)
    }

    fun setUserAgentMasking(isMask: Boolean) {

        propertyStore.setCustomString(KEY_USER_AGENT_MASKING, isMask.toString())

        AnalyticsLogger.sendLog("$KEY_USER_AGENT_MASKING $isMask")

        prefs.edit().putBoolean(KEY_USER_AGENT_MASKING, isMask).apply()
    }

    fun isUserAgentMasking(): Boolean {
        return prefs.getBoolean(KEY_USER_AGENT_MASKING, false)
    }

    fun setSystemUserAgent(ua: String?) {

        propertyStore.setCustomString("system_user_agent", ua)

        prefs.edit().putString(KEY_SYSTEM_USER_AGENT, ua).apply()
    }

    /**
     * Null until setSystemUserAgent stores a value; collectProperties passes that null straight to
     * the crash logger.
     */
    fun getSystemUserAgent(): String? {
        return prefs.getString(KEY_SYSTEM_USER_AGENT, null)
    }

    override fun setLastVersionCode(versionCode: Int) {
        prefs.edit().putInt(KEY_LAST_VERSION_CODE, versionCode).apply()
    }

    /**
     * -1 means no version was ever recorded, which cannot clash with a real Android versionCode
     * since those are positive.
     */
    override fun getLastVersionCode(): Int {
        return prefs.getInt(KEY_LAST_VERSION_CODE, -1)
    }

    /**
     * Mirrors the counter into notifPermissionCounter, but getNotifPermissionCounter reads prefs
     * with 0 as the default.
     */
    fun setNotifPermissionCounter(counter: Int) {
        prefs.edit().putInt(KEY_NOTIF_PERMISSION_COUNTER, counter).apply()
        notifPermissionCounter = counter
    }

    fun getNotifPermissionCounter(): Int {
        return prefs.getInt(KEY_NOTIF_PERMISSION_COUNTER, 0)
    }

    fun setPrivateDownload(isPrivate: Boolean) {

        propertyStore.setCustomString(KEY_PRIVATE_DOWNLOAD, isPrivate.toString())

        prefs.edit().putBoolean(KEY_PRIVATE_DOWNLOAD, isPrivate).apply()
    }

    fun isPrivateDownload(): Boolean {

        prefs.getBoolean(KEY_PRIVATE_DOWNLOAD, false)

        // Private downloads are always on; the stored flag is ignored
        return true
    }

    /**
     * Reported and logged as open_counter but persisted under OPEN_SAVER_PREF, which is the key
     * getOpenCounter reads, defaulting to 0.
     */
    override fun setOpenCounter(value: Int) {

        propertyStore.setCustomString(KEY_OPEN_COUNTER, value.toString())

        AnalyticsLogger.sendLog("$KEY_OPEN_COUNTER $value")
        prefs.edit().putInt(OPEN_SAVER_PREF, value).apply()
    }

    override fun getOpenCounter(): Int {
        return prefs.getInt(OPEN_SAVER_PREF, 0)
    }

    /**
     * Turning dark on also calls setJavascriptEnabled(true), which reports, logs and persists
     * JavaScript as on; turning dark off leaves JavaScript unchanged. The theme is stored as 1 for
     * dark or 2 for light.
     */
    fun setDarkMode(isDark: Boolean) {

        propertyStore.setCustomString(KEY_DARK_MODE, isDark.toString())

        AnalyticsLogger.sendLog("$KEY_DARK_MODE $isDark")

        if (isDark) {
            setJavascriptEnabled(true)
        }

        prefs.edit()?.putInt(KEY_MY_THEME, if (isDark) THEME_DARK else THEME_LIGHT)?.apply()
    }

    fun isDarkMode(context: Context): Boolean {
        // With nothing stored the default is THEME_DARK, so a fresh install reports dark without
        // asking the system.
        val theme = prefs.getInt(KEY_MY_THEME, THEME_DARK)

        return when (theme) {
            THEME_DARK -> true
            THEME_LIGHT -> false
            // Any other stored theme follows the system night mode
            else -> isSystemDarkMode(context)
        }
    }

    /**
     * Masks uiMode down to its night bits: UI_MODE_NIGHT_YES gives true, while NO or an undefined
     * mode gives false.
     */
    private fun isSystemDarkMode(context: Context): Boolean {
        val isSystemDarkThemeOn =
            when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_YES -> true
                Configuration.UI_MODE_NIGHT_NO -> false
                else -> false
            }

        // Storing the result as an explicit dark or light theme means a theme that followed the
        // system becomes fixed at the mode seen now. When that mode is dark, JavaScript is also
        // switched on.
        setDarkMode(isSystemDarkThemeOn)
        return isSystemDarkThemeOn
    }


    /**
     * SharedPreferences treats a null string as removing the key, so after
     * setAppLanguageCode(null) the getter falls back to "en".
     */
    fun setAppLanguageCode(languageCode: String?) {

        prefs.edit().putString(KEY_APP_LANGUAGE, languageCode).apply()

        propertyStore.setCustomString(KEY_APP_LANGUAGE, languageCode)
    }

    fun getAppLanguageCode(): String? {
        return prefs.getString(KEY_APP_LANGUAGE, "en")
    }

    fun setFullScreen(isFullScreen: Boolean) {

        propertyStore.setCustomString(KEY_SHOW_FULL_SCREEN, isFullScreen.toString())

        AnalyticsLogger.sendLog("$KEY_SHOW_FULL_SCREEN $isFullScreen")

        prefs.edit().putBoolean(KEY_SHOW_FULL_SCREEN, isFullScreen).apply()
    }

    override fun isFullScreen(): Boolean {
        // Defaults to true, so full screen is on until the user turns it off.
        return prefs.getBoolean(KEY_SHOW_FULL_SCREEN, true)
    }

    override fun isExcludeFromRecents(): Boolean {
        return prefs.getBoolean(KEY_EXCLUDE_FROM_RECENT, false)
    }

    fun setAdBlockerEnabled(isEnabled: Boolean) {

        propertyStore.setCustomString(KEY_IS_AD_BLOCKER_ENABLED, isEnabled.toString())

        AnalyticsLogger.sendLog("$KEY_IS_AD_BLOCKER_ENABLED $isEnabled")

        prefs.edit().putBoolean(KEY_IS_AD_BLOCKER_ENABLED, isEnabled).apply()
    }

    fun isAdBlockerEnabled(): Boolean {
        return prefs.getBoolean(KEY_IS_AD_BLOCKER_ENABLED, false)
    }

    fun setDoNotTrack(isDoNotTrack: Boolean) {

        propertyStore.setCustomString(KEY_DO_NOT_TRACK, isDoNotTrack.toString())

        prefs.edit().putBoolean(KEY_DO_NOT_TRACK, isDoNotTrack).apply()
    }

    fun isDoNotTrack(): Boolean {
        return prefs.getBoolean(KEY_DO_NOT_TRACK, false)
    }

    /**
     * Assigned by initialize before it returns; the file itself loads in the background and the
     * first read waits for it.
     */
    private lateinit var prefs: SharedPreferences

    private val KEY_SYSTEM_USER_AGENT: String = "systemUserAgent"
    private const val KEY_NOTIF_PERMISSION_COUNTER = "notif_permission_counter"
    private const val KEY_PULL_TO_REFRESH = "pullToRefresh"
    private const val KEY_USER_AGENT_MASKING = "userAgentMasking"
    private const val KEY_DARK_MODE = "is_dark_mode"
    private const val KEY_FORCE_DARK = "force_dark"
    private const val KEY_MY_THEME = "pref_my_theme"
    private const val KEY_RUN_IN_BACKGROUND = "run_in_background"
    private const val KEY_PREF_RUN_IN_BACKGROUND = "pref_run_in_background"
    private const val KEY_APP_LANGUAGE = "app_language_code"
    private const val KEY_USER_AGENT = "userAgent"
    private const val KEY_PRIVATE_DOWNLOAD = "is_private_download"
    private const val KEY_IS_AD_BLOCKER_ENABLED = "is_ad_blocker_enabled"
    private const val KEY_AUTO_COMPLETE_SUGGESTION = "autoCompleteSuggestion"
    private const val KEY_DEFAULT_SEARCH_ENGINE = "defaultSearchEngine"
    /**
     * Null when no user agent is stored; collectProperties reports "default" to the crash logger
     * in that case.
     */
    fun getUserAgent(): String? = prefs.getString(KEY_USER_AGENT, null)

    private const val KEY_SHOW_FULL_SCREEN = "show_full_screen"

    private const val KEY_SHOW_DESKTOP_MODE = "show_desktop_mode"

    private const val KEY_ENABLE_COOKIES = "enableCookies"

    private const val KEY_ENABLE_IMAGES = "enableImages"

    private const val KEY_ENABLE_JAVASCRIPT = "enableJavascript"

    private const val KEY_SAVE_RATE_STATE = "save_rate_state"

    private const val KEY_PROMPT_BEFORE_EXIT = "promptBeforeExit"

    private const val KEY_EXCLUDE_FROM_RECENT = "exclude_from_recents"

    private const val KEY_LAST_VERSION_CODE = "last_version_code"

    private const val OPEN_SAVER_PREF = "OPEN_SAVER_PREF"

    private const val KEY_OPEN_COUNTER = "open_counter"

    private const val KEY_DO_NOT_TRACK = "doNotTrack"
    private const val KEY_PREF_SWIPE_NAVIGATION = "prefSwipeNavigation"

    private const val KEY_SET_DEFAULT_BROWSER = "setDefaultBrowser"

    private const val IS_VIDEO_DOWNLOAD_DISMISSED = "is_video_download_dismissed"

    private const val KEY_FIRST_RUN = "is_first_run"

    fun setFirstRun(isFirstRun: Boolean) {
        propertyStore.setCustomString(KEY_FIRST_RUN, isFirstRun.toString())

        prefs.edit().putBoolean(KEY_FIRST_RUN, isFirstRun).apply()
    }

    fun isFirstRun(): Boolean {
        // Defaults to true, so the app counts as being on its first run until setFirstRun(false)
        // is stored.
        return prefs.getBoolean(KEY_FIRST_RUN, true)
    }

    /**
     * Delegates to saveVideoDownloadDismissed; both names write the same key.
     */
    fun setVideoDownloadDismissed(isDismissed: Boolean) {
        saveVideoDownloadDismissed(isDismissed)
    }

    fun saveVideoDownloadDismissed(dismissed: Boolean) {
        prefs.edit().putBoolean(IS_VIDEO_DOWNLOAD_DISMISSED, dismissed).apply()
    }

    fun isVideoDownloadDismissed(): Boolean {
        return prefs.getBoolean(IS_VIDEO_DOWNLOAD_DISMISSED, false)
    }

    fun setRateStateSaved(rateStateSaved: Boolean) {
        prefs.edit().putBoolean(KEY_SAVE_RATE_STATE, rateStateSaved).apply()
    }

    override fun isRateStateSaved(): Boolean {
        return prefs.getBoolean(KEY_SAVE_RATE_STATE, false)
    }

    fun setPromptBeforeExit(promptBeforeExit: Boolean) {
        prefs.edit().putBoolean(KEY_PROMPT_BEFORE_EXIT, promptBeforeExit).apply()
    }

    fun isPromptBeforeExit(): Boolean {
        return prefs.getBoolean(KEY_PROMPT_BEFORE_EXIT, false)
    }

    /**
     * Updated by setNotifPermissionCounter only; nothing shown here reads it.
     */
    private var notifPermissionCounter: Int = 0

    private var passcodeEnabled = false

    /**
     * CrashLogger.instance is taken when the object is first loaded; collectProperties initializes
     * that logger before setting any custom key on it.
     */
    private val propertyStore = CrashLogger.instance

    /**
     * Set to true on the IO coroutine only after collectProperties finishes. Reading false means
     * collection is still running or initialize was never called.
     */
    private var initialized = false

    fun isInitialized() = initialized

    fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    /**
     * Work happens on Dispatchers.IO; prefs is assigned before this call returns. onComplete
     * runs on that IO thread, not the caller's, and only after the properties are collected. Hop
     * to the main thread before touching UI.
     */
    fun initialize(context: Context, onComplete: suspend (AppPreferences) -> Unit) {
        // Assigned on the calling thread. A getter called before initialize throws
        // UninitializedPropertyAccessException because prefs is lateinit.
        prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // A fresh scope tied to no lifecycle. The job is not returned, so callers learn of
        // completion only through onComplete or isInitialized.
        CoroutineScope(Dispatchers.IO).launch {
            collectProperties(context)
            setInitialized(true)
            onComplete(this@AppPreferences)
        }
    }

    private fun collectProperties(context: Context) {
        // Must run first so the custom keys below reach an initialized logger.
        CrashLogger.instance.initialize()

        // An empty string is reported when no web view package is found or the lookup throws.
        val webViewVersion = try {
            WebViewChecker.instance.getWebViewPackage(context)?.versionName ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        propertyStore.setCustomString("webview", webViewVersion)

        propertyStore.setCustomString("system_user_agent", getSystemUserAgent())

        propertyStore.setCustomString(KEY_USER_AGENT, getUserAgent() ?: "default")

        propertyStore.setCustomBoolean(KEY_USER_AGENT_MASKING, isUserAgentMasking())

        propertyStore.setCustomString(KEY_DEFAULT_SEARCH_ENGINE, getDefaultSearchEngine())

        propertyStore.setCustomInt(KEY_OPEN_COUNTER, getOpenCounter())

        propertyStore.setCustomBoolean(KEY_SHOW_FULL_SCREEN, isFullScreen())

        propertyStore.setCustomBoolean(KEY_EXCLUDE_FROM_RECENT, isExcludeFromRecents())

        propertyStore.setCustomBoolean(KEY_IS_AD_BLOCKER_ENABLED, isAdBlockerEnabled())

        propertyStore.setCustomBoolean(KEY_DO_NOT_TRACK, isDoNotTrack())

        propertyStore.setCustomBoolean(KEY_ENABLE_COOKIES, isCookiesEnabled())

        propertyStore.setCustomBoolean(KEY_ENABLE_JAVASCRIPT, isJavascriptEnabled())

        propertyStore.setCustomBoolean(KEY_PRIVATE_DOWNLOAD, isPrivateDownload())

        propertyStore.setCustomBoolean("is_premium", premium)

        propertyStore.setCustomBoolean(KEY_SET_DEFAULT_BROWSER, isDefaultBrowser())

        propertyStore.setCustomBoolean(KEY_ENABLE_IMAGES, isImagesEnabled())

        propertyStore.setCustomBoolean(KEY_RUN_IN_BACKGROUND, isRunInBackground())

        // isDarkMode may write the theme through setDarkMode, sending analytics logs and possibly
        // enabling JavaScript, during startup.
        propertyStore.setCustomBoolean(
            KEY_DARK_MODE,
            isDarkMode(context)
        )

        propertyStore.setCustomString(
            KEY_APP_LANGUAGE, getAppLanguageCode()
        )

        propertyStore.setCustomBoolean(KEY_SHOW_DESKTOP_MODE, isDesktopMode())

        // Reset to fixed starting values on every launch rather than read from prefs.
        propertyStore.setCustomInt("opened_tabs", 0)

        propertyStore.setCustomString("last_url", "empty")

        propertyStore.setCustomBoolean(KEY_FIRST_RUN, isFirstRun())

    }

    /**
     * The stored id must parse as an Int: a non-numeric string makes toInt throw
     * NumberFormatException before the factory is asked.
     */
    override fun getSearchEngineConfig(): SearchEngine =
        SearchEngineFactory().getEngineById(getDefaultSearchEngine().toInt())

    /** Stores the engine that searches use from now on. */
    fun setDefaultSearchEngine(engine: SearchEngine) {
        // The engine's id code is stored as a decimal string so getSearchEngineConfig can parse it
        // back with toInt.
        prefs.edit().putString(KEY_DEFAULT_SEARCH_ENGINE, engine.id.code.toString()).apply()
    }

    fun getDefaultSearchEngine()
            : String {
        // Takes the fallback from the provider's config, so with nothing stored and a config
        // defaultId of 5 the method returns "5".
        val defaultEngineId = SearchEngineProvider.instance.getConfig().defaultId.toString()

        val engineStr = prefs.getString(KEY_DEFAULT_SEARCH_ENGINE, defaultEngineId)

        // getString returns the default only when the key is absent; the elvis keeps the result
        // non-null if a null comes back anyway.
        return engineStr ?: defaultEngineId
    }
}
