/*
 * Robolectric tests that drive the browser screen against a local HTTP server, which serves a
 * hosts list, an mp4 and an HTML page. Each JUnit test gets a fresh instance, so each test gets
 * its own server on a free port, and stop() shuts it down afterwards. The browser is reset before
 * and after every test. The ad blocker keeps static state, and stop() clears it so that one test's
 * hosts cannot reach the next. Menu items are reached by opening the bottom sheet and clicking the
 * grid row whose index matches the item in MenuItemFactory's list.
 */
package com.solvobex.incognito.browser

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.binding.progress.SwipeToDeleteCallback
import app.download.DownloadIndicatorState
import app.download.Result
import app.download.MainActivityViewModel
import app.fragments.MenuBottomSheet
import app.settings.MenuItemId
import com.solvobex.incognito.browser.ui.helper.AppPreferences
import com.solvobex.incognito.browser.ui.helper.MenuItemFactory
import com.solvobex.incognito.browser.ui.helper.AdBlocker
import com.solvobex.incognito.browser.ui.features.settings.SettingsActivity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import adapters.MenuAdapter
import videodownloader.DownloadLocation
import java.io.File
import java.net.InetSocketAddress

/** The menu's toggles, ad blocking and the detection of downloadable pages. */
@RunWith(RobolectricTestRunner::class)
class MenuAdBlockDetectTest {
    /**
     * The cast requires the Robolectric application to be App and throws otherwise.
     */
    private val app = RuntimeEnvironment.getApplication() as App
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * Port 0 lets the system choose a free port; the server is started while the instance is
     * built, so local can read the chosen port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val path = exchange.requestURI.path
            // The path decides the reply: /hosts gives one hosts-format line for ads.example, any
            // path ending in .mp4 is video/mp4, and every other path is an empty HTML page; for
            // example, /clip.mp4 returns video/mp4 with a 4-byte body.
            val (type, body) = when {
                path == "/hosts" -> "text/plain" to "0.0.0.0 ads.example\n"
                path.endsWith(".mp4") -> "video/mp4" to "0000"
                else -> "text/html" to "<html></html>"
            }
            exchange.responseHeaders.add("Content-Type", type)
            // A length of -1 tells HttpServer that no body follows, which a HEAD reply needs; for
            // GET the length is the string length, which equals the byte count because the bodies
            // are ASCII.
            exchange.sendResponseHeaders(200, if (exchange.requestMethod == "HEAD") -1 else body.length.toLong())
            // Closing the body stream completes the exchange, even for HEAD, where nothing is
            // written.
            exchange.responseBody.use { if (exchange.requestMethod != "HEAD") it.write(body.toByteArray()) }
        }
        start()
    }
    private val local = "http://127.0.0.1:${server.address.port}"

    @Before
    @After
    fun reset() {
        resetBrowser()
    }

    @After
    fun stop() {
        // A delay of 0 closes the server at once without waiting for open exchanges.
        server.stop(0)
        // the ad blocker's lists are process-wide
        ReflectionHelpers.setStaticField(AdBlocker::class.java, "instance", null)
        // The set is a static field, so dropping the instance alone would leave its hosts behind
        // for the next test.
        ReflectionHelpers.getStaticField<MutableSet<*>>(AdBlocker::class.java, "blockedHosts").clear()
    }

    @Test
    fun withTheAdBlockerOnAListedHostGetsTheEmptyResponse() {
        // The previous value is kept so that the finally block can put it back once the blocker
        // has been built against the local list.
        val closed = System.getProperty("hosts.url")
        System.setProperty("hosts.url", "$local/hosts")
        try {
            val blocker = AdBlocker(app)
            // idleUntil keeps polling until the host listed in /hosts is reported as an ad, which
            // shows that the list has been fetched and read.
            idleUntil { blocker.isAd("https://ads.example/banner.js") }
            // Putting the blocker in the static field is the state that stop() undoes.
            ReflectionHelpers.setStaticField(AdBlocker::class.java, "instance", blocker)
        } finally {
            System.setProperty("hosts.url", closed)
        }
        // commit writes synchronously, so the setting is in place before the browser starts.
        prefs.edit().putBoolean("is_ad_blocker_enabled", true).commit()
        val activity = startBrowser()
        val webView = activity.getCurrentWebView()
        val client = shadowOf(webView).webViewClient
        @Suppress("DEPRECATION")
        val blocked = client.shouldInterceptRequest(webView, "https://ads.example/banner.js")
        // A blocked request gets a response with an empty body, whereas null, asserted next for
        // example.org, lets the WebView load the resource normally.
        assertEquals("", blocked!!.data.readBytes().decodeToString())
        @Suppress("DEPRECATION")
        assertEquals(null, client.shouldInterceptRequest(webView, "https://example.org/app.js"))
    }

    @Test
    fun aLoadedMediaPageIsDetectedAndAnHtmlPageIsNot() {
        val activity = startBrowser()
        val webView = activity.getCurrentWebView()
        val chrome = shadowOf(webView).webChromeClient
        val downloads = ViewModelProvider(activity)[MainActivityViewModel::class.java].downloads
        // The HTML page goes first and the mp4 second, so the test can check that only the media
        // page is detected.
        for (page in listOf("$local/page.html", "$local/clip.mp4")) {
            activity.loadUrl(page)
            // the renderer reports the page done: progress 100 announces it
            chrome.onProgressChanged(webView, 100)
        }
        idleUntil { downloads.value?.size == 1 }
        // The pause and the extra idle give a late detection of the HTML page time to arrive, so
        // the single-entry check below would catch it.
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("$local/clip.mp4"), downloads.value!!.map { it.downloadUrl })
        // the main screen shows the count
        assertEquals(View.VISIBLE, activity.binding.emptyText.visibility)
        assertEquals("1", activity.binding.emptyText.text.toString())
        // and the progress bar follows the detection state
        ViewModelProvider(activity)[MainActivityViewModel::class.java].toolbarState.value = DownloadIndicatorState(View.VISIBLE, 1)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, activity.binding.progressBar.visibility)

        // the menu sheet lists it with its count; a swipe removes it
        val sheet = activity.openMenu()
        assertEquals("1", sheet.requireView().findViewById<TextView>(R.id.count_text)!!.text.toString())
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.downloads_list)!!
        val swipe = ReflectionHelpers.callInstanceMethod<SwipeToDeleteCallback>(sheet, "getSwipeToDeleteCallback")
        // onSwiped is called directly on the holder at position 0, the only detected entry, and
        // the wait confirms that the list empties.
        swipe.onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
        idleUntil { downloads.value!!.isEmpty() }
    }

    @Test
    fun tappingADetectedVideoSavesItUnderItsOwnNameAndRemovesItsRow() {
        readyApp()
        val service = ServiceDriver()
        LocalFiles().use { files ->
            val activity = startBrowser()
            val webView = activity.getCurrentWebView()
            val chrome = shadowOf(webView).webChromeClient
            val downloads = ViewModelProvider(activity)[MainActivityViewModel::class.java].downloads
            activity.loadUrl("${files.base}/video.mp4")
            chrome.onProgressChanged(webView, 100)
            idleUntil { downloads.value?.size == 1 }
            val list = activity.openMenu().requireView().findViewById<RecyclerView>(R.id.downloads_list)!!
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.row_divider)!!.performClick()
            // The wait is given the service driver and polls until the detected entry has left the
            // list.
            waitFor(service) { downloads.value!!.isEmpty() }
            // The toast names the file after the last segment of its URL.
            assertEquals("Added video.mp4", ShadowToast.getTextOfLatestToast())
            val file = File(DownloadLocation.downloadDir().path, "video.mp4")
            // The file can exist before it is complete, so the test waits for its full length
            // before comparing bytes.
            waitFor(service) { file.length() == files.video.size.toLong() }
            assertArrayEquals(files.video, file.readBytes())
        }
    }

    @Test
    fun gridItemsShowIconAndNameSettingsOpensTheSettingsAndCloseClosesTheSheet() {
        val activity = startBrowser()
        val sheet = activity.openMenu()
        // The grid with id history_list holds the menu items, and position 0 is expected to be
        // Find.
        val grid = sheet.requireView().findViewById<RecyclerView>(R.id.history_list)!!
        val item = grid.findViewHolderForAdapterPosition(0)!!.itemView
        val name = item.findViewById<TextView>(R.id.pie_counter)!!
        val icon = item.findViewById<ImageView>(R.id.pie_badge)!!
        assertEquals(activity.getString(R.string.menu_find), name.text.toString())
        assertNotNull(icon.drawable)
        // the name under the icon
        val top = { view: View -> IntArray(2).also { view.getLocationInWindow(it) }[1] }
        // The name's top must lie at or below the icon's bottom; with the icon's top at 100 and a
        // height of 48, the name's top must be at least 148.
        assertTrue(top(name) >= top(icon) + icon.height)

        val settings = sheet.requireView().findViewById<View>(R.id.settings)!!
        assertTrue(settings.isShown)
        settings.performClick()
        // nextStartedActivity takes the recorded intent, and its component must be the settings
        // screen.
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        sheet.requireView().findViewById<View>(R.id.close_button)!!.performClick()
        ShadowLooper.idleMainLooper()
        // Once the looper has been idled, a missing tag shows that the sheet was dismissed.
        assertNull(activity.supportFragmentManager.findFragmentByTag("MenuBottomSheet"))
    }

    private fun MainActivity.openMenu(): MenuBottomSheet {
        // The looper is idled so that the fragment transaction commits before the lookup by tag;
        // the cast throws if no sheet was added.
        binding.toolbar.toolsBinding.menuButton.performClick()
        ShadowLooper.idleMainLooper()
        return supportFragmentManager.findFragmentByTag("MenuBottomSheet") as MenuBottomSheet
    }

    private fun MenuBottomSheet.click(id: MenuItemId) {
        val grid = requireView().findViewById<RecyclerView>(R.id.history_list)!!
        val items = MenuItemFactory().buildMenuItems(requireContext())
        // The grid is assumed to follow the order of buildMenuItems; if the id is missing,
        // indexOfFirst gives -1, no holder is found, and !! throws.
        grid.findViewHolderForAdapterPosition(items.indexOfFirst { it.id == id })!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun menuTogglesAreStoredAndTakeEffect() {
        val activity = startBrowser()
        val webView = activity.getCurrentWebView()
        val mobile = webView.settings.userAgentString
        activity.openMenu().click(MenuItemId.DESKTOP_MODE)
        assertTrue(AppPreferences.isDesktopMode())
        // The toggle stores the preference and reloads exactly once with a changed user agent.
        assertEquals(1, shadowOf(webView).reloadInvocations)
        assertNotEquals(mobile, webView.settings.userAgentString)
        assertTrue(webView.settings.userAgentString.contains("X11"))

        // a fresh install is dark: the toggle turns it light
        activity.openMenu().click(MenuItemId.NIGHT_MODE)
        assertFalse(AppPreferences.isDarkMode(activity))
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun aMenuItemBoundInTheDownloadRowsHolderShowsNoCountOrErrorMark() {
        val activity = startBrowser()
        val grid = activity.openMenu().requireView().findViewById<RecyclerView>(R.id.history_list)!!
        val adapter = grid.adapter as MenuAdapter
        // The holder is created with view type 0 and bound by hand outside normal layout, so one
        // holder can be rebound to different items.
        val holder = adapter.onCreateViewHolder(grid, 0)
        adapter.updateDownloadCount(3)
        adapter.setDownloadStatus(Result.Error(1, Exception("failed")))
        // Bound at the DOWNLOAD item's position, with a count of 3 and a failed status, the holder
        // shows both the count and the error mark.
        adapter.onBindViewHolder(holder, MenuItemFactory().buildMenuItems(activity).indexOfFirst { it.id == MenuItemId.DOWNLOAD })
        val count = holder.itemView.findViewById<View>(R.id.left_panel)!!
        val error = holder.itemView.findViewById<View>(R.id.pie_icon)!!
        assertEquals(View.VISIBLE, count.visibility)
        assertEquals(View.VISIBLE, error.visibility)
        // Rebinding the same holder to position 0 must hide both marks, so a recycled holder keeps
        // nothing from the download row.
        adapter.onBindViewHolder(holder, 0)
        assertEquals(View.GONE, count.visibility)
        assertEquals(View.GONE, error.visibility)
        ShadowLooper.idleMainLooper()
    }
}
