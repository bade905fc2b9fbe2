/*
 * Composable item content that shows a TacheEditor for a task, a date, field values and resolved
 * options, together with the title and the controller. The kinds differ only in the code given to
 * the NavActionHandler, and kind 1 also asks for a non-compact editor.
 */
package app.ui.screens2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.actions.ItemState
import app.donnees.api.Tache
import app.routes.NavActionHandler
import app.routes.NavController
import app.tasks.TacheController
import app.tasks.TacheEditor
import java.time.LocalDate
import java.util.LinkedHashMap

class ListeLambda(
    val ville: Tache,
    val date: LocalDate,
    val valeurs: LinkedHashMap<String, ChampValue?>,
    val lignes: List<ChampResolvedOption>,
    val titre: String,
    val etat: TacheController,
    val action: NavController,
    val kind: Int,
) : @Composable ItemState.() -> Unit {
    @Composable
    override fun invoke(scope: ItemState) {
        when (kind) {
            0 -> {
                // Keying remember on action keeps one handler across recompositions and builds a
                // new one only when the controller changes.
                val handler = remember(action) { NavActionHandler(action, 7) }
                TacheEditor(ville, date, valeurs, lignes, titre, etat, handler)
            }

            1 -> {
                val handler = remember(action) { NavActionHandler(action, 15) }
                TacheEditor(ville, date, valeurs, lignes, titre, etat, handler, compact = false)
            }

            else -> {
                // Every kind other than 0 and 1 takes this branch, with handler code 20.
                val handler = remember(action) { NavActionHandler(action, 20) }
                TacheEditor(ville, date, valeurs, lignes, titre, etat, handler)
            }
        }
    }
}
