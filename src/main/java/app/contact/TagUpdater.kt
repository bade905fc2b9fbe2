package app.contact

import app.donnees.api.Project
import app.routes.NavController
import java.util.Locale

/** Ouvre l'élément désigné, ou insère la mention « @nom » correspondante. */
class TagUpdater(private val tagRepository: NavController, private val contact: Project?, private val kind: Int) : () -> Unit {
    /**
     * The secondary constructor always uses kind 1, the only branch that accepts a null project
     * without throwing.
     */
    constructor(contact: Project?, tagRepository: NavController) : this(tagRepository, contact, 1)

    override fun invoke() {
        when (kind) {
            0 -> {
                // Kinds 0, 2 and 3 require a non-null project and throw on null.
                val retourId = contact!!.id
                tagRepository.open(retourId, null)
            }

            1 -> contact?.let { c -> tagRepository.open(c.id, null) }
            2 -> {
                val retourId = contact!!.id
                tagRepository.open(retourId, null)
            }

            3 -> {
                val retourId = contact!!.id
                tagRepository.open(retourId, null)
            }

            else -> {
                // Example: "Mon Projet" becomes the mention "@mon-projet " with a trailing space;
                // Locale.ROOT keeps the lowercasing the same whatever the device locale.
                val nom = contact!!.name.lowercase(Locale.ROOT).replace(Regex("\\s+"), "-")
                tagRepository.onInsert("@$nom ", "")
            }
        }
    }
}
