/*
 * Robolectric tests of app start-up and screen behaviour, run against the real App object. They
 * cover preferences, night mode, the database and notification channels after start, and the ad
 * blocker's hosts download from a local HTTP server. They also cover app-lock routing to
 * AuthenticationActivity, unlock retry, leaving the app, broadcast clean-up and language handling.
 * The tests share process-wide state, so the LocalBroadcastManager instance is reset before and
 * after each test and the default locale is put back afterwards. Conditions reached on other
 * threads are awaited with idleUntil.
 */
package com.solvobex.incognito.browser

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.hardware.biometrics.BiometricManager
import android.os.Build
import android.view.View
import android.webkit.CookieManager
import android.widget.Button
import androidx.appcompat.app.AppCompatDelegate
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import app.binding.progress.NetworkUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.solvobex.incognito.browser.ui.activity.AuthenticationActivity
import com.solvobex.incognito.browser.ui.helper.AdBlocker
import com.solvobex.incognito.browser.ui.helper.AppPreferences
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import java.net.InetSocketAddress
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * The application that Robolectric created, cast to App. The cast fails if the test manifest
     * names another application class.
     */
    private val app = RuntimeEnvironment.getApplication() as App
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * Captured when the test instance is built, so restoreLocale can put it back after tests that
     * change the language.
     */
    private val locale = Locale.getDefault()

    // LocalBroadcastManager is a process-wide singleton: a fresh one per test keeps the receivers of
    // earlier tests' activities away
    @Before
    @After
    fun resetBroadcasts() = ReflectionHelpers.setStaticField(LocalBroadcastManager::class.java, "mInstance", null)

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    /**
     * Sets the shadow's answer to whether biometric authentication is possible, which the lock
     * screens read.
     */
    private fun biometrics(available: Boolean) =
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(available)

    @Test
    fun startSetsUpPreferencesThemeDatabaseRepositoryAndChannels() {
        // Start-up finishes off the main thread, so the test waits for its flag before checking
        // any results.
        idleUntil { app.startupDone.value }
        assertSame(AppPreferences, app.preferenceManager)
        assertEquals(1, AppPreferences.getOpenCounter())
        // a fresh install reads as dark
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertNotNull(app.database)
        // The repository must use the same DAO object that the database hands out.
        assertSame(app.database!!.getDownloadDao(), app.repository.dao())
        val notifications = app.getSystemService(NotificationManager::class.java)!!
        assertNotNull(notifications.getNotificationChannel(NetworkUtils.DEFAULT_NOTIFY_CHAN))
        assertNotNull(notifications.getNotificationChannel(NetworkUtils.FOREGROUND_NOTIFY_CHAN))
    }

    @Test
    fun adBlockerFetchesTheHostsListLessTheWhitelist() {
        // Port 0 lets the system pick a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/hosts") { exchange ->
            val body = "# Date: today\n0.0.0.0 0.0.0.0\n0.0.0.0 ads.example\n".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // hosts.url is pointed at the local server and restored in the finally block.
        val closedPort = System.getProperty("hosts.url")
        System.setProperty("hosts.url", "http://127.0.0.1:${server.address.port}/hosts")
        try {
            val blocker = AdBlocker(app)
            // The list loads off the main thread, so the check repeats until ads.example is
            // blocked.
            idleUntil { blocker.isAd("https://ads.example/banner.js") }
            // 0.0.0.0 is in the bundled whitelist
            assertFalse(blocker.isAd("http://0.0.0.0/"))
            assertEquals("hosts.txt Date: today", blocker.getHostsDate(app))
        } finally {
            System.setProperty("hosts.url", closedPort)
            server.stop(0)
        }
    }

    @Test
    fun appLockStartsTheUnlockScreen() {
        // commit rather than apply, so the flag is on disk before the activity reads it.
        prefs.edit().putBoolean("pref_passcode", true).commit()
        biometrics(available = true)
        // With the lock on, starting the WebView update prompt must redirect to the unlock screen.
        Robolectric.buildActivity(UpdateWebViewPrompt::class.java).setup()
        assertEquals(AuthenticationActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun appLockWithoutBiometricsStillShowsTheUnlockScreen() {
        prefs.edit().putBoolean("pref_passcode", true).commit()
        biometrics(available = false)
        Robolectric.buildActivity(UpdateWebViewPrompt::class.java).setup()
        assertEquals(AuthenticationActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Without biometrics, the lock must stay enabled instead of being switched off.
        assertTrue(AppPreferences.isPasscodeEnabled())
    }

    @Test
    fun failedUnlockShowsRetryAndUnlockOpensTheBrowser() {
        biometrics(available = true)
        val activity = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        val retry = activity.findViewById<Button>(R.id.button)!!
        // One failed prompt must show the retry button. The success that follows must hide it as
        // INVISIBLE, which keeps its space in the layout.
        ShadowBiometricPrompt.failCurrentSessionOnce()
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, retry.visibility)

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        ShadowLooper.idleMainLooper()
        assertEquals(View.INVISIBLE, retry.visibility)
        // the WebView check answers on a background thread, which then opens the browser and finishes
        idleUntil { activity.isFinishing }
        assertEquals("com.solvobex.incognito.browser.MainActivity", shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun leavingTheAppSendsExitClearsCookiesAndExits() {
        val cookies = CookieManager.getInstance()
        // A cookie is set first so that clearing it can be observed.
        cookies.setCookie("https://example.test", "session=1")
        var exitSent = false
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                exitSent = true
            }
        }, IntentFilter("exitApp"))
        // The exit-status property is cleared first, so the wait below ends only on this test's
        // exit.
        System.clearProperty("app.exit.status")
        val controller = Robolectric.buildActivity(AuthenticationActivity::class.java).setup()

        // the app exits on the thread that finishes clearing the cookies, which may be this one
        runCatching { controller.pause().stop() }
        // The main looper is drained inside the wait, ignoring any failure from it, until the exit
        // status appears.
        idleUntil { runCatching { ShadowLooper.idleMainLooper() }; System.getProperty("app.exit.status") != null }
        assertTrue(exitSent)
        assertFalse(cookies.hasCookies())
        assertTrue(controller.get().isFinishing)
        // Exit status "0" means the app ended normally.
        assertEquals("0", System.getProperty("app.exit.status"))
    }

    @Test
    fun aDestroyedScreenNoLongerReceivesBroadcasts() {
        // After the screen is destroyed, a "premium" broadcast must reach no receiver;
        // sendBroadcast returns false when nothing matched.
        prefs.edit().putBoolean("pref_run_in_background", true).commit()
        biometrics(available = true)
        Robolectric.buildActivity(AuthenticationActivity::class.java).setup().pause().stop().destroy()
        assertFalse(LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("premium")))
    }

    @Test
    fun rotationOnApi31KeepsTheStoredLanguage() {
        idleUntil { app.startupDone.value }
        // the language is also recorded as a crash report key, which shows when the change was handled
        val keys = FirebaseCrashlytics.getInstance().customKeys
        // Setting the language is retried until the crash key shows "de". Removing the key
        // afterwards means it can reappear only through handling the rotation.
        idleUntil { AppPreferences.setAppLanguageCode("de"); keys["app_language_code"] == "de" }
        keys.remove("app_language_code")
        val rotated = Configuration(app.resources.configuration)
        rotated.orientation = if (rotated.orientation == Configuration.ORIENTATION_PORTRAIT)
            Configuration.ORIENTATION_LANDSCAPE else Configuration.ORIENTATION_PORTRAIT
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is a static shared with later tests, so it is forced to 31 only for this call
        // and restored in the finally block.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 31)
        try {
            app.onConfigurationChanged(rotated)
            idleUntil { keys.containsKey("app_language_code") }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        assertEquals("de", AppPreferences.getAppLanguageCode())
    }

    @Test
    fun storedLanguageIsAppliedToTheScreen() {
        // With the language stored before the screen starts, the activity's resources must use
        // that locale.
        prefs.edit().putString("app_language_code", "de").commit()
        val activity = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        assertEquals("de", activity.resources.configuration.locales[0].language)
    }
}
