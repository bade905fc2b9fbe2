package app.contact

import app.donnees.api.EquipeEtat

/** Libellé d'un membre, ou son identifiant brut si l'équipe n'est pas connue. */
class IdMapper(private val teamState: EquipeEtat?, private val kind: Int) : (String) -> Any? {
    override fun invoke(id: String): Any? = when (kind) {
        // Both kinds behave the same: with no team state, the raw id is returned unchanged.
        0 -> if (teamState != null) teamState.labelFor(id) else id

        else -> if (teamState != null) teamState.labelFor(id) else id
    }
}
