package app.assistant

/** One turn of the conversation: a person's message ([personne]) or a reply,
     * with its [images], [apercus] and [blocs]. */
data class TourVue(
    val cle: Long,
    val personne: Boolean,
    val texte: String = "",
    val images: List<Piece> = emptyList(),
    val apercus: List<String> = emptyList(),
    val vocal: Boolean = false,
    val voix: Boolean = false,
    val blocs: List<cp.CssValue> = emptyList(),
    val enCours: Boolean = false,
    val interrompu: Boolean = false,
)
