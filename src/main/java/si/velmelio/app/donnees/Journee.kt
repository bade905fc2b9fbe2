package si.velmelio.app.donnees

import app.donnees.api.Tache

// Le plan d'un jour pour une personne.
data class Journee(
    val personne: String?,
    val moi: Boolean,
    val nom: String?,
    val taches: List<Tache>,
)
