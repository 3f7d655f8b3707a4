package com.solvobex.incognito.browser

import android.os.Handler
import app.fragments.TabsBottomSheet

class TabEventListener(
  private val activity: MainActivity,
) : TabsBottomSheet.TabsSheetChildViewClickListener {
  override fun onTabSelected(position: Int) {
    // The adapter gets the tab list before and after selecting, so it shows the new selection.
    activity.getTabsSheetFrom().tabsAdapter.submitTabs(activity.tabManager.tabs)
    activity.tabManager.selectTab(position)
    activity.getTabsSheetFrom().tabsAdapter.submitTabs(activity.tabManager.tabs)
    activity.refreshWebViews()

    // Prompts are checked again 300 ms later on the main looper.
    Handler(activity.mainLooper)
      .postDelayed(
        {
          refreshAfterDelay(activity)
        },
        300,
      )
  }

  override fun onClearAllClicked() = activity.closeAllTabsFrom()

  override fun onNewTabClicked() {
    activity.openBlankTab()
    activity.checkPromptsOnResume()
  }

  private fun refreshAfterDelay(activity: MainActivity) {
    activity.checkPromptsOnResume()
  }

  override fun onTabClosed(position: Int) = activity.closeTabFrom(position)
}
