/*
 * Edit target keyed by page id and nullable line id.
 */
package app.forms

data class LineItem(
    val pageId: String,
    val lineId: String?,
) : EditTarget {
    override fun toString(): String = "Ligne(pageId=$pageId, id=$lineId)"
}
