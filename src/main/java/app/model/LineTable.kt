/*
 * Bundles the data for one table row: project, figures, optional probe and arrival, site status,
 * indicators, child flag and sort values.
 */
package app.model

import app.donnees.api.Projet
import app.donnees.api.Sonde

data class LineTable(val start: Projet,
                     val cursor: Figures,
                     val probe: Sonde?,
                     val site: SiteStatus,
                     val arrival: Arrivee?,
                     val indicators: List<*>,
                     val child: Boolean,
                     val sort: Map<String, Any?>) {
    /**
     * Labels in toString are French, not the property names.
     */
    override fun toString(): String =
        "LigneTable(p=$start, c=$cursor, sonde=$probe, site=$site, arrivee=$arrival, indic=$indicators, enfant=$child, tri=$sort)"
}
