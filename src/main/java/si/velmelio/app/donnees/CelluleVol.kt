package si.velmelio.app.donnees

// Ce que l'on montre pour un vol dans une cellule.
data class CelluleVol(
    val arrivee: String?,
    val ecart: String?,
    val statut: String?,
    val mot: String?,
)
