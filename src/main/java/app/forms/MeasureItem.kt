/*
 * Edit target keyed by page id and nullable measure key.
 */
package app.forms

data class MeasureItem(
    val pageId: String,
    val key: String?,
) : EditTarget {
    override fun toString(): String = "Mesure(pageId=$pageId, cle=$key)"
}
