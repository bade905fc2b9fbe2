/*
 * Immutable value of a page id, a type and a nullable id, compared field by field.
 */
package app.forms

data class Moodboard(val pageId: String, val type: String, val id: String?) : EmptyParcel
