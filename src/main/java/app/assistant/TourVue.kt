package app.assistant

/** One turn of the conversation: a person's message ([personne]) or a reply,
     * with its [images] (ids), [apercus] and [blocs]. */
data class TourVue(
    val cle: Long,
    val personne: Boolean,
    val texte: String = "",
    val images: List<String> = emptyList(),
    val apercus: List<String> = emptyList(),
    val vocal: Boolean = false,
    val voix: Boolean = false,
    val blocs: List<app.donnees.api.Bloc> = emptyList(),
    val enCours: Boolean = false,
    val interrompu: Boolean = false,
)
