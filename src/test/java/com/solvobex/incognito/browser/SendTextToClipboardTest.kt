/*
 * Starts SendTextToClipboard with a share intent and checks three results: what it leaves on the
 * clipboard, the latest toast, and whether the activity is finishing.
 */
package com.solvobex.incognito.browser

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import com.solvobex.incognito.browser.ui.activity.SendTextToClipboard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SendTextToClipboardTest {

    /**
     * This is a getter, so each read fetches the service from the current application again.
     */
    private val clipboard: ClipboardManager
        get() = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    @Test
    fun sharedTextIsCopiedUnderTheTypeAsLabel() {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello clipboard")
        val activity = Robolectric.buildActivity(SendTextToClipboard::class.java, intent).setup().get()
        val clip = clipboard.primaryClip!!
        assertEquals("hello clipboard", clip.getItemAt(0).text.toString())
        // The intent's MIME type, text/plain here, becomes the clip's label.
        assertEquals("text/plain", clip.description.label.toString())
        assertEquals(activity.getString(R.string.text_copied_to_clipboard), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutTextItOnlyFinishes() {
        // This is a bare ACTION_SEND with no EXTRA_TEXT: nothing is copied and no toast is shown,
        // yet the activity still finishes.
        val activity = Robolectric.buildActivity(SendTextToClipboard::class.java, Intent(Intent.ACTION_SEND)).setup().get()
        assertFalse(clipboard.hasPrimaryClip())
        assertEquals(null, ShadowToast.getLatestToast())
        assertTrue(activity.isFinishing)
    }
}
