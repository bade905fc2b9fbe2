/*
 * Holds one person's task counts and hour figures; when decoding, only id is required, since every
 * other property has a default.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class PersonneKpi(
    val id: String,
    val nom: String = "",
    val initiale: String? = null, val faites: Int = 0, val ouvertes: Int = 0,
    val enRetard: Int = 0, val heuresPrevues: Double? = null,
    val sansDuree: Int? = null,
    val capacite: Double? = null,
    val capaciteRestante: Double? = null,
    val charge: Double? = null,
)
