/*
 * A single-method interface, so a Kotlin lambda can serve as a filter.
 */
package app.filter

import app.download3.InfoAndPieces

/** Which downloads the list shows. */
fun interface DownloadFilter {
    fun test(item: InfoAndPieces): Boolean
}
