/*
 * ChartRepository loads a period's KPIs through IndiceApi and keeps the last good answer for
 * kpis(). KpiState is the screen's state, with the period keys taken from KpiMath.PERIODES.
 */
package app.chart

import app.cockpit.AppContainer
import app.cockpit.util.IndiceApi
import app.donnees.api.Kpi

/** The periods the KPIs offer: key and label. */
object KpiMath {
    val PERIODES = listOf("semaine" to "Semaine", "mois" to "Mois", "annee" to "Année")
}

/** The KPI screen's state, as ChartViewModel keeps it. */
data class KpiState(
    val kpis: Kpi? = null,
    val periode: String = "semaine",
    val chargement: Boolean = false,
    val serieEnTableau: Boolean = false,
    val offset: Int = 0,
    val erreur: Boolean = false,
)

/** Loads the KPIs of a period (`GET /api/kpi?periode=…&decalage=…`) and keeps the last ones. */
class ChartRepository(private val container: AppContainer) {
    /**
     * The cache is replaced only on success, so a failed reload leaves the previous KPIs in place.
     */
    private var cache: Kpi? = null

    fun kpis(): Kpi? = cache

    /** The KPIs of [periode] shifted by [offset] periods, or null when the server can't give them. */
    suspend fun reload(periode: String, offset: Int): Kpi? =
        runCatching { IndiceApi.loadKpi(container.api, periode, offset) }
            .getOrNull()?.also { cache = it }
}
