/*
 * A serializable snapshot of assistant state in which every field has a default, so missing keys
 * decode to false, null, empty lists, a default ReglagesAssistant or a one-item langues list.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class EtatAssistant(
    val branche: Boolean = false,
    val fournisseur: String? = null,
    val nom: String? = null,
    val modele: String? = null,
    val raison: String? = null,
    val modeles: List<ModeleAssistant> = emptyList(),
    val limites: LimitesAssistant? = null,
    val voix: VoixAssistant? = null,
    val images: ImagesAssistant? = null,
    val reglages: ReglagesAssistant = ReglagesAssistant(),
    val credits: CreditsResume? = null,
    val carnet: CarnetResume? = null,
    val vocabulaire: VocabulaireAssistant? = null,
    /** `fr` is the default. */
    val langues: List<String> = listOf("fr"),
    val enCours: String? = null,
    val conversations: List<Conversation> = emptyList(),
) {
    /**
     * True only when branche is true and voix is present with branchee equal to true; a null voix
     * gives false.
     */
    val voiceOn: Boolean get() = branche && voix?.branchee == true
}
