/*
 * Serializable value whose every field has a default; nom falls back to "semaine".
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class PeriodeKpi(val nom: String = "semaine", val debut: String? = null, val fin: String? = null, val libelle: String = "", val enCours: Boolean = false) {
    companion object
}
