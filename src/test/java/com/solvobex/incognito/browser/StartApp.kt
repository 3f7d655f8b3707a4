/*
 * Builds one intent from system properties and resolves which activity should receive it. It then
 * starts that activity under Robolectric, idles the main looper, and prints what a user would see.
 * Finally it renders the window into a PNG, and the native graphics mode is what makes that
 * drawing produce real pixels.
 */
package com.solvobex.incognito.browser

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Starts the app under Robolectric, its host (README, "Start"): launches the activity of the intent given by the
 * system properties app.component, app.action, app.data, app.type and app.extras (key=value;key=value), prints the
 * texts on screen and saves a screenshot to app.screenshot. Not part of the test run (run it with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(System.getProperty("app.action") ?: Intent.ACTION_MAIN)
        System.getProperty("app.data")?.takeIf { it.isNotEmpty() }?.let { intent.data = Uri.parse(it) }
        // setDataAndType keeps the data set above, whereas setType alone would clear it.
        System.getProperty("app.type")?.takeIf { it.isNotEmpty() }?.let { intent.setDataAndType(intent.data, it) }
        // Entries are split on semicolons, and those without = are dropped. The key ends at the
        // first =, so a=b=c puts b=c under a, and every value is a string.
        System.getProperty("app.extras")?.split(';')?.filter { '=' in it }?.forEach {
            intent.putExtra(it.substringBefore('='), it.substringAfter('='))
        }
        // Without app.component, the first activity matching the intent is used; first() throws if
        // none matches.
        val component = System.getProperty("app.component")?.takeIf { it.isNotEmpty() }
            ?: app.packageManager.queryIntentActivities(intent, 0).first().activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(component) as Class<out Activity>
        // setClassName makes the intent explicit, so the intent the activity reads names the
        // component chosen above.
        val activity = Robolectric.buildActivity(type, intent.setClassName(app, component)).setup().get()
        ShadowLooper.idleMainLooper()

        // An activity that has already finished, for example in onCreate, is still dumped.
        println("activity: $component${if (activity.isFinishing) " (finished)" else ""}")
        val root = activity.window.decorView
        texts(root).forEach { println("text: $it") }
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip?.let {
            println("clipboard: ${it.getItemAt(0).text}")
        }
        shadowOf(activity).nextStartedActivity?.let { println("started: $it") }

        val file = File(System.getProperty("app.screenshot") ?: "target/screenshot.png")
        // Exact specs force the 1080x1920 size of the bitmap, whatever the layout asks for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // absoluteFile gives even a bare file name a parent directory, so parentFile is not null.
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    /**
     * Walks the tree depth-first in child order. An invisible or gone view hides its whole
     * subtree, and blank texts are skipped. Buttons and edit fields are counted because they are
     * TextViews.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
