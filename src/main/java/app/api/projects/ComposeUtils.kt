package app.api.projects

import app.donnees.api.ApiClient
import app.donnees.api.Projet
import kotlinx.serialization.json.JsonObject

/** The creation of a space, under the name the space creators (ItemCreator, VieCreator) call. */
object ComposeUtils {
    /** POST /api/projets with the fields of [properties] ({nom, couleur, taille, type, parentId, strict}). */
    suspend fun createProject(api: ApiClient, properties: JsonObject): Projet = api.createProject(properties)
}
