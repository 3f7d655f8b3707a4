/*
 * Sort wraps one Content that pairs a field with a direction; the enum entry names keep their
 * lowercase spelling.
 */
package app.sort

/** The order of the downloads list: a field and a direction. */
data class Sort(val content: Content)

data class Content(val field: Field, val order: SortOrder) {
    @Suppress("EnumEntryName")
    enum class Field { dateAdded, fileName, size }
}

enum class SortOrder { ASC, DESC }
