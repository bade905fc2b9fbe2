package app.model

import java.time.LocalTime

/** Puce minimale : genre (couleur) + libellé + id. */
data class Puce(
    val genre: AbonnementAgendaSerializer,
    val titre: String,
    val id: String,
    val couleur: String? = null,
    val faite: Boolean = false,
    val sous: String? = null,
    /** id du projet d'origine. */
    val projetId: String? = null,
    val heure: LocalTime? = null,
)
