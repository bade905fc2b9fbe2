package app.forms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.donnees.api.Tache
import app.tasks.ActionItem
import app.tasks.choiceList
import app.tasks2.NavigationAction
import app.tasks2.TaskViewModel
import si.velmelio.app.R

/**
 * Shows the visibility choices of a task while the active mode is "visibilite".
 *
 * @param name Label of the first choice.
 * @param details The task whose visibility is shown.
 * @param owner ViewModel handling the choices.
 * @param title Label of the second choice.
 * @param onToggle Callback passed to the choice list.
 * @param state Mutable state tracking the active mode.
 */
@Composable
internal fun DetailContent(
    name: String,
    details: Tache,
    owner: TaskViewModel,
    title: String,
    onToggle: () -> Unit,
    state: MutableState<String>
)
{
    // Only "visibilite" renders anything; any other mode shows nothing.
    when (state.value)
    {

        "visibilite" ->
        {
            // With perso set, the first choice shows a check mark; without it, a padlock.
            val imageResId = if (details.perso != null) R.drawable.ic_coche else R.drawable.ic_cadenas
            // Keyed on details and owner, so a new action is built when either changes.
            val action1 = ActionItem(name, imageResId, remember(details, owner) { NavigationAction(details, owner, 1) })

            // With perso set, the second choice shows the team icon; without it, the check mark
            // moves here.
            val imageResId2 = if (details.perso != null) R.drawable.ic_equipe else R.drawable.ic_coche
            val action2 = ActionItem(title, imageResId2, remember(details, owner) { NavigationAction(details, owner, 2) })

            // Both choices are listed in this order under the "visible by" title.
            choiceList(listOf(action1, action2), onToggle, stringResource(R.string.f5_visible_par))
        }
    }
}
