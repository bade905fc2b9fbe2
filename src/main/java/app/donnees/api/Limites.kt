package app.donnees.api

import kotlinx.serialization.Serializable

/** Quota par jour et nombre restant. */
@Serializable
data class Limites(val parJour: Int? = null, val restants: Int? = null)
