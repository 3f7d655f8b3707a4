/*
 * Flow collector that forwards new-tab request signals from a Boolean flow to the given
 * MainActivity.
 */
package com.solvobex.incognito.browser

import kotlinx.coroutines.flow.FlowCollector

class NewTabCollector(private val activity: MainActivity): FlowCollector<Boolean> {
  override suspend fun emit(value: Boolean) {
    // Each true emission opens another tab; false emissions are ignored.
    if (value) activity.onNewTabRequested()
  }
}
