/*
 * Robolectric tests of bookmarks: the toolbar star adds and removes the loaded page, and the
 * bookmarks sheet lists, opens, swipes away and clears rows. A row without a stored icon shows a
 * placeholder while its site icon loads. Each test drives the real MainActivity from startBrowser.
 * It fires the WebView's client callbacks by hand, since the shadow WebView only records loads. It
 * then checks the screen against the rows the bookmark DAO returns. Before each test the static
 * database and download file manager instances are closed or cleared.
 */
package com.solvobex.incognito.browser

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.bookmarks.Bookmark
import app.bookmarks.BookmarkStatus
import app.bookmarks.BookmarkUtils
import app.fragments.BookmarksSheet
import com.solvobex.incognito.browser.core.storage.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import videodownloader.DownloadFileManager

@RunWith(RobolectricTestRunner::class)
class BookmarksTest {
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * A getter, not a stored value: the class is built before reset clears AppDatabase's static
     * instance, so a value taken at construction would keep the database that reset closes.
     */
    private val dao get() = AppDatabase.getInstance(app).bookmarkDao
    /**
     * Takes the first list the DAO's flow emits, on an IO thread, and keeps only the URLs in the
     * order they come.
     */
    private fun stored() = runBlocking(Dispatchers.IO) { dao.getAll().first() }.map { it.url }

    @Before
    fun reset() {
        waitFor { app.startupDone.value }
        resetBrowser()
        // Closes whatever database an earlier test left in the static field before the field is
        // nulled; the download file manager's instance is nulled too.
        ReflectionHelpers.getStaticField<AppDatabase?>(AppDatabase::class.java, "instance")?.close()
        ReflectionHelpers.setStaticField(AppDatabase::class.java, "instance", null)
        ReflectionHelpers.setStaticField(DownloadFileManager::class.java, "instance", null)
    }

