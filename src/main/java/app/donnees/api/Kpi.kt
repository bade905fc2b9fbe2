package app.donnees.api

import kotlinx.serialization.Serializable

/**
 * Indicateurs d'une [periode] : le [flux] courant et celui de la période [precedente],
 * leur [serie], l'état [maintenant], ainsi que les [personnes], les [projets] et les
 * [contacts]. [aujourdhui] et [personnes] peuvent être absents.
 */
@Serializable
data class Kpi(
    val parametres: ParametresKpi = ParametresKpi(),
    val periode: PeriodeKpi = PeriodeKpi(),
    val precedente: FluxKpi = FluxKpi(),
    val aujourdhui: String? = null,
    val flux: FluxKpi = FluxKpi(),
    val serie: List<PointKpi> = emptyList(),
    val maintenant: MaintenantKpi = MaintenantKpi(),
    val personnes: List<PersonneKpi>? = null,
    val projets: List<ProjetKpi> = emptyList(),
    val contacts: ContactsKpi = ContactsKpi(),
)
