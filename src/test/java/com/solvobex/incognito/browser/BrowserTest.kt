/*
 * Robolectric tests of the browser screen: start-up shows the home page, and typed text becomes an
 * address or a search. Landscape uses the guideline tools bar, and links from other apps load in
 * the tab while other schemes go to other apps. Pull-to-refresh reloads, only protected media is
 * granted, and progress drives the bar and the spinner. The tests call the WebView's client and
 * chrome client through its shadow, since the shadow only records loads. Tabs and broadcast
 * receivers are shared process-wide, and reset clears them around every test.
 */
package com.solvobex.incognito.browser

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.PermissionRequest
import android.webkit.WebResourceRequest
import androidx.preference.PreferenceManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.BrowserSearchGuideBinding
import app.download2.TabManager
import app.web.CustomWebView
import com.solvobex.incognito.browser.ui.activity.ExternalLinkLoaderActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class BrowserTest {
    private val app = RuntimeEnvironment.getApplication() as App

    @Before
    @After
    fun reset() {
        resetBrowser()
    }

    private val MainActivity.webView: CustomWebView get() = getCurrentWebView()

    /**
     * Puts text in the search field and fires the search action a keyboard would send, which is
     * how the tests enter an address.
     */
    private fun MainActivity.type(text: String) = with(binding.toolbar.toolsBinding.editSearch) {
        setText(text)
        onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * A main-frame GET with a user gesture and no headers; only the URL varies between calls.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun startShowsTheHomePageAndTypedTextLoadsAnAddressOrASearch() {
        val activity = startBrowser()
        val webView = activity.webView
        assertEquals("about:blank", shadowOf(webView).lastLoadedUrl)
        // the renderer reports the blank page: the tab shows the home page
        shadowOf(webView).webViewClient.onPageStarted(webView, "about:blank", null)
        // The tab's container swaps its first child: a home page layout for the blank page, and
        // the web view itself once a real page starts.
        val container = TabManager.currentTab.customWebView
        assertNotNull(container.getChildAt(0).findViewById(R.id.home_logo))

        activity.type("example.org")
        // A bare host gets the https scheme and no trailing slash.
        assertEquals("https://example.org", shadowOf(webView).lastLoadedUrl)
        shadowOf(webView).webViewClient.onPageStarted(webView, "https://example.org", null)
        assertTrue(container.getChildAt(0) === webView)

        activity.type("private browsing")
        // Text that is not an address becomes a Google search, with the space encoded as %20.
        assertEquals("https://www.google.com/search?q=private%20browsing", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    @Config(qualifiers = "land")
    fun aTurnedPhoneShowsTheToolsBarWithGuidelines() {
        val activity = startBrowser()
        // The "land" qualifier inflates the guideline form of the tools bar, and typing still
        // loads the address through it.
        assertTrue(activity.binding.toolbar.toolsBinding is BrowserSearchGuideBinding)
        activity.type("example.org")
        assertEquals("https://example.org", shadowOf(activity.webView).lastLoadedUrl)
    }

    @Test
    fun aLinkFromAnotherAppOpensInTheTab() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8080/page.html"))
        val loader = Robolectric.buildActivity(ExternalLinkLoaderActivity::class.java, link).setup().get()
        // The loader does not load the page itself: it forwards the link as ACTION_WEB_SEARCH and
        // finishes, and that forwarded intent starts the browser.
        val forwarded = shadowOf(loader).nextStartedActivity
        assertEquals(Intent.ACTION_WEB_SEARCH, forwarded.action)
        assertTrue(loader.isFinishing)
        val activity = startBrowser(forwarded)
        assertEquals("http://127.0.0.1:8080/page.html", shadowOf(activity.webView).lastLoadedUrl)
        // the settings' privacy policy comes back to the browser the same way
        val privacy = startBrowser(Intent(Intent.ACTION_VIEW).putExtra("privacy_url", true))
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(privacy.webView).lastLoadedUrl)
    }

    @Test
    fun webLinksStayInTheTabAndOtherSchemesGoToOtherApps() {
        val activity = startBrowser()
        val client = shadowOf(activity.webView).webViewClient
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, request("https://example.org/next")))
        // True means the client handled the link: tel starts a dial activity and mailto a send-to
        // activity, each taken in turn from the started-activity queue.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("tel:5550100")))
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).nextStartedActivity.action)
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("mailto:a@example.org")))
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun pullToRefreshReloadsWhenTheSettingIsOn() {
        // commit writes the setting synchronously, before the browser is started.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pullToRefresh", true).commit()
        val activity = startBrowser()
        val tab = TabManager.currentTab
        assertTrue(tab.isEnabled)
        activity.loadUrl("https://example.org/")
        // The refresh listener is SwipeRefreshLayout's private mListener, called directly as a
        // finished pull would call it.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(tab, "mListener").onRefresh()
        assertNotNull(shadowOf(activity.webView).lastLoadedUrl)
        // One pull gives exactly one reload call on the web view.
        assertEquals(1, shadowOf(activity.webView).reloadInvocations)
    }

    @Test
    fun aPageAskingForProtectedMediaAndTheCameraGetsOnlyProtectedMedia() {
        val activity = startBrowser()
        val granted = mutableListOf<String>()
        val request = object : PermissionRequest() {
            override fun getOrigin() = Uri.parse("https://example.org/")
            // Two resources are asked for, and grant records what is granted, so the list shows
            // the camera was left out.
            override fun getResources() = arrayOf(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID, PermissionRequest.RESOURCE_VIDEO_CAPTURE)
            override fun grant(resources: Array<String>) { granted += resources }
            override fun deny() {}
        }
        shadowOf(activity.webView).webChromeClient.onPermissionRequest(request)
        assertEquals(listOf(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID), granted)
    }

    @Test
    fun aPageAtFullProgressIsLoadedAtOnceAndTheNextLoadShowsItsProgress() {
        val activity = startBrowser()
        val chrome = shadowOf(activity.webView).webChromeClient
        val tab = TabManager.currentTab
        // The spinner is turned on by hand so that progress 100 can be seen turning it off.
        tab.isRefreshing = true
        chrome.onProgressChanged(activity.webView, 100)
        // the pull-to-refresh spinner stops with the load
        assertFalse(tab.isRefreshing)
        // A later progress below 100 shows the bar again with that value.
        chrome.onProgressChanged(activity.webView, 30)
        assertEquals(View.VISIBLE, activity.binding.progressBar.visibility)
        assertEquals(30, activity.binding.progressBar.progress)
    }
}
