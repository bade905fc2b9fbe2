package app.tasks

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.SwipeToDismissBoxDefaults
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.donnees.api.Personne
import app.donnees.api.Tache
import app.model.DateLabels
import app.routes.NavController
import app.routes.RouteTache
import app.status.libelleStatut
import app.status.statuts
import app.theme2.LocalColorPalette
import app.theme2.TextStyles
import app.theme2.colorFromHex
import app.ui.components.LocalNotifier
import java.time.LocalDate
import kotlinx.coroutines.launch
import si.velmelio.app.R

/** Fields of the task body that the quick actions send. */
internal object TaskModel {
    const val FIELD_STATUT = "statut"
    const val FIELD_RECURRENT_UNTICKED = "recurrentDecoche"
}

/** The device's haptic feedback, through the view the row is drawn in. */
class Haptics(private val view: View) {
    fun perform(feedback: Int) {
        view.performHapticFeedback(feedback)
    }
}

/** The quick actions of the task rows; [onStatusChanged] shows a new status (null: gone) at once. */
@Composable
internal fun taskController(onStatusChanged: (String, String?) -> Unit): TaskController {
    val container = getContainer()
    val messages = LocalNotifier.current
    val context = LocalContext.current
    val view = LocalView.current
    return remember(messages, context, view) {
        // The server doesn't echo this client's own changes: once an action is through, the state is reloaded.
        TaskController(container.api, container.scope, messages, context, Haptics(view), onStatusChanged, container::restartRefresh)
    }
}

@Composable
fun LoadingIndicator(modifier: Modifier = Modifier) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        val t = LocalColorPalette.current
        CircularProgressIndicator(color = t.text, strokeWidth = 2.dp)
    }
}

/**
 * A task in a list: the check box marks it done or reopens it, the status menu changes its status,
 * a swipe to the right adds it to "my day" (or takes it out), a swipe to the left deletes it; a tap
 * opens its sheet.
 */
@Composable
internal fun TaskRow(
    task: Tache,
    today: LocalDate,
    projectColors: Map<String, String?>,
    members: List<Personne>,
    myId: String?,
    controller: TaskController,
    navigation: NavController,
) {
    val colors = LocalColorPalette.current
    // Not saved: a row deleted by a swipe and restored comes back settled.
    val threshold = SwipeToDismissBoxDefaults.positionalThreshold
    val swipe = remember(task.id) { SwipeToDismissBoxState(SwipeToDismissBoxValue.Settled, threshold) }
    val scope = rememberCoroutineScope()
    val onSwipe = { value: SwipeToDismissBoxValue ->
        TaskActionDispatcher(controller, task, if (value == SwipeToDismissBoxValue.EndToStart) 5 else 7).invoke()
        scope.launch { swipe.reset() }
        Unit
    }
    SwipeToDismissBox(swipe, { SwipeAction(swipe.dismissDirection, task.focus) }, onDismiss = onSwipe) {
        Row(
            Modifier.fillMaxWidth().background(colors.background).clickable { navigation.navigate(RouteTache(task.id)) }
                .padding(end = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val coche = stringResource(if (task.fait) R.string.decocher else R.string.cocher)
            Checkbox(task.fait, { TaskActionDispatcher(controller, task, 4).invoke() }, Modifier.semantics { contentDescription = coche })
            Column(Modifier.weight(1f).padding(vertical = 8.dp)) {
                Text(
                    task.titre, color = if (task.fait) colors.soft else colors.text, maxLines = 2, overflow = TextOverflow.Ellipsis,
                    style = TextStyles.body.copy(textDecoration = if (task.fait) TextDecoration.LineThrough else null),
                )
                val echeance = DateLabels.parseDate(task.echeance)
                val qui = task.responsable?.let { id -> if (id == myId) null else members.firstOrNull { it.id == id }?.nom }
                val meta = listOfNotNull(echeance?.let { DateLabels.relativeDay(it, today) }, task.heure, qui)
                if (meta.isNotEmpty() || task.projetId != null) {
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                        task.projetId?.let { projet ->
                            Box(Modifier.size(8.dp).clip(CircleShape).background(colorFromHex(projectColors[projet]) ?: colors.softer))
                        }
                        Text(
                            meta.joinToString(" · "), style = TextStyles.caption,
                            color = if (echeance != null && echeance < today && !task.fait) colors.red else colors.soft,
                        )
                    }
                }
            }
            var menu by remember { mutableStateOf(false) }
            Box {
                TextButton({ menu = true }) { Text(libelleStatut(task.statut), style = TextStyles.caption) }
                DropdownMenu(menu, { menu = false }) {
                    for (statut in statuts) {
                        DropdownMenuItem({ Text(libelleStatut(statut)) }, {
                            menu = false
                            controller.changeStatus(task, statut)
                        })
                    }
                }
            }
        }
    }
}

/** What a swipe in [direction] does, shown under the row. */
@Composable
internal fun SwipeAction(direction: SwipeToDismissBoxValue, active: Boolean) {
    val colors = LocalColorPalette.current
    val (texte, fond) = when (direction) {
        SwipeToDismissBoxValue.StartToEnd ->
            stringResource(if (active) R.string.retirer_journee else R.string.ajouter_journee) to colors.accentSoft
        SwipeToDismissBoxValue.EndToStart -> stringResource(R.string.supprimer) to colors.redSoft
        SwipeToDismissBoxValue.Settled -> "" to colors.background
    }
    Box(
        Modifier.fillMaxSize().background(fond).padding(horizontal = 20.dp),
        contentAlignment = if (direction == SwipeToDismissBoxValue.EndToStart) Alignment.CenterEnd else Alignment.CenterStart,
    ) {
        Text(texte, color = colors.text, style = TextStyles.caption)
    }
}
