/*
 * Holds one process-wide list of tab views and the index of the selected tab. currentTab reads
 * that index directly, so with no tabs (index -1) it throws.
 */
package app.download2

import app.web.SwipeableWebView

/** The open tabs of the browser and which of them is shown. */
object TabManager {
    val tabs = mutableListOf<SwipeableWebView>()

    var selectedTabIndex = -1
        private set

    val tabCount: Int
        get() = tabs.size

    val currentTab: SwipeableWebView
        get() = tabs[selectedTabIndex]

    /** Adds the tab at the end and selects it. */
    fun addTab(tab: SwipeableWebView) {
        tabs.add(tab)
        selectedTabIndex = tabs.lastIndex
    }

    fun selectTab(index: Int) {
        selectedTabIndex = index
    }

    /** Removes the tab; the selection stays on the same tab, or moves to its left neighbour. */
    fun closeTab(index: Int) {
        tabs.removeAt(index)
        // Example: tabs A, B, C with B selected (1); closing index 1 leaves A, C and keeps index
        // 1, which is now C.
        if (index < selectedTabIndex || selectedTabIndex > tabs.lastIndex) selectedTabIndex--
    }

    fun closeAll() {
        tabs.clear()
        selectedTabIndex = -1
    }
}
