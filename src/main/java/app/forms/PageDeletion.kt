/*
 * Key naming a page to delete, compared by pageId alone.
 */
package app.forms

data class SupprimerPage(
    val pageId: String
) : ObjectiveKey
