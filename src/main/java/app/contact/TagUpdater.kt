/*
 * Runs a navigation action for a Projet chosen by kind. Kinds 0 to 3 open the project by its id.
 * Any other kind passes an "@name " mention built from the project's name to ouvrirCreation.
 */
package app.contact

import app.donnees.api.Projet
import app.routes.NavController
import java.util.Locale

/** Ouvre l'élément désigné, ou insère la mention « @nom » correspondante. */
class TagUpdater(private val tagRepository: NavController, private val contact: Projet?, private val kind: Int) : () -> Unit {
    /**
     * This constructor fixes kind 1, the only kind that does nothing, instead of throwing, when
     * the project is null.
     */
    constructor(contact: Projet?, tagRepository: NavController) : this(tagRepository, contact, 1)

    override fun invoke() {
        when (kind) {
            0 -> {
                val retourId = contact!!.id
                tagRepository.openProject(retourId, null)
            }

            1 -> contact?.let { c -> tagRepository.openProject(c.id, null) }
            2 -> {
                val retourId = contact!!.id
                tagRepository.openProject(retourId, null)
            }

            3 -> {
                val retourId = contact!!.id
                tagRepository.openProject(retourId, null)
            }

            else -> {
                // For example, "Mon Projet" becomes "@mon-projet ". The name is lowercased with
                // Locale.ROOT, and each whitespace run becomes one hyphen.
                val nom = contact!!.nom.lowercase(Locale.ROOT).replace(Regex("\\s+"), "-")
                tagRepository.ouvrirCreation("@$nom ")
            }
        }
    }
}
