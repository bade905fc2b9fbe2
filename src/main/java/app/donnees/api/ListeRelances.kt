package app.donnees.api

import kotlinx.serialization.Serializable

/**
 * A missing relances key decodes to an empty list, never to null.
 */
@Serializable
data class ListeRelances(
    val langue: String? = null,
    val relances: List<RelanceVoix> = emptyList(),
)
