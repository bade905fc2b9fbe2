package si.velmelio.app.donnees

import app.model.Temps

// Prévisions météo d'un jour.
data class Jour(
    val nom: String,
    val max: Double,
    val min: Double,
    val pluie: Double?,
    val temps: Temps,
)
