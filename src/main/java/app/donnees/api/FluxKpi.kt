package app.donnees.api

import kotlinx.serialization.Serializable

/** Valeurs de flux du KPI. */
@Serializable
data class FluxKpi(
    val debut: String? = null,
    val fin: String? = null,
    val libelle: String = "",
    val creees: Int = 0,
    val faites: Int = 0,
    val faitesAvecEcheance: Int = 0,
    val faitesATemps: Int = 0,
    val tauxATemps: Double? = null,
    val delaiMoyenJours: Double? = null,
    val heuresFaites: Double = 0.0,
    val projetsTermines: Int = 0,
    val budgetTermine: Double = 0.0,
    val contactsNouveaux: Int = 0,
    val echanges: Int = 0
)
