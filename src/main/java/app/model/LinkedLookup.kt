/*
 * Turns a project into a value that depends on whether its parentId is found in the map.
 */
package app.model

import app.donnees.api.Projet

internal class LinkedLookup(
    private val map: LinkedHashMap<String, Projet>,
    private val mode: Int,
) : (Projet) -> Any {
    /**
     * Mode 0 gives the parent's ordre, falling back to the project's own when no parent is found.
     */
    override fun invoke(p: Projet): Any = when (mode) {
        0 -> p.parentId?.let { map[it] }?.ordre ?: p.ordre
        1 -> (if (p.parentId?.let { map[it] } != null) 1 else 0)
        else -> (if (p.parentId?.let { map[it] } != null) p.ordre else 0.0)
    }
}
