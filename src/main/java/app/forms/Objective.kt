/*
 * Value key for an objective, identified by pageId and an optional id; equality and hashing use
 * both, with a null id hashing as 0.
 */
package app.forms

class Objective(val pageId: String, val id: String?) : ObjectiveKey {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Objective) return false
        val objective = other
        if (pageId != objective.pageId) return false
        if (id != objective.id) return false
        return true
    }

    override fun hashCode(): Int = pageId.hashCode() * 31 + (id?.hashCode() ?: 0)
    override fun toString(): String = "Objectif(pageId=$pageId, id=$id)"
}
