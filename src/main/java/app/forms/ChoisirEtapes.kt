package app.forms

/**
 * Carries only the id of the page the steps are chosen for.
 */
data class ChoisirEtapes(val pageId: String) : EmptyParcel
