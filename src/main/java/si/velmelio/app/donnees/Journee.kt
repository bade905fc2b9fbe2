package si.velmelio.app.donnees

// Le plan d'un jour pour une personne.
data class Journee(
    val personne: String?,
    val moi: Boolean,
    val nom: String?,
    val taches: List<Task>,
)
