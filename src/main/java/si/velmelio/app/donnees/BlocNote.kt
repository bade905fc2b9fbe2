package si.velmelio.app.donnees

import kotlinx.serialization.Serializable

// Une note du bloc-notes.
@Serializable
data class BlocNote(
    val id: String = "",
    val type: String = "p",
    val texte: String = "",
    val fait: Boolean = false,
    val fichier: String? = null   // null = aucun fichier
)
