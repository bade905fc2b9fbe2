package app.model

import app.donnees.api.Project

/**
 * espace is nullable, so a row may have totals without an attached project.
 */
data class RangBudget(
    val espace: Project?,
    val cle: String,
    val totaux: app.model.Budget.Totals,
)
