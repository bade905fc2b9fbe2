package app.donnees.api

/**
 * L'état de l'Agenda Google d'un compte.
 */
@kotlinx.serialization.Serializable
data class AgendaGoogle(
    val disponible: Boolean = false,
    val lie: Boolean = false,
    val email: String? = null,
    val depuis: String? = null,
    val revoque: Boolean = false,
    val taches: Int = 0,
    val occupes: Int = 0,
    val dernier: ReleveGoogle? = null,
    val notifications: Boolean = false,
)
