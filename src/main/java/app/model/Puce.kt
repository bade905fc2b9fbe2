package app.model

import java.time.LocalTime

/** Puce minimale : genre + libellé + id. */
data class Puce(
    val type: EventKind,
    val titre: String,
    val id: String,
    val couleur: String? = null,
    val fait: Boolean = false,
    val projet: String? = null,
    /** id du projet d'origine. */
    val projetId: String? = null,
    val heure: LocalTime? = null,
)
