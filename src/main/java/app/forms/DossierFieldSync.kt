/*
 * Commits an edited text field for a project: mode 0 treats the text as the name and any other
 * mode as the folder, sending only a changed, trimmed value through updateProject with droits
 * passed along.
 */
package app.forms

import androidx.compose.runtime.MutableState
import app.donnees.api.Project
import app.projects.updateProject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Renomme ou déplace un projet selon la valeur saisie dans le champ. */
class DossierFieldSync(
    private val mode: Int, private val attributes: Project, private val viewModel: PageViewModel,
    private val key: MutableState<String>, private val droits: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                val newName = key.value.trim()
                // Blank input is not sent; the field is reset to the stored name instead.
                if (newName.isEmpty()) key.value = attributes.name
                else if (newName != attributes.name) updateProject(viewModel, attributes, droits, buildJsonObject { put("nom", newName) })
            }
            else -> {
                val newDossier = key.value.trim()
                // A null folder counts as blank, so a blank field on a project without a folder
                // sends nothing.
                if (newDossier != (attributes.folder ?: "")) updateProject(viewModel, attributes, droits, buildJsonObject { put("dossier", key.value.trim()) })
            }
        }
    }
}