    /**
     * This member waitFor is used in this class instead of the top-level one: each round moves the
     * main looper's clock 20 ms, and it fails with "timed out" after 20 s of wall time.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    @Test
    fun theStarBookmarksTheLoadedPageAndRemovesItAgain() {
        val activity = startBrowser()
        val webView = activity.getCurrentWebView()
        val star = activity.binding.toolbar.toolsBinding.privacyButton
        val status = activity.bookmarkViewModel.status
        // Reporting the blank page sets the status to HOME_PAGE and hides the star, the state the
        // later steps move away from.
        shadowOf(webView).webViewClient.onPageStarted(webView, "about:blank", null)
        waitFor { status.value == BookmarkStatus.HOME_PAGE && star.visibility == View.GONE }

        activity.loadUrl("http://127.0.0.1:8080/page.html")
        // loadUrl alone does not reach the page-start callback on the shadow WebView, so the start
        // is reported with the same URL.
        shadowOf(webView).webViewClient.onPageStarted(webView, "http://127.0.0.1:8080/page.html", null)
        waitFor { status.value == BookmarkStatus.NOT_ADDED && star.visibility == View.VISIBLE }
        star.performClick()
        waitFor { status.value == BookmarkStatus.ADDED }
        assertEquals(listOf("http://127.0.0.1:8080/page.html"), stored())
        assertEquals(app.getString(R.string.bookmark_message_added), ShadowToast.getTextOfLatestToast())
        // the page's icon arrives: the bookmark keeps it
        shadowOf(webView).webChromeClient.onReceivedIcon(webView, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        // Reads the DAO rows directly because stored() keeps only URLs; a width of 4 means the 4
        // by 4 bitmap was saved on the single bookmark.
        waitFor { runBlocking(Dispatchers.IO) { dao.getAll().first() }.single().favicon?.width == 4 }

        // Waits for the view model's bookmark list to hold the one row before the star is clicked
        // again.
        waitFor { activity.bookmarkViewModel.bookmarks.value?.size == 1 }
        star.performClick()
        waitFor { status.value == BookmarkStatus.NOT_ADDED }
        assertEquals(emptyList<String>(), stored())
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.bookmark_message_removed) }
    }

    @Test
    fun theSheetListsNewestFirstOpensOneRemovesOneAndClearsAll() {
        runBlocking(Dispatchers.IO) {
            // Inserted oldest first, so the expected order "New" then "Old" cannot come from
            // insertion order; the larger third argument comes first.
            dao.insert(Bookmark("http://127.0.0.1:8080/old", "Old", 1_000, null))
            dao.insert(Bookmark("http://127.0.0.1:8080/new", "New", 2_000, null))
        }
        val activity = startBrowser()
        val fragments = activity.supportFragmentManager
        // Sorting the child views by their top edge gives the rows in on-screen order, whatever
        // order the RecyclerView keeps its children in.
        fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }.sortedBy { it.top }
        // Shows a new sheet and returns its list once the adapter holds as many items as the DAO
        // and at least one row exists.
        fun open(): RecyclerView {
            BookmarksSheet().showSheet(fragments)
            waitFor { fragments.findFragmentByTag("BookmarksSheet")?.view != null }
            val list = fragments.findFragmentByTag("BookmarksSheet")!!.requireView().requireViewById<RecyclerView>(R.id.bookmarks_list)
            // Laying the list out by hand at 1080 by 1920 on each round is what gives it child
            // rows to read.
            waitFor { list.adapter!!.itemCount == stored().size && list.apply { layout(0, 0, 1080, 1920) }.childCount > 0 }
            return list
        }

        var list = open()
        assertEquals(listOf("New", "Old"), list.rows().map { it.requireViewById<TextView>(R.id.bookmark_title).text.toString() })
        list.rows().first().performClick()
        assertEquals("http://127.0.0.1:8080/new", shadowOf(activity.getCurrentWebView()).lastLoadedUrl)
        waitFor { fragments.findFragmentByTag("BookmarksSheet") == null }

        list = open()
        // The first item decoration is the list's ItemTouchHelper; its private mCallback is read
        // so a swipe can be delivered without a touch gesture.
        val swipe = ReflectionHelpers.getField<ItemTouchHelper.Callback>(list.getItemDecorationAt(0), "mCallback")
        // A left swipe on the top row removes "New", leaving only the "Old" URL in the DAO.
        swipe.onSwiped(list.getChildViewHolder(list.rows().first()), ItemTouchHelper.LEFT)
        waitFor { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("http://127.0.0.1:8080/old"), stored())

        // The clear button and the empty text live in the sheet's view, reached from the list
        // through its root view.
        val sheetView = list.rootView
        sheetView.requireViewById<View>(R.id.bookmarks_clear).performClick()
        waitFor { list.visibility == View.GONE && sheetView.requireViewById<View>(R.id.bookmarks_empty_text).visibility == View.VISIBLE }
        assertEquals(emptyList<String>(), stored())
    }

    @Test
    fun aWebAddressIsAValidBookmarkAndABlankOneIsNot() {
        assertTrue(BookmarkUtils.isValidUrl(Bookmark("https://example.org/", "Example", 1L, null)))
        assertFalse(BookmarkUtils.isValidUrl(Bookmark("about:blank", "Blank", 1L, null)))
        assertFalse(BookmarkUtils.isValidUrl(Bookmark("", "Empty", 1L, null)))
    }

    @Test
    fun aBookmarkWithoutAStoredIconShowsThePlaceholderWhileItsSiteIconLoads() {
        runBlocking(Dispatchers.IO) { dao.insert(Bookmark("http://127.0.0.1:8080/page", "Page", 1_000, null)) }
        val fragments = startBrowser().supportFragmentManager
        BookmarksSheet().showSheet(fragments)
        waitFor { fragments.findFragmentByTag("BookmarksSheet")?.view != null }
        val list = fragments.findFragmentByTag("BookmarksSheet")!!.requireView().requireViewById<RecyclerView>(R.id.bookmarks_list)
        waitFor { list.apply { layout(0, 0, 1080, 1920) }.childCount > 0 }
        // Binds position 0 again onto the row's holder, so the icon is read straight after a bind
        // with a null favicon.
        val holder = list.getChildViewHolder(list.getChildAt(0))
        @Suppress("UNCHECKED_CAST")
        (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, 0)
        val icon = holder.itemView.requireViewById<ImageView>(R.id.bookmark_icon)
        // the placeholder, not an empty image
        assertTrue(icon.drawable.intrinsicWidth > 0)
        // the icon is asked for at the site's favicon address
        val request = icon.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)
        // The expected model keeps only the host of the bookmark's address: the scheme becomes
        // https, and the port 8080 and the path are dropped.
        assertEquals("https://127.0.0.1/favicon.ico", ReflectionHelpers.getField<Any>(request, "model"))
    }
}
