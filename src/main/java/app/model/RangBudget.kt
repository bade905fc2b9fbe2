/*
 * Pairs a key and its Totals with an optional Projet, which may be null.
 */
package app.model

import app.donnees.api.Projet

data class RangBudget(
    val espace: Projet?,
    val cle: String,
    val totaux: Totals,
)
