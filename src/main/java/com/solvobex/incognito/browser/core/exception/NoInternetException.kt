package com.solvobex.incognito.browser.core.exception

/**
 * A download that needs a connection while the device has none.
 */
class NoInternetException(message: String? = null) : Exception(message)
