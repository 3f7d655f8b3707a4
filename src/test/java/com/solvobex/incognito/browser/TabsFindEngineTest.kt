/*
 * Drives MainActivity's tabs sheet, find bar, search engine picker and address bar suggestions
 * through clicks. It checks TabManager's state and what the current WebView loaded. For this
 * class, FindRecordingWebView replaces WebView's find methods so their calls land in a static
 * list. Each test starts the browser itself, and reset runs resetBrowser and empties that list
 * before and after every test.
 */
package com.solvobex.incognito.browser

import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.bookmarks.Bookmark
import app.download.BarType
import app.download.MainActivityViewModel
import app.download2.TabManager
import com.solvobex.incognito.browser.core.storage.AppDatabase
import com.solvobex.incognito.browser.ui.helper.FindEditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.ReflectionHelpers

/** Robolectric's WebView keeps no record of find calls: this one does. */
@Implements(WebView::class)
class FindRecordingWebView : ShadowWebView() {
    /**
     * Replaces WebView.findAllAsync and records the search text instead of searching.
     */
    @Implementation
    protected fun findAllAsync(find: String) {
        calls += "find $find"
    }

    /**
     * Records the direction of each step: next for forward, previous otherwise.
     */
    @Implementation
    protected fun findNext(forward: Boolean) {
        calls += if (forward) "next" else "previous"
    }

    companion object {
        /**
         * Static, so the test can read what the shadow recorded; only reset clears it.
         */
        val calls = mutableListOf<String>()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FindRecordingWebView::class])
class TabsFindEngineTest {
    private val app = RuntimeEnvironment.getApplication() as App

    @Before
    @After
    fun reset() {
        resetBrowser()
        FindRecordingWebView.calls.clear()
    }

    private fun RecyclerView.laidOut() = apply {
        // Exact 1080x400 specs give the list a size, so its visible rows get view holders.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 400)
    }

    @Test
    fun tabsSheetOpensSelectsClosesAndClearsTabs() {
        val activity = startBrowser()
        val counter = activity.binding.toolbar.toolsBinding.toolbarTitle
        assertEquals(View.VISIBLE, counter.visibility)
        assertEquals("1", counter.text.toString())
        // Clicking the counter opens the tabs sheet.
        counter.performClick()
        ShadowLooper.idleMainLooper()
        val sheet = activity.getTabsSheet().requireView()
        sheet.findViewById<Button>(R.id.btn_new_tab)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(2, TabManager.tabCount)
        // The new tab is added after the first one and becomes the selected tab, at index 1.
        assertEquals(1, TabManager.selectedTabIndex)
        val second = TabManager.currentTab

        val tabs = sheet.findViewById<RecyclerView>(R.id.rv_tabs)!!.laidOut()
        assertEquals(3, tabs.adapter!!.itemCount) // two tabs and the item that adds one
        tabs.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(0, TabManager.selectedTabIndex)
        // Selecting a tab puts its WebView into contentFrame as the first child.
        assertSame(TabManager.currentTab, activity.binding.contentFrame.getChildAt(0))

        // The list is laid out again so its holders reflect the state after the selection; closing
        // the first tab leaves only the second, which then fills contentFrame.
        tabs.laidOut().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tab_close)!!.performClick()
        assertEquals(listOf(second), TabManager.tabs)
        assertSame(second, activity.binding.contentFrame.getChildAt(0))

        sheet.findViewById<Button>(R.id.btn_new_tab)!!.performClick()
        sheet.findViewById<Button>(R.id.btn_clear_all)!!.performClick()
        // Clear all leaves a single tab, and that tab loads about:blank.
        assertEquals(1, TabManager.tabCount)
        assertEquals("about:blank", shadowOf(activity.getCurrentWebView()).lastLoadedUrl)
    }

    @Test
    fun findBarSearchesThePageAndStepsForwardAndBack() {
        val activity = startBrowser()
        // The find bar's text field appears only after the main looper has run, so the test waits
        // for it.
        ViewModelProvider(activity)[MainActivityViewModel::class.java].setBottomTools(BarType.FIND_BAR)
        val find = activity.binding.toolbar
        idleUntil { find.findViewById<FindEditText>(R.id.find_search_text) != null }
        find.findViewById<FindEditText>(R.id.find_search_text)!!.setText("b")
        find.findViewById<View>(R.id.find_next_button)!!.performClick()
        find.findViewById<View>(R.id.find_previous_button)!!.performClick()
        // Entering text starts one search, then each button steps once in its direction.
        assertEquals(listOf("find b", "next", "previous"), FindRecordingWebView.calls)
    }

    @Test
    fun theChosenSearchEngineIsStoredAndSearchesUseIt() {
        val activity = startBrowser()
        val search = activity.binding.toolbar.toolsBinding.editSearch
        search.onLeftIconClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog's list is found by walking its view tree rather than by id.
        val engines = (dialog.window!!.decorView as android.view.ViewGroup).findRecycler()!!
        engines.laidOut().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Picking position 1 stores the string 2, so the stored value is the position plus one.
        assertEquals("2", androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("defaultSearchEngine", null))

        search.setText("cats")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The search loads the chosen engine's URL with the typed text as q.
        assertEquals("https://www.bing.com/search?q=cats", shadowOf(activity.getCurrentWebView()).lastLoadedUrl)
    }

    @Test
    fun typingPartOfABookmarkedAddressSuggestsItAndPickingItLoadsIt() {
        val url = "https://example.org/recipes"
        runBlocking(Dispatchers.IO) { AppDatabase.getInstance(app).bookmarkDao.insert(Bookmark(url, "Recipes", 1L, null)) }
        // commit writes the switch before the activity starts and reads it.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("autoCompleteSuggestion", true).commit()
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        val activity = startBrowser()
        val search = activity.binding.toolbar.toolsBinding.editSearch
        search.requestFocus()
        // recip matches part of the bookmarked address as well as the start of its title.
        search.setText("recip")
        val suggestions = activity.binding.list
        // The list shows only after main-looper work, so the test idles until it becomes visible.
        idleUntil { suggestions.visibility == View.VISIBLE }
        assertEquals(url, suggestions.adapter.getItem(0))
        // Clicks row 0 as if it were tapped; the view argument can be null here.
        suggestions.performItemClick(null, 0, 0)
        assertEquals(url, shadowOf(activity.getCurrentWebView()).lastLoadedUrl)
    }

    /**
     * Searches depth-first in child order and returns the first RecyclerView found, or null if
     * there is none.
     */
    private fun android.view.ViewGroup.findRecycler(): RecyclerView? {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is RecyclerView) return child
            if (child is android.view.ViewGroup) child.findRecycler()?.let { return it }
        }
        return null
    }
}
