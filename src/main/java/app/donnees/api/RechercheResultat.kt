/*
 * Models an email lookup's outcomes: spaces found, limited with an optional retry delay, invalid
 * address, or unavailable with a status.
 */
package app.donnees.api

/** Résultat de la recherche des espaces d'une adresse e-mail. */
sealed interface RechercheResultat {
    data class Trouves(val espaces: List<Workspace>) : RechercheResultat
    data class Limitee(val reessayerDans: Int?) : RechercheResultat
    data object EmailInvalide : RechercheResultat
    data class Indisponible(val statut: Int) : RechercheResultat
}

/** Un espace trouvé : son adresse et son nom. */
data class Workspace(val address: String, val label: String)
