package app.donnees.api

import core.ServerUrl
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.*

/**
 * Analyse défensive des réponses de l'API : chaque champ est lu prudemment et le résultat
 * est un [RechercheResultat] typé.
 */
internal object ApiResponseParser {

    /** Validation simple d'une adresse e-mail. */
    val EMAIL_PATTERN = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

    /** Analyse le corps et le statut HTTP d'une réponse de recherche d'espaces. */
    fun parseResponse(body: String, status: Int): RechercheResultat {
        // A malformed body or one that is not a JSON object gives null, so every field below reads
        // as absent and the HTTP status alone decides the result.
        val json = runCatching { ApiClient.json.parseToJsonElement(body).jsonObject }.getOrNull()
        val code = (json?.get("code") as? JsonPrimitive)?.contentOrNull

        if (status == 200) {
            val espaces = json?.get("espaces") as? JsonArray
            return if (espaces != null) {
                // Non-object entries and entries rejected by parseWorkspace are dropped; with
                // duplicate addresses, the first one wins.
                val ws = espaces.mapNotNull { (it as? JsonObject)?.let(::parseWorkspace) }
                    .distinctBy { it.address }  // dédoublonne par adresse
                RechercheResultat.Trouves(ws)
            } else {
                RechercheResultat.Indisponible(status) // 200 sans tableau → état dégradé
            }
        }

        return when {
            status == 429 -> {
                // A missing, non-integer, zero or negative delay becomes null, so Limitee never
                // carries a non-positive wait.
                val reessayer = (json?.get("reessayerDans") as? JsonPrimitive)
                    ?.intOrNull?.takeIf { it > 0 }
                RechercheResultat.Limitee(reessayer)
            }
            // This must stay ahead of the generic 4xx branch, or invalid e-mails would surface as
            // ErreurAppli.
            status == 400 && code == "email_invalide" -> RechercheResultat.EmailInvalide
            // With no code in the body, the status text stands in, for example "statut 404".
            status in 400..499 -> ErreurAppli(code ?: "statut $status")
            else -> RechercheResultat.Indisponible(status) // autres statuts
        }
    }

    /**
     * Lit un objet `{ adresse, nom }` en [Workspace]. Renvoie `null` si l'adresse manque ou si,
     * une fois normalisée, elle ne commence pas par `https://`.
     */
    private fun parseWorkspace(obj: JsonObject): Workspace? {
        // normalise l'adresse avant le filtre sur le schéma
        val address = (obj["adresse"] as? JsonPrimitive)?.contentOrNull
            ?.let { ServerUrl.normalize(it) }
            ?.takeIf { it.startsWith("https://", ignoreCase = false) } ?: return null
        // A missing name yields an empty label rather than dropping the workspace.
        val label = (obj["nom"] as? JsonPrimitive)?.contentOrNull?.trim().orEmpty()
        return Workspace(address, label)
    }

}
