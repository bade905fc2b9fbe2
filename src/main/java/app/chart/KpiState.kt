/*
 * Data class grouping a nullable Kpi, periode, decalage, flags and a nullable ConnectionInfo.
 */
package app.chart

import app.donnees.api.Kpi
import app.tasks.ConnectionInfo

data class Etat(
    val kpi: Kpi?,
    val periode: String,
    val decalage: Int,
    val enCours: Boolean,
    val actualisation: Boolean,
    val erreur: ConnectionInfo?,
    val enTableau: Boolean,
)
