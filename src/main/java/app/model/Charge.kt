package app.model

import app.donnees.api.PersonneKpi

/** Charge — une personne et sa charge. */
data class Charge(
    val personne: PersonneKpi,
    val valeur: String?,
    val part: String?,
    val charge: Double?,
    val jauge: Boolean,
    val tension: CapaciteLevel?,
    val note: String,
)
