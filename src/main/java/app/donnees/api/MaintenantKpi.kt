package app.donnees.api

import kotlinx.serialization.Serializable

/** Indicateurs « maintenant » du [Kpi]. */
@Serializable
data class MaintenantKpi(
    val ouvertes: Int = 0,
    val enRetard: Int = 0,
    val enAttente: Int = 0,
    val echeancesAVenir: Int? = null,
    val projetsActifs: Int = 0,
    val projetsEnRetard: Int = 0,
    val projetsARisque: Int = 0,
    val projetsSansProchaineAction: Int = 0,
    val budgetEnCours: Double = 0.0,
    val relancesEnRetard: Int = 0,
    val relancesAVenir: Int? = null,
)
