package app.defaults

/** Settings that a download from the menu sheet starts with. */
object DownloadDefaults {
    /** A failed piece is tried again. */
    @JvmStatic
    fun retry(): Boolean = true
}
