package app.model

import kotlinx.serialization.Serializable

/** Une ligne de budget. */
@Serializable
data class LigneBudget(
    val id: String = "",
    val libelle: String = "",
    val categorie: String = "",
    val sens: String = "depense",
    val montant: Double = 0.0,
    val frequence: String = "mois",
    val date: String? = null,
    val fin: String? = null,
    val note: String = "",
)
