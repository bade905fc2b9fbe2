package app.status

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import si.velmelio.app.R

/** The statuses of a task, in their board order. */
val statuts = listOf("a_faire", "en_cours", "en_attente", "fait")

/** The label of a task status; an unknown one reads as "à faire". */
@Composable
fun libelleStatut(statut: String): String = stringResource(
    when (statut) {
        "en_attente" -> R.string.statut_en_attente
        "en_cours" -> R.string.statut_en_cours
        "fait" -> R.string.statut_fait
        else -> R.string.statut_a_faire
    }
)
