/*
 * Exercises the settings screens by clicking their list rows as a user would, then checks the
 * preferences and screens that follow. It also covers the sheets MainActivity shows at launch and
 * a few standalone screens. Most steps need a list laid out before a row can be clicked, and the
 * main looper idled so that posted fragment transactions run. The locale and TabManager are
 * process-wide, so reset restores the default locale and closes all tabs after each test.
 */
package com.solvobex.incognito.browser

import android.content.Intent
import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.download2.TabManager
import app.fragments.ConfirmDialogFragment
import app.fragments.PremiumBottomSheet
import app.fragments.RateAppSheet
import app.fragments.SecuritySettingsSheet
import app.fragments.ShareAppFragment
import app.fragments.WhatsNewSheet
import app.ui.lists.ChangeLogAdapter
import com.solvobex.incognito.browser.ui.activity.NotEnoughStorageActivity
import com.solvobex.incognito.browser.ui.activity.PricingActivity
import com.solvobex.incognito.browser.ui.features.settings.SettingsActivity
import com.solvobex.incognito.browser.ui.helper.AppPreferences
import com.solvobex.incognitobrowser.crashmonitor.CrashLoggerActivity
import crashlog.CrashIntentKeys
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    private val locale = Locale.getDefault()

    /**
     * Lazy, so only the tests that touch settings build it; after a recreate, get() returns the
     * new activity, not the first one.
     */
    private val settings by lazy { Robolectric.buildActivity(SettingsActivity::class.java).setup() }

    private fun idle() = ShadowLooper.idleMainLooper()

    @After
    fun reset() {
        Locale.setDefault(locale)
        TabManager.closeAll()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Gives the condition 20 seconds of wall time and idles the main looper between checks, so
        // the main-thread work it waits on can run. On timeout, check throws IllegalStateException
        // with the message timed out.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(10)
        }
    }

    /** Clicks row [position] of the list with id [listId] under [root]. */
    private fun clickRow(root: View, listId: Int, position: Int) {
        val list = root.findViewById<RecyclerView>(listId)!!
        // A detached RecyclerView has no children until it is measured and laid out. A spec of 0
        // means unspecified, and the 5000-pixel-tall layout binds enough rows that the holder for
        // position is not null.
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Idles so that fragment transactions and dialogs posted by the click take effect before
        // the caller looks them up.
        idle()
    }

    /** Settings > More, then the row [row] of More settings; returns the fragment shown by [tag]. */
    private fun moreSettingsRow(row: Int, tag: String): Pair<SettingsActivity, Fragment> {
        val activity = settings.get()
        // Row 2 of the main settings list opens More settings in R.id.container.
        clickRow(activity.window.decorView, R.id.recyclerView, 2)
        val more = activity.supportFragmentManager.findFragmentById(R.id.container)!!
        clickRow(more.requireView(), R.id.recycler_view, row)
        // The !! fails fast if the row showed nothing under tag.
        return activity to more.childFragmentManager.findFragmentByTag(tag)!!
    }

    @Test
    fun generalJavaScriptSwitchOffReachesNewTabs() {
        // commit, not apply, so the value is written before the screen reads it; starting from
        // true makes the click a switch-off.
        prefs.edit().putBoolean("enableJavascript", true).commit()
        val activity = settings.get()
        clickRow(activity.window.decorView, R.id.recyclerView, 0)
        val general = activity.supportFragmentManager.findFragmentById(R.id.container)!!
        // Row 0 of General toggles JavaScript.
        clickRow(general.requireView(), R.id.recycler_view, 0)
        assertFalse(AppPreferences.isJavascriptEnabled())

        // MainActivity is built only after app startup has finished.
        waitFor { app.startupDone.value }
        val browser = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        browser.openBlankTab()
        assertFalse(browser.getCurrentWebView().settings.javaScriptEnabled)
    }

    @Test
    fun feedbackNeedsTextAndSendsItByMail() {
        val (activity, sheet) = moreSettingsRow(5, "feedbackBottomSheet")
        val text = sheet.requireView().findViewById<EditText>(R.id.etFeedback)!!
        val submit = sheet.requireView().findViewById<Button>(R.id.btnSubmitFeedback)!!
        submit.performClick()
        // With empty text, the click sets an error on the field and starts no activity.
        assertEquals(activity.getString(R.string.fbk_empty_msg), text.error.toString())
        assertNull(shadowOf(activity).nextStartedActivity)

        text.setText("great app")
        submit.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The space in the text is percent-encoded, so great app ends the mail URI as great%20app.
        assertTrue(mail.dataString!!.endsWith("&body=great%20app"))
    }

    @Test
    fun pickedLanguageIsStoredAndTheScreenFollows() {
        val (activity, dialog) = moreSettingsRow(0, "ChangeLanguageDialog")
        // Row 3 of the language list is the one that stores fr.
        clickRow(dialog.requireView(), R.id.rv_languages, 3)
        assertEquals("fr", AppPreferences.getAppLanguageCode())
        // the settings screen was recreated in the new language
        assertNotSame(activity, settings.get())
        // The new activity's configuration carries the chosen locale.
        assertEquals("fr", settings.get().resources.configuration.locales[0].language)
    }

    @Test
    fun categoryDividersSitInTheGapsBelowTheRows() {
        val list = settings.get().findViewById<RecyclerView>(R.id.recyclerView)!!
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        val decoration = list.getItemDecorationAt(0)
        // Draws onto a Canvas that has no bitmap, since only the divider's bounds matter; each row
        // overwrites those bounds, so the last row's remain.
        decoration.onDraw(Canvas(), list, RecyclerView.State())
        // the last bounds drawn are those of the last row's bottom divider
        val divider = ReflectionHelpers.getField<Drawable>(decoration, "divider")
        // The divider's top equals the last row's bottom, so the divider is drawn in the gap under
        // the row rather than over it.
        assertEquals(list.getChildAt(list.childCount - 1).bottom, divider.bounds.top)
    }

    @Test
    fun changeLogEntryIsNotBoldWhenItsRowHeldAHeader() {
        val (_, sheet) = moreSettingsRow(3, "changeLogBottomSheet")
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        val adapter = list.adapter as ChangeLogAdapter
        // A single holder is bound twice, as happens when a recycled header row is reused for an
        // entry.
        val holder = adapter.createViewHolder(list, 0)
        // row 0 is a section header, row 1 an entry under it
        adapter.bindViewHolder(holder, 0)
        adapter.bindViewHolder(holder, 1)
        // The entry must not keep the bold style that was set while the holder showed the header.
        assertEquals(Typeface.NORMAL, holder.itemView.findViewById<TextView>(R.id.titleView)!!.typeface.style)
    }

    @Test
    fun rateSheetShowsOnThe30thOpenUntilAChoiceIsSaved() {
        waitFor { app.startupDone.value }
        // A counter of 30 makes the next MainActivity launch show the rate sheet.
        AppPreferences.setOpenCounter(30)
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val sheet = first.supportFragmentManager.findFragmentByTag("RateAppBottomSheet") as RateAppSheet
        sheet.requireView().findViewById<Button>(R.id.btn_love_it)!!.performClick()
        idle()
        // Choosing love it swaps ShareAppFragment into the sheet's container.
        assertTrue(sheet.childFragmentManager.findFragmentById(R.id.container) is ShareAppFragment)

        // The second launch, at 60, checks that the sheet stays away once a choice has been saved.
        AppPreferences.setOpenCounter(60)
        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertNull(second.supportFragmentManager.findFragmentByTag("RateAppBottomSheet"))
    }

    @Test
    fun whatsNewShowsOncePerVersionCode() {
        val tag = "WhatsNewBottomSheet"
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Advances the looper clock by 500 ms, so work posted with a delay of up to that long
        // runs.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertTrue(first.supportFragmentManager.findFragmentByTag(tag) is WhatsNewSheet)
        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        // The second launch in the same test finds the version code already marked as shown.
        assertNull(second.supportFragmentManager.findFragmentByTag(tag))
    }

    @Test
    fun premiumSheetOpensThePricingList() {
        val activity = settings.get()
        // Shows the sheet directly on the settings activity's fragment manager.
        PremiumBottomSheet.Companion.get().showBottomSheet(activity.supportFragmentManager)
        idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("PremiumRequiredBottomSheet")!!
        sheet.requireView().findViewById<Button>(R.id.button_positive)!!.performClick()
        // The intent started by the positive button is passed to a new PricingActivity, because
        // Robolectric does not start it on its own.
        val pricing = Robolectric.buildActivity(PricingActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val list = pricing.findViewById<RecyclerView>(R.id.rv_features)!!
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        // There are six features, and the first is Unlimited tabs.
        assertEquals(6, list.adapter!!.itemCount)
        assertEquals("Unlimited tabs", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.feature_name)!!.text.toString())
    }

    @Test
    fun crashStorageSecurityAndRunInBackgroundScreens() {
        // The crash screen reads the message and the stack from extras keyed by CrashIntentKeys.
        val extras = Intent().putExtra(CrashIntentKeys.messageKey, "boom").putExtra(CrashIntentKeys.stackKey, "at a.b")
        val crash = Robolectric.buildActivity(CrashLoggerActivity::class.java, extras).setup().get()
        assertEquals("boom", crash.findViewById<TextView>(R.id.tvCrashMessage)!!.text.toString())
        assertEquals("at a.b", crash.findViewById<TextView>(R.id.tvCrashDescription)!!.text.toString())
        val storage = Robolectric.buildActivity(NotEnoughStorageActivity::class.java).setup().get()
        assertTrue(storage.findViewById<Button>(R.id.close_button)!!.hasOnClickListeners())

        val security = SecuritySettingsSheet()
        // The crash activity serves only as the host for the two dialogs that follow.
        security.showDialog(crash.supportFragmentManager)
        idle()
        security.requireView().findViewById<Button>(R.id.btn_simple)!!.performClick()
        // btn_simple starts the system security settings screen, which is matched here by its
        // action string.
        assertEquals("android.settings.SECURITY_SETTINGS", shadowOf(crash).nextStartedActivity.action)

        var accepted = false
        val confirm = ConfirmDialogFragment()
        confirm.setDismissListener { accepted = it }
        confirm.show(crash.supportFragmentManager, "confirm")
        idle()
        confirm.requireView().findViewById<Button>(R.id.btn_confirm)!!.performClick()
        idle()
        // Confirm stores run-in-background as on and passes true to the listener; the dialog is
        // then dismissed.
        assertTrue(accepted && AppPreferences.isRunInBackground())
        assertNull(crash.supportFragmentManager.findFragmentByTag("confirm"))
    }
}
