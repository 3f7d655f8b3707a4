/*
 * Sets up the application process and tracks whether any of its activities are visible. Work that
 * depends on preferences runs inside the preferences callback, which ends by setting startupDone
 * to true. A running count of started activities detects the app leaving and returning. On return
 * it opens the authentication screen if a passcode is set. On leaving it sends a local "exitApp"
 * broadcast unless running in background is enabled. Configuration changes re-apply the language
 * on a background coroutine and store it.
 */
package com.solvobex.incognito.browser

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.solvobex.incognito.browser.core.storage.AppDatabase
import com.solvobex.incognito.browser.ui.activity.AuthenticationActivity
import com.solvobex.incognito.browser.ui.helper.AdBlocker
import com.solvobex.incognito.browser.ui.helper.AppContextHolder
import com.solvobex.incognito.browser.ui.helper.AppPreferences
import com.solvobex.incognito.browser.ui.helper.ThemeManager
import com.google.firebase.FirebaseApp
import config.CrashReporting
import data.DownloadRepository
import app.download.VideoDownloaderFeature
import videodownloader.DownloadFileManager
import videodownloader.DownloadLocation
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.performance.AppStartMetrics
import io.sentry.android.timber.SentryTimberIntegration
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import language.LanguageApplier
import app.attrs.AnalyticsLogger
import app.attrs.CrashLogger
import services.WorkManagerInitializer
import timber.log.Timber
import app.binding.progress.NetworkUtils

class App : Application() {

    companion object {
        private val visibility = MutableLiveData(false)
    }

    private lateinit var mContext: Context
    var preferenceManager: AppPreferences = AppPreferences
    lateinit var repository: DownloadRepository
    var database: AppDatabase? = null
    /**
     * Activities between onStart and onStop; a change from 0 to 1 means the app came to the
     * foreground, and from 1 to 0 means it left.
     */
    private var startedActivityCount = 0
    /**
     * Copied from each stopping activity, so a recreation (stop with the flag true, then start of
     * the new instance) triggers neither the exit broadcast nor the lock screen.
     */
    private var changingConfigurations = false

    /**
     * Becomes true only as the last step of the preferences callback, after database and
     * repository are assigned.
     */
    val startupDone = MutableStateFlow(false)

    /**
     * This class only clears it, on any activity resume, and never sets it back to true.
     */
    var pendingAuthCheck = true

    /**
     * Matches the package name ignoring case.
     */
    private val isPaidBuild: Boolean
        get() {
            return packageName.equals("com.solvobex.incognitobrowser.paid", true)
        }

    override fun onCreate() {
        // Paired with onApplicationPostCreate at the end of onCreate, so Sentry measures the whole
        // of this method as app start.
        AppStartMetrics.onApplicationCreate(this)
        super.onCreate()
        mContext = this
        AppContextHolder.getInstance().setContext(this)

        registerLifecycleCallbacks()

        initHooks()

        // Launching on Dispatchers.Main queues the Sentry setup, so it runs after onCreate returns
        // rather than inside it; Timber logs below FATAL become neither events nor breadcrumbs.
        if (CrashReporting.isEnabled()) {
            CoroutineScope(Dispatchers.Main).launch {
                SentryAndroid.init(mContext) { options ->
                    options.setEnableUserInteractionTracing(false)
                    options.setProfilesSampleRate(0.0)
                    options.addIntegration(
                        SentryTimberIntegration(
                            minEventLevel = SentryLevel.FATAL,
                            minBreadcrumbLevel = SentryLevel.FATAL
                        )
                    )
                    // Runs inside the options lambda, so the event is logged each time Sentry
                    // builds its options during init.
                    AnalyticsLogger.logEvent("App Started")
                }
            }
        }

        // The fields below are assigned only inside this callback. Reading repository before it
        // has run throws UninitializedPropertyAccessException; preferenceManager is AppPreferences
        // from the start, and initialize assigns the preferences file before it returns.
        AppPreferences.initialize(mContext) { appPreferences ->
            preferenceManager = appPreferences

            // applyThemeMode suspends, so this callback runs as a coroutine and the steps below
            // wait for it.
            applyThemeMode(mContext, preferenceManager)
            database = AppDatabase.getInstance(mContext)
            repository = DownloadRepository.create(database)

            FirebaseApp.initializeApp(mContext)

            CrashLogger.initialize()
            initAdBlocker(mContext)
            // Counts process starts, not activity openings.
            incrementLaunchCount()
            initWorkManager(mContext, repository)
            VideoDownloaderFeature.init(mContext as Application, preferenceManager)

            // Only ever sets premium to true; a non-paid package leaves the stored value as it is.
            if (isPaidBuild) {
                preferenceManager.isPremium = true
            }

            DownloadLocation.initialize(mContext)
            startupDone.value = true
        }
        // Baseline for the orientation comparison in onConfigurationChanged.
        lastOrientation = resources.configuration.orientation

        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        NetworkUtils.setupNotifications(mContext, notificationManager)
        AppStartMetrics.onApplicationPostCreate(this)
    }

