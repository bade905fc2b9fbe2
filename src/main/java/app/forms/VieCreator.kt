/*
 * Creates one project for each default life area that has no existing project and stops at the
 * first failure. It then runs onDone, refreshes the page and shows a status message. Names are
 * compared in lowercase against both parts of each default entry, and every created project is
 * stored in the repository as soon as it is made.
 */
package app.forms

import app.api.projects.ComposeUtils
import app.donnees.api.Project
import app.model.ProjectSummaries
import app.tasks.ErrorMessages
import app.text.LocalizedText
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import si.velmelio.app.R
import java.util.concurrent.CancellationException

internal class VieCreator(
    private val owner: PageViewModel,
    private val onDone: () -> Unit
)
{
    /**
     * Creates the predefined life projects.
     *
     * This method checks existing projects to avoid duplicates,
     * creates projects for the missing life areas, and notifies the user.
     */
    suspend fun create()
    {
        val currentState = owner.repository.store.state.value
        // A null state counts as no projects, so every area is attempted.
        val existingNames = currentState?.projects.orEmpty().map { it.name.lowercase() }.toSet()

        val createdProjects = mutableListOf<Project>()

        val lifeAreas = ProjectSummaries.defaultVies.map {
            Pair(LocalizedText.combine(it.first, it.second), it.third)
        }

        for ((index, area) in lifeAreas.withIndex()) {
            val (name, color) = area
            val projectId = ProjectSummaries.defaultVies.getOrNull(index)?.let { vie ->
                listOf(vie.first, vie.second)
            }.orEmpty()

            // An area is skipped if either part alone matches an existing name, even when the
            // combined name differs.
            if (projectId.any { it.lowercase() in existingNames }) continue

            val createdProject = try {
                val properties = buildJsonObject {
                    put("nom", name)
                    put("couleur", color)
                    put("type", "vie")
                    put("taille", "projet")
                    put("strict", true)
                }

                ComposeUtils.createProject(owner.repository.api, properties)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine stops and is not reported as an error.
                throw e
            } catch (throwable: Throwable) {
                owner.messages.show(ErrorMessages.format(ErrorMessages.describe(throwable),
                    owner.context), null, null)
                // Projects created before the failure are kept and still listed in the final
                // status.
                break
            }

            createdProjects.add(createdProject)
            owner.repository.update(HelpLink(createdProject, 1))
        }

        onDone()
        owner.refresh()
        owner.showStatus(if (createdProjects.isEmpty()) {
            owner.text(R.string.vie_existent_deja)
        } else {
            val formattedNames = createdProjects.joinToString(", ") { it.name }
            // One created project uses the singular string and two or more use the plural; the
            // names are joined with commas.
            owner.formattedText(if (createdProjects.size > 1) R.string.vie_crees else R.string.vie_cree, formattedNames)
        })
    }
}
