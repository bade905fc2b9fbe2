/*
 * Value key whose equality and hash depend only on pageId, so two instances for the same page are
 * equal.
 */
package app.forms

class RenamePage(val pageId: String) : ObjectiveKey {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RenamePage) return false
        if (pageId != other.pageId) return false
        return true
    }

    override fun hashCode(): Int = pageId.hashCode()
    override fun toString(): String = "RenommerPage(pageId=$pageId)"
}
