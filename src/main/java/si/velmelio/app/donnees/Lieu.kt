package si.velmelio.app.donnees

// Un lieu avec ses coordonnées.
data class Lieu(
    val nom: String,
    val region: String?,
    val pays: String?,
    val lat: Double,
    val lon: Double,
)
