/*
 * Makes the activity's main progress bar visible; the inline body is copied into each caller.
 */
package com.solvobex.incognito.browser

import android.view.View

inline fun showProgressBar(activity: MainActivity) {
  // Only shows the progress bar; nothing here hides it again.
  activity.mainProgressBar.visibility = View.VISIBLE
}