    /**
     * Calls getInstance on every read instead of caching the result.
     */
    val workManagerInstance: DownloadFileManager
        get() = DownloadFileManager.getInstance(this)

    private var lastOrientation: Int = 0

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Any exception thrown in this coroutine goes to CoroutineErrorHandler, which logs it.
        CoroutineScope(Dispatchers.Default + CoroutineErrorHandler(CoroutineExceptionHandler)).launch {
            // Starts as the stored language, which is saved again when nothing below replaces it.
            var languageCode = AppPreferences.getAppLanguageCode() ?: ""
            // On S and below the locale is applied only if the orientation did not change.
            // Example: last portrait, new portrait with "fr", so "fr" is applied and saved. New
            // landscape applies nothing, saves the stored code and records landscape.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
                if (lastOrientation == newConfig.orientation) {
                    languageCode = newConfig.locale.language
                    LanguageApplier.apply(languageCode, null)
                    LanguageApplier.applyLocale(
                        this@App,
                        languageCode
                    )
                }
                lastOrientation = newConfig.orientation
            } else {
                // On newer releases the first locale in the list is always applied, whatever the
                // orientation.
                languageCode = newConfig.locales.get(0).language
                LanguageApplier.applyLocale(
                    this@App,
                    languageCode
                )
            }
            AppPreferences.setAppLanguageCode(languageCode)
        }
    }


    /**
     * Sets the theme to "dark" or "light" from the dark-mode preference, off the main thread.
     */
    private suspend fun applyThemeMode(context: Context, prefs: AppPreferences) {
        withContext(Dispatchers.Default) {
            if (prefs.isDarkMode(context)) {
                ThemeManager.INSTANCE.setTheme("dark")
            } else {
                ThemeManager.INSTANCE.setTheme("light")
            }
        }
    }

    private fun initHooks() {
    }

    private fun handleAppForegrounded() {
        showAuthenticationIfNeeded()
    }

    private fun handleAppBackgrounded() {
        broadcastExitApp()
    }

    private fun registerLifecycleCallbacks() {
        val appLifecycleCallbacks: ActivityLifecycleCallbacks =
            object : ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

                override fun onActivityStarted(activity: Activity) {
                    Timber.d("APP_LIFECYCLE: onActivityStarted: ${activity.localClassName} ${startedActivityCount + 1}")
                    startedActivityCount++
                    if (startedActivityCount == 1 && !changingConfigurations) {
                        handleAppForegrounded()
                    }
                }

                override fun onActivityResumed(activity: Activity) {
                    if (pendingAuthCheck) {
                        pendingAuthCheck = false
                    }
                }

                override fun onActivityPaused(activity: Activity) {
                }

                override fun onActivityStopped(activity: Activity) {
                    Timber.d("APP_LIFECYCLE: onActivityStopped: ${activity.localClassName} ${startedActivityCount - 1}")
                    // Read before the decrement so the check below knows whether this stop is only
                    // a recreation.
                    changingConfigurations = activity.isChangingConfigurations
                    startedActivityCount--
                    if (startedActivityCount == 0 && !changingConfigurations) {
                        handleAppBackgrounded()
                    }
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

                }

                override fun onActivityDestroyed(activity: Activity) {}
            }
        registerActivityLifecycleCallbacks(appLifecycleCallbacks)
    }

    private fun showAuthenticationIfNeeded() {
        // With no passcode the app opens straight to whatever activity is starting.
        if (!preferenceManager.isPasscodeEnabled) {
            return
        }

        // The lock screen opens even when biometrics are unavailable: it shows the prompt's error
        // and its button, which turns the passcode off only when the user taps it.
        val intent = Intent(this, AuthenticationActivity::class.java)
        // Starting an activity from the Application context, not from an activity, needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    private fun broadcastExitApp() {
        // Skip the exit broadcast when running in background is enabled
        if (preferenceManager.isRunInBackground) {
            return
        }
        // Goes only through LocalBroadcastManager, so only receivers registered there for
        // "exitApp" in this process get it.
        val intent = Intent("exitApp")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun incrementLaunchCount() {
        // Read, add one, write back through the preference setter.
        preferenceManager.openCounter = preferenceManager.openCounter + 1
    }

    private fun initAdBlocker(context: Context) {
        // Called only to create the shared instance now; the returned object is not kept.
        AdBlocker.getInstance(context)
    }

    private fun initWorkManager(context: Context, repository: DownloadRepository) {
        // Receives the repository assigned just before, inside the same callback.
        WorkManagerInitializer(context, repository).start()
    }
}
