/*
 * Renders the detail panel of one task as a column of rows with an icon and a label, each handing
 * its content to a field composable that takes the task, the view model, the update callback and a
 * shared confirmation holder. Milestones come from the roadmap entries in the full state that
 * belong to the task's project, and they decide both the milestone row and whether it is folded.
 * Until the user expands the panel, each empty section is left out and named in one clickable
 * summary row. Tapping that row sets showAll, which is saved per task id.
 */
package app.ui3

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.donnees.api.EtatComplet
import app.donnees.api.Tache
import app.model.TaskSection
import app.model.currentDate
import app.tasks2.TaskViewModel
import app.theme2.LocalInkColors
import app.theme2.TextStyles
import app.ui.handlers.localized
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import si.velmelio.app.R

/**
 * A non-null afterCandidates keeps the "after" row on screen even when that section is folded.
 */
@Composable
fun TaskDetailContent(
    task: Tache, etat: EtatComplet?, viewModel: TaskViewModel, afterCandidates: List<Tache>?,
    onEditClick: () -> Unit, onUpdate: (Tache) -> Unit
) {
    val c = LocalInkColors.current
    val today = currentDate()
    val eq = etat?.equipe
    // Holds one nullable string shared by several fields, so at most one confirmation key is
    // pending at a time; null means none, and closeConfirm resets it.
    val confirm = remember { mutableStateOf<String?>(null) }
    // The lambda is remembered so every recomposition passes the same instance to the fields.
    val closeConfirm: () -> Unit = remember { { confirm.value = null } }
    val focusManager = LocalFocusManager.current
    // Keyed on task.id, so showing another task starts folded again; rememberSaveable keeps the
    // value across configuration changes.
    var showAll by rememberSaveable(task.id) { mutableStateOf(false) }

    // Jalons des roadmaps du projet de la tache, sous forme (id, titre)
    val jalons = remember(etat, task.idProjet) {
        // Gives an empty list when etat is null or the task has no project id.
        etat?.let { state ->
            val pid = task.idProjet
            if (pid == null) {
                emptyList()
            } else {
                // Keeps only entries whose genre is "roadmap" and whose projetId equals the task's
                // project; a missing or non-primitive field compares as null and fails both tests.
                // Milestones are then sorted by their date strings compared as text, with undated
                // ones first, and a missing id or titre becomes an empty string in the pair.
                state.projets
                    .filter {
                        (it["genre"] as? JsonPrimitive)?.content == "roadmap" &&
                            (it["projetId"] as? JsonPrimitive)?.content == pid
                    }
                    .flatMap { projet ->
                        val liste = (projet["contenu"] as? JsonObject)?.get("jalons") as? JsonArray ?: emptyList()
                        // Drops array elements that are not objects, and a missing or non-array
                        // "jalons" contributes nothing.
                        liste.mapNotNull { it as? JsonObject }
                    }
                    .sortedBy { (it["date"] as? JsonPrimitive)?.content }
                    .map {
                        ((it["id"] as? JsonPrimitive)?.content ?: "") to
                            ((it["titre"] as? JsonPrimitive)?.content ?: "")
                    }
            }
        } ?: emptyList()
    }

    // Sections vides repliees derriere "Plus de details" tant que tout n'est pas affiche
    val hidden: List<TaskSection> = if (!showAll) {
        // True only when idJur equals the id of one of the listed milestones.
        val assigned = jalons.any { it.first == task.idJur }
        // An idJur still counts when no milestones were found, so a reference that no listed
        // milestone matches still makes the section relevant.
        val hasJalon = jalons.isNotEmpty() || task.idJur != null
        buildList {
            // Folded when relevant but not matched. For example, with jalons [("a", "X")], an
            // idJur of "a" shows the row, while null or "z" folds it; with no milestones and no
            // idJur, nothing is added and the row stays absent.
            if (hasJalon && !assigned) add(TaskSection.JALON)
            if (task.rappel == null) add(TaskSection.RAPPEL)
            if (task.faitPar == null) add(TaskSection.FAIT_PAR)
            if (task.apres.isEmpty()) add(TaskSection.APRES)
            // journee is a flag, so false counts as empty here.
            if (!task.journee) add(TaskSection.JOURNEE)
            if (task.priorite == null) add(TaskSection.PRIORITE)
            if (task.duree == null) add(TaskSection.DUREE)
            if (task.repetition == null) add(TaskSection.REPETITION)
            if (task.pasAvant == null) add(TaskSection.PAS_AVANT)
            if (task.etiquettes.isEmpty()) add(TaskSection.ETIQUETTES)
        }
    } else {
        // Once expanded, every row falls back to its own remaining conditions.
        emptyList()
    }

    // drawBehind strokes a 1dp line from x 0 to the full width at y 0, which separates the panel
    // from whatever is above it.
    Column(
        Modifier
            .fillMaxWidth()
            .drawBehind { drawLine(c.line, Offset.Zero, Offset(size.width, 0f), strokeWidth = 1.dp.toPx()) }
            .padding(start = 8.dp, end = 8.dp, bottom = 12.dp)
    ) {
        IconLabelRow(R.drawable.ic_encours, stringResource(R.string.tache_statut)) {
            StatusField(task, closeConfirm, confirm, viewModel)
        }
        IconLabelRow(R.drawable.ic_semaine, stringResource(R.string.tache_echeance)) {
            DueDateField(task, today, onUpdate, viewModel, closeConfirm, confirm)
        }
        IconLabelRow(R.drawable.ic_projet, stringResource(R.string.tache_espace)) {
            SpaceField(etat, onUpdate, task)
        }
        // Repeats the relevance test from hasJalon, so even when expanded the row appears only if
        // there are milestones or an idJur.
        if ((jalons.isNotEmpty() || task.idJur != null) && TaskSection.JALON !in hidden) {
            IconLabelRow(R.drawable.ic_roadmap, stringResource(R.string.detail_jalon)) {
                JalonField(jalons, task, viewModel, closeConfirm, confirm)
            }
        }
        if (TaskSection.RAPPEL !in hidden) {
            IconLabelRow(R.drawable.ic_cloche, stringResource(R.string.detail_rappel)) {
                ReminderField(task, onUpdate, viewModel, closeConfirm, confirm)
            }
        }
        // Shown only for team tasks and never folded.
        if (eq != null) {
            IconLabelRow(R.drawable.ic_personne, stringResource(R.string.tache_responsable)) {
                ResponsibleField(task, onUpdate, eq)
            }
        }
        if (TaskSection.FAIT_PAR !in hidden) {
            IconLabelRow(R.drawable.ic_assistant, stringResource(R.string.f5_fait_par)) {
                DoneByField(etat, task, eq, viewModel, onUpdate, closeConfirm, confirm)
            }
        }
        // Passing afterCandidates overrides folding for this row only; the hidden list is left as
        // it is.
        if (TaskSection.APRES !in hidden || afterCandidates != null) {
            IconLabelRow(R.drawable.ic_attente, stringResource(R.string.f5_apres)) {
                AfterField(etat, task, onUpdate, closeConfirm, afterCandidates, onEditClick, confirm, viewModel)
            }
        }
        // Only for team tasks without a project; the icon becomes the padlock when cadenas is set.
        if (eq != null && task.idProjet == null) {
            IconLabelRow(
                if (task.cadenas != null) R.drawable.ic_cadenas else R.drawable.ic_equipe,
                stringResource(R.string.f5_visible_par)
            ) {
                VisibilityField(task, viewModel, closeConfirm, confirm)
            }
        }
        if (TaskSection.JOURNEE !in hidden) {
            IconLabelRow(
                R.drawable.ic_etoile,
                stringResource(if (eq != null) R.string.detail_journee else R.string.tache_journee)
            ) {
                DayField(task, eq, viewModel)
            }
        }
        if (TaskSection.PRIORITE !in hidden) {
            IconLabelRow(R.drawable.ic_chevron_haut, stringResource(R.string.tache_priorite)) {
                PriorityField(task, closeConfirm, confirm, viewModel)
            }
        }
        if (TaskSection.DUREE !in hidden) {
            IconLabelRow(R.drawable.ic_duree, stringResource(R.string.tache_duree)) {
                DurationField(task, onUpdate, viewModel, closeConfirm, confirm)
            }
        }
        if (TaskSection.REPETITION !in hidden) {
            IconLabelRow(R.drawable.ic_repetition, stringResource(R.string.tache_repetition)) {
                RepeatField(task, onUpdate, closeConfirm, confirm, viewModel)
            }
        }
        if (TaskSection.PAS_AVANT !in hidden) {
            IconLabelRow(R.drawable.ic_sommeil, stringResource(R.string.tache_pas_avant)) {
                NotBeforeField(task, onUpdate, today)
            }
        }
        if (TaskSection.ETIQUETTES !in hidden) {
            IconLabelRow(R.drawable.ic_note, stringResource(R.string.tache_etiquettes)) {
                TagsField(task, c, focusManager, viewModel)
            }
        }
        // Only built while something is folded, so it vanishes as soon as showAll becomes true.
        if (hidden.isNotEmpty()) {
            // Labels follow the order of hidden, which is the order of the buildList checks; the
            // when is an expression, so it must cover every TaskSection value.
            val labels = hidden.map { section ->
                stringResource(
                    when (section) {
                        TaskSection.JALON -> R.string.detail_jalon
                        TaskSection.RAPPEL -> R.string.detail_rappel
                        TaskSection.FAIT_PAR -> R.string.f5_fait_par
                        TaskSection.APRES -> R.string.f5_apres
                        TaskSection.JOURNEE -> if (eq != null) R.string.detail_journee else R.string.tache_journee
                        TaskSection.PRIORITE -> R.string.tache_priorite
                        TaskSection.DUREE -> R.string.tache_duree
                        TaskSection.REPETITION -> R.string.tache_repetition
                        TaskSection.PAS_AVANT -> R.string.tache_pas_avant
                        TaskSection.ETIQUETTES -> R.string.tache_etiquettes
                    }
                )
            }
            // Un clic deplie toutes les sections repliees
            Row(
                modifier = Modifier
                    .padding(top = 2.dp)
                    .fillMaxWidth()
                    .heightIn(min = 44.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .clickable { showAll = true }
                    .padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // contentDescription is null, so accessibility services read only the text beside
                // the icon.
                Icon(
                    painterResource(R.drawable.ic_plus),
                    contentDescription = null,
                    modifier = Modifier.size(15.dp),
                    tint = c.fgSoft
                )
                // Names are lowercased to fit after the prefix. With six folded sections the text
                // shows the first four joined by commas plus "…"; with exactly four, all of them
                // are shown with no ellipsis.
                val names = labels.map { it.lowercase() }
                // Au plus quatre noms, puis des points de suspension
                val text = localized("Plus de d\u00e9tails : ", "More details: ") +
                    if (names.size > 4) names.take(4).joinToString(", ") + "\u2026" else names.joinToString(", ")
                // Kept to one unwrapped line, so even four long names are cut with an ellipsis if
                // they exceed the width.
                Text(
                    text,
                    color = c.fgSoft,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = TextStyles.small
                )
            }
        }
    }
}
