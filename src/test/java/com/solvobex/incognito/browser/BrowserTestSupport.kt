/*
 * Helpers shared by the browser tests: resetBrowser clears leftover process-wide state, idleUntil
 * drains the main looper until a condition holds, and startBrowser uses it to wait first for
 * start-up and then for the tools bar.
 */
package com.solvobex.incognito.browser

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.download2.TabManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

/**
 * Forgets the process-wide state that one test's browser leaves behind: the open tabs and the receivers that its
 * activities registered.
 */
fun resetBrowser() {
    ReflectionHelpers.setStaticField(LocalBroadcastManager::class.java, "mInstance", null)
    TabManager.closeAll()
}

/** Runs the main looper (its clock stays where it is) until the condition holds. */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // With no time argument only tasks already due run; the 20 s limit is wall-clock time.
        ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }
}

/** The browser started once the app is ready, its tools bar bound. */
fun startBrowser(intent: Intent = Intent(Intent.ACTION_MAIN)): MainActivity {
    val app = RuntimeEnvironment.getApplication() as App
    idleUntil { app.startupDone.value }
    val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    // Waits until the toolbar has a child, the bound tools bar that callers reach through
    // binding.toolbar.toolsBinding.
    idleUntil { activity.binding.toolbar.childCount > 0 }
    return activity
}
