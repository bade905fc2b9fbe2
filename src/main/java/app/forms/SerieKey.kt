/*
 * Series key within a page; id may be null, and equality uses both fields.
 */
package app.forms

data class SerieKey(
    val pageId: String,
    val id: String?
) : ObjectiveKey
