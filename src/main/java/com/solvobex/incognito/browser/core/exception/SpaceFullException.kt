package com.solvobex.incognito.browser.core.exception

/**
 * Not enough free storage; size is the number of bytes that were needed.
 */
class SpaceFullException(val size: Long) : Exception("Not enough free space: $size bytes needed")
