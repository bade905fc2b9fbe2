package app.donnees.api

import kotlinx.serialization.Serializable

/** Note du carnet (titre + texte). */
@Serializable
public data class NoteCarnet(
    public val id: String,
    public val titre: String = "",
    public val cree: String? = null,
    public val maj: String? = null,
    public val source: String? = null,
    public val taille: Int? = null,
    public val extrait: String? = null,
    public val texte: String? = null,
)
