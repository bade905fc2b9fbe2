package app.donnees.api

/** Réponse d'une connexion : une session ouverte ([Connecte]) ou un second facteur demandé. */
sealed interface ConnexionState

/** Le second facteur : l'étape en cours et les méthodes proposées. */
data class SecondFacteur(val etape: String, val methodes: List<String>) : ConnexionState
