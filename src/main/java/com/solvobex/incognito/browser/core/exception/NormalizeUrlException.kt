package com.solvobex.incognito.browser.core.exception

/**
 * A URL that cannot be turned into an http(s) address to download from.
 */
class NormalizeUrlException(message: String?) : Exception(message)
