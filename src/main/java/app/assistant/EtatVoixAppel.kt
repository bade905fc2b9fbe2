package app.assistant

/** L'état de la séance vocale : sa séance, son étape (connexion, ecoute…), l'erreur et son début. */
data class EtatVoixAppel(val seance: String, val etat: String, val erreur: String?, val depuis: Long)
