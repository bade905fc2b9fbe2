package app.donnees.api

/**
 * Le résultat d'une restauration ; l'élément restauré est gardé tel quel,
 * en JSON brut.
 */
@kotlinx.serialization.Serializable
data class Restauration(
    val restaure: kotlinx.serialization.json.JsonObject? = null,
    val type: String? = null,
    val tachesRendues: Int? = null,
    val projetsRendus: Int? = null,
)
