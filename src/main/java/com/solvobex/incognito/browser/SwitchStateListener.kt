/*
 * Forwards each switch change to the activity's keyboard layout update.
 */
package com.solvobex.incognito.browser

import utils.Content

class SwitchStateListener(
  private val activity: MainActivity,
) : Content.SwitchListener {
  override fun onSwitchChanged(isChecked: Boolean) {
    activity.updateKeyboardLayout(isChecked)
  }
}
