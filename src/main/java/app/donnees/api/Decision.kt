package app.donnees.api

import kotlinx.serialization.Serializable

/** Une décision : les options proposées et la réponse donnée. */
@Serializable
data class Decision(
    /** Options proposées. */
    val options: List<String> = emptyList(),
    /** La réponse retenue ; `null` tant qu'aucune n'a été donnée. */
    val reponse: String? = null,
    /** Précision apportée à la réponse. */
    val precision: String? = null,
    /** Qui a répondu. */
    val reponduPar: String? = null,
    /** Quand la réponse a été donnée. */
    val reponduLe: String? = null,
)
