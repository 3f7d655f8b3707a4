/*
 * Routes tab-sheet clicks to MainActivity for selecting, closing, clearing and opening tabs, then
 * shows the current title again.
 */
package com.solvobex.incognito.browser

import android.os.Handler
import app.fragments.TabsBottomSheet

class TabEventListener(
  private val activity: MainActivity,
) : TabsBottomSheet.TabsSheetChildViewClickListener {
  /**
   * The tab list is submitted both before and after selectTab, and the web views are refreshed
   * only after the selection changes.
   */
  override fun onTabSelected(position: Int) {
    activity.getTabsSheet().tabsAdapter.submitTabs(activity.tabManager.tabs)
    activity.tabManager.selectTab(position)
    activity.getTabsSheet().tabsAdapter.submitTabs(activity.tabManager.tabs)
    activity.refreshWebViews()

    // The title is shown again 300 ms later on the main looper.
    Handler(activity.mainLooper)
      .postDelayed(
        {
          refreshAfterDelay(activity)
        },
        300,
      )
  }

  override fun onClearAllClicked() = activity.closeAllTabs()

  /**
   * A new tab shows its title at once, whereas selecting a tab waits for the delayed refresh.
   */
  override fun onNewTabClicked() {
    activity.openBlankTab()
    activity.showCurrentTitle()
  }

  private fun refreshAfterDelay(activity: MainActivity) {
    activity.showCurrentTitle()
  }

  override fun onTabClosed(position: Int) = activity.closeTab(position)
}
