package app.donnees.api

import kotlinx.serialization.Serializable

/** The voices the server offers (`GET /api/assistant/voix`). */
@Serializable
data class CatalogueVoix(val voix: List<VoixDisponible> = emptyList())
