/*
 * Shared base for the app's screens. attachBaseContext sets sharedPreferences and may swap in a
 * language-adjusted context, so that field must be set before onCreate, onPause or onResume read
 * it. onCreate registers local receivers for "exitApp" and "premium". On a MainActivity's first
 * creation it may also show the rating and what's-new sheets, then starts onLaunch. onPause and
 * onResume apply the exclude-from-recents preference on an IO coroutine. onDestroy cancels a
 * pending prompt and unregisters the receivers, with receiversRegistered pairing the two steps.
 */
package app.base

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.attrs.CookieCleaner
import app.fragments.RateAppSheet
import app.fragments.WhatsNewSheet
import language.LanguageApplier
import com.solvobex.incognito.browser.MainActivity
import com.solvobex.incognito.browser.ui.helper.AppPreferences
import com.solvobex.incognito.browser.ui.helper.EdgeToEdge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

open class BaseActivity : AppCompatActivity(), PrefsHolder {
    var isActive = false

    lateinit var sharedPreferences: AppPreferences

    override fun getAppPrefs(): AppPreferences = sharedPreferences

    /**
     * Held per instance, so a recreate() from the premium broadcast builds a new instance with
     * this false again.
     */
    private var initialized = false

    // Track registration state
    private var receiversRegistered = false
    private var promptJob: Job? = null

    /**
     * Handles "exitApp" by clearing cookies and then ending the task and the process.
     */
    private val exitReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            exitApplication()
        }
    }

    private val premiumReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            recreate()
        }
    }

    private fun excludeFromRecents(set: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            val manager =
                getSystemService(ACTIVITY_SERVICE) as ActivityManager
            val appTasks = manager.appTasks
            // With no tasks, nothing changes.
            if (appTasks != null && appTasks.size > 0) {
                for (task in appTasks) {
                    task.setExcludeFromRecents(set)
                }
            }
        }
    }

    private fun handleBottomSheets() {
        val openCounter = sharedPreferences.openCounter
        val isRateStateSaved = sharedPreferences.isRateStateSaved
        // A counter of 60 gives true and 61 gives false; the sheet is still skipped once the rate
        // state is saved.
        val isTimeForRateApp = openCounter % 30 == 0
        Log.i("BaseActivity", "handleBottomSheets: $openCounter")
        if (isTimeForRateApp and !isRateStateSaved) {
            with(RateAppSheet.Companion.newInstance()) {
                showRateSheet(supportFragmentManager)
            }
        }
    }


    private fun showDelayedPrompt() {
        if (this !is MainActivity) return
        val storedVersionCode = sharedPreferences.lastVersionCode
        val currentVersionCode = 581
        // Both the sheet and the stored version code wait 500 ms. If the activity is destroyed
        // first, lifecycleScope cancels the job, nothing is stored, and the sheet comes up again
        // on the next launch.
        if (currentVersionCode == storedVersionCode) return
        promptJob = lifecycleScope.launch {
            delay(500)
            WhatsNewSheet().showDialog(supportFragmentManager)
            sharedPreferences.lastVersionCode = currentVersionCode
        }
    }

    private fun finishAndExit(activity: BaseActivity) {
        activity.finishAndRemoveTask()
        // Kills the process right after the task is removed, so no other screen stays alive.
        System.exit(0)
    }

    protected fun exitApplication() {
        // The exit only happens if CookieCleaner calls the callback.
        CookieCleaner.clearCookies { finishAndExit(this@BaseActivity) }
    }

    open fun registerReceivers(context: Context) {
        // The flag stops the same receivers from being registered twice, and onDestroy uses it to
        // undo only what was registered.
        if (!receiversRegistered) {
            LocalBroadcastManager.getInstance(context)
                .registerReceiver(exitReceiver, IntentFilter("exitApp"))
            LocalBroadcastManager.getInstance(context)
                .registerReceiver(premiumReceiver, IntentFilter("premium"))
            receiversRegistered = true
            Timber.d("BroadCastReceiver Registered successfully")
        }
    }

    override fun attachBaseContext(base: Context?) {
        if (base == null) {
            // A null base is passed on unchanged, and no preferences are set.
            super.attachBaseContext(null)
            return
        }
        try {
            sharedPreferences = AppPreferences
            // A null result or any exception falls back to the original base context.
            val context = LanguageApplier.applyLanguage()
            if (context != null) {
                super.attachBaseContext(context)
            } else {
                super.attachBaseContext(base)
            }
        } catch (e: Exception) {
            Timber.e(e)
            super.attachBaseContext(base)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdge.enableEdgeToEdge(this)
        registerReceivers(this)
        if (!initialized && this is MainActivity) {
            handleBottomSheets()
            showDelayedPrompt()
            initialized = true
        }
        // Runs in lifecycleScope, so subclass work in onLaunch is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch { onLaunch() }
    }

    /** Work of a screen that runs once it is created. */
    open suspend fun onLaunch() {
    }

    override fun onDestroy() {
        if (this is MainActivity) {
            // Cancels only a prompt still waiting, so the version code is not stored.
            promptJob?.let { job -> if (job.isActive) job.cancel() }
        }
        // The manager outlives this screen, so the receivers registered in onCreate go with it.
        if (receiversRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(premiumReceiver)
            receiversRegistered = false
        }
        super.onDestroy()
    }

    override fun onPause() {
        // Applied on both pause and resume, so a preference changed while the screen is open takes
        // effect at the next transition.
        excludeFromRecents(sharedPreferences.isExcludeFromRecents)
        super.onPause()
    }

    override fun onResume() {
        excludeFromRecents(sharedPreferences.isExcludeFromRecents)
        super.onResume()
    }
}
