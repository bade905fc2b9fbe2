package app.donnees.api

import kotlinx.serialization.json.JsonObject

/** Une erreur rendue par le serveur : statut HTTP, code, message lisible, détails et entité visée. */
class ApiException(
    val status: Int,
    val code: String?,
    message: String?,
    val details: JsonObject? = null,
    val target: String? = null,
) : Exception(message)
