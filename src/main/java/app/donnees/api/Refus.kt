package app.donnees.api

/** Un refus : sa raison et, s'il est connu, qui l'a opposé. */
data class Refus(val raison: String, val par: String?) : ConnexionLinks
