package app.donnees.api

import kotlinx.serialization.Serializable

/** Un point de la série de KPI. */
@Serializable
data class PointKpi(
    val debut: String? = null,
    val fin: String? = null,
    val libelle: String = "",
    val creees: Int = 0,
    val faites: Int = 0
)
