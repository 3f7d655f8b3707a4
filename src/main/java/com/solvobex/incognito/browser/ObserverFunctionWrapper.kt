package com.solvobex.incognito.browser

import androidx.lifecycle.Observer

/**
 * Wraps a lambda function so it can be used as a LiveData Observer.
 */
class ObserverFunctionWrapper(
  private val function: (Boolean) -> Unit
) : Observer<Boolean> {
  override fun onChanged(value: Boolean) {
    function(value)
  }

  /**
   * Wrappers holding the same lambda compare equal; hashCode below matches that rule.
   */
  override fun equals(other: Any?): Boolean {
    return other is ObserverFunctionWrapper && function == other.function
  }

  override fun hashCode(): Int {
    return function.hashCode()
  }
}
