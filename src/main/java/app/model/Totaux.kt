package app.model

/** Totaux affichés en synthèse. */
data class Totaux(
    val espaces: Int,
    val suivis: Int,
    val enLigne: Int,
    val ouvertes: Int,
    val retard: Int,
    val faites7: Int,
    val net: Double?,
)
