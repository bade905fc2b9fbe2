package app.donnees.api

import kotlinx.serialization.Serializable

/** Compte rendu d'une suppression de fiche contact. */
@Serializable
data class SuppressionContact(
    /** Nombre de projets dont le contact a été détaché. */
    val projetsDetaches: Int? = null,
)
