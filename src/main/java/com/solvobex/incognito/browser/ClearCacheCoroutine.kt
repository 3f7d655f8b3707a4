/*
 * Runs the given cache-clearing lambda inline and returns its Unit result.
 */
package com.solvobex.incognito.browser

inline fun clearCacheCoroutine(clearCache: () -> Unit) {
  return clearCache()
}
