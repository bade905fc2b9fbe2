package app.donnees.api

import kotlinx.serialization.Serializable

/** Le résultat d'un ménage : le nombre de tâches retirées (0 quand le serveur n'en dit rien). */
@Serializable
data class Menage(val retirees: Int = 0)
