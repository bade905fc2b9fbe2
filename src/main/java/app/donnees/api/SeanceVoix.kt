package app.donnees.api

import kotlinx.serialization.Serializable

/**
 * Les réglages de voix d'une séance ; chaque champ peut être absent.
 */
@Serializable
data class SeanceVoix(
    val id: String? = null,
    val genre: String? = null,
    val silence: Int? = null,
    val max: Int? = null,
    val battement: Int? = null,
)
