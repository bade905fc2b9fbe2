package app.api.projects

import app.donnees.api.ApiClient
import app.donnees.api.Projet
import app.donnees.api.Sonde
import kotlinx.serialization.json.JsonObject

/** The creation of a space, under the name the space creators (ItemCreator, VieCreator) call. */
object ComposeUtils {
    /** POST /api/projets with the fields of [properties] ({nom, couleur, taille, type, parentId, strict}). */
    suspend fun createProject(api: ApiClient, properties: JsonObject): Projet = api.createProject(properties)

    /** The probe of space [id], read from GET /api/sondes; a space with no probe gets an empty one. */
    suspend fun loadSonde(api: ApiClient, id: String): Sonde = api.loadProbes().espaces[id] ?: Sonde()
}
