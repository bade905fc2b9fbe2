/*
 * Page destination identified by a page id and a type string.
 */
package app.forms

data class Etapes(val pageId: String, val type: String) : PageDestination
