/*
 * Page destination identified by a page id and an optional id.
 */
package app.forms

data class Jalon(val pageId: String, val id: String?) : PageDestination
