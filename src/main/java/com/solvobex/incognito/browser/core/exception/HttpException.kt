package com.solvobex.incognito.browser.core.exception

import java.io.IOException

/**
 * A server answered with an error status (statusCode, e.g. 404).
 */
class HttpException(message: String?, val statusCode: Int) : IOException(message)
