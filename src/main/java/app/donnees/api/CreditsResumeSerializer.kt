package app.donnees.api

import kotlinx.serialization.Serializable

/** Synthèse des crédits. */
@Serializable
data class CreditsResume(
    /** Solde, en centimes. */
    val soldeCentimes: Long = 0,
    val epuises: Boolean = false,
    val cleAPerso: Boolean = false,
)
