/*
 * Renders a task's history as a collapsible block in Compose. One saved boolean drives both the
 * triangle's rotation and whether the list is shown. Opening the block asks the view model to load
 * the journal. The collected journal state then selects a loading, error, empty or per-line view.
 * Each journal line becomes a formatted time, an author label resolved through the team state, and
 * an action phrase built from the action code and its JSON payload.
 */
package app.ui3

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.theme2.AppTheme
import app.theme2.TextStyles
import app.tasks2.TaskViewModel
import app.tasks2.JournalContent
import app.donnees.api.EquipeEtat
import app.model.DateText
import app.model.DateFormatSettings
import app.model.AccessMessages
import app.tasks.ErrorMessages
import app.text.LocalizedText
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import si.velmelio.app.R
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Holds no members of its own; the composable lives in the companion, so callers reach it as
 * ComposeDialogs.showJournal without an instance.
 */
abstract class ComposeDialogs {

    companion object {
        /** Historique de la tâche, en un bloc repliable : un clic sur le
         *  titre ouvre ou ferme la liste, le triangle tourne de 0° à 90°.
         *  Chaque ligne montre l'heure, l'auteur et ce qu'il a fait. */
        @Composable
        fun showJournal(viewModel: TaskViewModel, team: EquipeEtat) {
            // Supplies the soft and muted colours used by every text and by the triangle in this
            // block.
            val p = AppTheme.fontResolver.current
            // Saved across recreation and starts closed, so the journal is not requested until the
            // user first opens the block.
            var expanded by rememberSaveable { mutableStateOf(false) }
            // Collection follows the lifecycle, so updates stop while the screen is not active;
            // the value can be null before any load has produced a state.
            val journal by viewModel.conflictStateView.collectAsStateWithLifecycle()
            // Re-targets whenever expanded flips, so the triangle turns smoothly between
            // right-pointing (0) and down-pointing (90) instead of jumping.
            val triangleRotation by animateFloatAsState(
                targetValue = if (expanded) 90f else 0f,
                label = "triangle",
            )
            Column(
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 8.dp, end = 16.dp),
            ) {
                // Clip comes before clickable so the click ripple is confined to the rounded
                // corners.
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .clickable {
                            // Toggles first, so the check below sees the new state.
                            expanded = !expanded
                            // Loads only on opening; closing keeps the collected state, and every
                            // reopening triggers another load.
                            if (expanded) viewModel.loadJournal()
                        }
                        .padding(vertical = 2.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Triangle pointant à droite, tourné vers le bas quand le bloc est ouvert.
                    Canvas(modifier = Modifier.size(8.dp).rotate(triangleRotation)) {
                        // Tip at (width, height / 2) makes a right-pointing triangle; rotate turns
                        // it about the canvas centre, so 90 points it down within the same 8 dp
                        // box.
                        val path = Path().apply {
                            moveTo(0f, 0f)
                            lineTo(size.width, size.height / 2f)
                            lineTo(0f, size.height)
                            close()
                        }
                        drawPath(path, color = p.soft)
                    }
                    Text(
                        text = stringResource(R.string.detail_historique),
                        color = p.soft,
                        style = TextStyles.labelSmall,
                    )
                }
                // The list is composed only while open, so none of the per-line parsing below runs
                // while the block is closed.
                if (expanded) {
                    Column(
                        modifier = Modifier.padding(top = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(5.dp),
                    ) {
                        // Read once per composition and shared by every line's timestamp
                        // conversion.
                        val zone = ZoneId.systemDefault()
                        // Binding the snapshot to state lets the branches smart-cast it to each
                        // JournalContent subtype.
                        when (val state = journal) {
                    // Journal pas encore lu.
                    null, JournalContent.Empty -> {
                        // A null value and Empty both show the same reading message.
                        Text(stringResource(R.string.detail_lecture_journal), color = p.soft, style = TextStyles.labelSmall)
                    }
                    is JournalContent.Error -> {
                        // The error's message goes through ErrorMessages.text before display, not
                        // shown raw.
                        Text(
                            ErrorMessages.text(state.message),
                            color = p.soft,
                            style = TextStyles.labelSmall,
                        )
                    }
                    is JournalContent.Lines -> {
                        // Empty list shows the empty message; the loop then draws nothing, but the
                        // truncation note can still follow.
                        if (state.lines.isEmpty()) {
                            Text(stringResource(R.string.detail_journal_vide), color = p.soft, style = TextStyles.labelSmall)
                        }
                        for (l in state.lines) {
                            // Without a par value the author is a generic "someone" wording;
                            // otherwise team.labelFor resolves it.
                            val auteur = l.par?.let(team::labelFor) ?: LocalizedText.choose("Quelqu'un", "Someone")
                            // An empty object stands in for missing fields, so the lookups below
                            // return null instead of failing, and the key set is empty.
                            val charge = l.champs ?: JsonObject(emptyMap())
                            // Known action codes map to fixed phrases; any other code is described
                            // from the payload's keys in the last branch.
                            val action = when (l.action) {
                                "creer" -> LocalizedText.choose("l'a créée", "created it")
                                "noter" -> LocalizedText.choose("a ajouté une note", "added a note")
                                "debloquer" -> LocalizedText.choose("débloquée : ce qu'elle attendait est fait", "unblocked: what it was waiting on is done")
                                "repondre" -> LocalizedText.choose("a répondu : ${ AccessMessages.describe(charge["reponse"]) }", "answered: ${ AccessMessages.describe(charge["reponse"]) }")
                                "attribuer" -> {
                                    // Le nouveau détenteur est le second élément de la
                                    // charge ; à défaut, celui de la ligne.
                                    val r = charge["responsable"]
                                    // Only an array with at least two elements is read: ["a","b"]
                                    // yields "b", and a JSON null second element yields null
                                    // (unassigned). Anything else falls back to the line's own
                                    // responsable.
                                    val responsable = if (r is JsonArray && r.size > 1) {
                                        (r[1] as? JsonPrimitive)?.contentOrNull
                                    } else {
                                        l.responsable
                                    }
                                    // Null is tested first, so a null holder reads as unassigned
                                    // even when par is also null.
                                    when (responsable) {
                                        null -> LocalizedText.choose("l'a rendue libre", "unassigned it")
                                        // A new holder equal to the author means the author took
                                        // the task themselves.
                                        l.par -> LocalizedText.choose("l'a prise", "took it")
                                        else -> LocalizedText.choose("l'a confiée à ${team.labelFor(responsable)}", "assigned it to ${team.labelFor(responsable)}")
                                    }
                                }
                                "livrer" -> LocalizedText.choose("a livré : ${ AccessMessages.describe(charge["livrable"]) }", "delivered: ${ AccessMessages.describe(charge["livrable"]) }")
                                "terminer" -> LocalizedText.choose("l'a terminée", "finished it")
                                "supprimer" -> LocalizedText.choose("l'a supprimée", "deleted it")
                                "rouvrir" -> LocalizedText.choose("l'a rouverte", "reopened it")
                                "import", "migration" -> LocalizedText.choose("a remplacé ou converti les données", "replaced or converted the data")
                                "restaurer" -> LocalizedText.choose("l'a remise en place", "restored it")
                                "menage" -> LocalizedText.choose("l'a retirée au ménage", "removed it in a cleanup")
                                "ordre" -> LocalizedText.choose("a changé l'ordre", "changed the order")
                                else -> when {
                                    // Seule l'étoile a changé : on dit si elle a été mise ou retirée.
                                    charge.keys == setOf("focus") -> {
                                        // Takes the second element of the focus array: [false,
                                        // true] gives true, so it reads as added. A missing value,
                                        // false or a non-boolean reads as removed.
                                        val nouveau = (charge["focus"] as? JsonArray)?.getOrNull(1) as? JsonPrimitive
                                        if (nouveau?.booleanOrNull == true) LocalizedText.choose("l'a mise dans sa journée", "added it to their day") else LocalizedText.choose("l'a retirée de sa journée", "removed it from their day")
                                    }
                                    else -> {
                                        // On nomme les champs modifiés.
                                        val noms = charge.keys.map { k ->
                                            val libelles = if (DateFormatSettings.enabled) {
                                                // When DateFormatSettings.enabled is set, keys get
                                                // these English labels; the maps are rebuilt for
                                                // each key.
                                                mapOf(
                                                    "titre" to "title",
                                                    "notes" to "notes",
                                                    "projetId" to "project",
                                                    "statut" to "status",
                                                    "priorite" to "priority",
                                                    "echeance" to "due date",
                                                    "reveil" to "snooze",
                                                    "focus" to "star",
                                                    "duree" to "duration",
                                                    "tags" to "tags",
                                                    "attenteDe" to "waiting",
                                                    "recurrence" to "repeat",
                                                    "sousTaches" to "subtasks",
                                                    "ordre" to "order",
                                                )
                                            } else {
                                                // Otherwise keys get these French labels.
                                                mapOf(
                                                    "titre" to "titre",
                                                    "notes" to "notes",
                                                    "projetId" to "projet",
                                                    "statut" to "statut",
                                                    "priorite" to "priorité",
                                                    "echeance" to "échéance",
                                                    "reveil" to "réveil",
                                                    "focus" to "étoile",
                                                    "duree" to "durée",
                                                    "tags" to "étiquettes",
                                                    "attenteDe" to "attente",
                                                    "recurrence" to "répétition",
                                                    "sousTaches" to "sous-tâches",
                                                    "ordre" to "ordre",
                                                )
                                            }
                                            // Keys absent from the map appear as raw names; for
                                            // example {titre, echeance} gives "title, due date" in
                                            // the English map.
                                            libelles[k] ?: k
                                        }
                                        // Only an empty payload reaches the generic "changed it"
                                        // wording, since any key yields a name.
                                        if (noms.isNotEmpty()) LocalizedText.choose("a modifié : ${noms.joinToString(", ")}", "changed: ${noms.joinToString(", ")}") else LocalizedText.choose("l'a modifiée", "changed it")
                                    }
                                }
                            }
                            // Horodatage ISO rendu lisible ; vide s'il ne se lit pas.
                            val quand = l.le?.let {
                                // A failed parse or format is caught here and becomes null, which
                                // orEmpty turns into an empty time instead of a crash.
                                runCatching {
                                    // Instant.parse needs an ISO-8601 instant with a zone
                                    // designator such as a trailing Z; a value without one fails
                                    // and leaves the time empty.
                                    val zdt = Instant.parse(it).atZone(zone)
                                    // With the setting on, DateText formats day-month and time;
                                    // otherwise the fixed dd/MM HH:mm pattern gives day/month then
                                    // hours:minutes in the system zone.
                                    if (DateFormatSettings.enabled) DateText.formatDayMonth(zdt.toLocalDate()) + " " + DateText.formatTime(zdt.toLocalTime())
                                    else zdt.format(DateTimeFormatter.ofPattern("dd/MM HH:mm"))
                                }.getOrNull()
                            }.orEmpty()
                            // Builds one line: the time in the muted colour, then author and
                            // action in the Text's soft colour.
                            val texte = buildAnnotatedString {
                                // The push/pop pair limits the muted colour to the timestamp span.
                                pushStyle(SpanStyle(color = p.muted))
                                append(quand)
                                pop()
                                // Two spaces separate time from text; an empty time leaves the
                                // line starting with them.
                                append("  ")
                                append("$auteur $action")
                            }
                            Text(texte, color = p.soft, style = TextStyles.labelSmall)
                        }
                        // Drawn after all lines to signal that the view model returned only part
                        // of the journal.
                        if (state.truncated) {
                            Text(
                                stringResource(R.string.detail_journal_tronque),
                                color = p.soft,
                                style = TextStyles.labelSmall,
                            )
                        }
                    }
                }
                    }
                }
            }
        }
    }
}
