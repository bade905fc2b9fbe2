/*
 * Builds a JSON property object from the constructor fields, creates the project through the
 * repository's api, stores it in the repository and signals a change, then passes the new id to
 * onCreated.
 */
package app.forms

import app.api.projects.ComposeUtils
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class ItemCreator(
    private val repo: PageViewModel,
    private val onCreated: ActionFunction,
    private val nom: String,
    private val couleur: String,
    private val taille: String,
    private val type: String,
    private val parentId: String
)
{
    suspend fun create()
    {
        val properties = buildJsonObject {
            put("nom", nom)
            put("couleur", couleur)
            put("taille", taille)
            put("type", type)
            put("parentId", parentId)
            put("strict", true)
        }

        val createdItem = ComposeUtils.createProject(repo.repository.api, properties)
        repo.repository.update(HelpLink(createdItem, 2))
        // Notification comes after update, so observers read a repository that already holds the
        // new item.
        repo.repository.changes.notifyChanged()
        onCreated(createdItem.id)
    }
}
