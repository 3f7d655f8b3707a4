package browser.web

/** A page's title as the address bar shows it, with the address it belongs to. */
data class TitleUpdate(val title: String, val url: String?)
