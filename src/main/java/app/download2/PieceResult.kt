package app.download2

/**
 * The outcome of one piece: a download status code (200 done, 19x paused/waiting, 4xx/5xx
 * failed) with its message and cause.
 */
data class PieceResult @JvmOverloads constructor(val code: Int, val message: String? = null, val cause: Throwable? = null)
