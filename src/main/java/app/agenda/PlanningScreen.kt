/*
 * Builds the agenda as one lazy list: a date bar, an optional collapsible list of overdue tasks,
 * then either an hourly grid for the non-month modes or a grid of week rows for month mode. In
 * hourly mode it pools the visible days' tasks and busy slots to pick the hour range, then hands
 * that same range to the hour column and the grid. Every input comes from the caller; the only
 * state written here is the retardExpanded flag.
 */
package app.agenda

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.donnees.api.FormState
import app.donnees.api.Tache
import app.model.AgendaMode
import app.model.AgendaUtils
import app.model.DayPlan
import app.routes.NavController
import app.routes.PlusMenuContent
import app.tasks.TaskController
import java.time.LocalDate
import kotlin.math.ceil
import kotlin.math.floor

/**
 * The opt-in covers stickyHeader, and the API level guard covers the java.time dates used
 * throughout.
 */
@OptIn(ExperimentalFoundationApi::class)
@RequiresApi(Build.VERSION_CODES.O)
@Composable
fun PlanningScreen(
    items: List<Tache>,
    mode: AgendaMode,
    planningWeekStart: LocalDate,
    firstDayOfMonth: LocalDate,
    visibleDays: List<LocalDate>,
    dayPlans: Map<LocalDate, DayPlan>,
    dateRangeLabel: String,
    onToggleModeClick: (AgendaMode) -> Unit,
    onDateChange: (LocalDate) -> Unit,
    onTodayClick: () -> Unit,
    onWeekEnabledClick: (LocalDate) -> Unit,
    onDelegationClick: (LocalDate) -> Unit,
    navControllerAgenda: NavController,
    retardExpanded: MutableState<Boolean>,
    itemsTachesEnRetard: List<Tache>,
    codesOuvertureJoursMap: Map<String, String>,
    onItemClick: (Tache) -> Unit,
    formState: FormState,
    taskController: TaskController,
){
    // Each item carries a stable key so Compose keeps item state across recompositions; keys must
    // be unique, so overdue task ids must not repeat.
    LazyColumn(Modifier.fillMaxSize()) {
        item(key = "barre") {
            AgendaBar(
                mode = mode,
                date = planningWeekStart,
                onToggleModeClick = onToggleModeClick,
                onDateChange = onDateChange,
                onTodayClick = onTodayClick
            )
        }

        // Section des tâches en retard
        if (itemsTachesEnRetard.isNotEmpty()) {
            item(key = "retard") {
                // Clicking flips the shared flag, which recomposes this list and adds or removes
                // the overdue rows below.
                RetardHeader(
                    count = itemsTachesEnRetard.size,
                    onClick = { retardExpanded.value = !retardExpanded.value }
                )
            }

            if (retardExpanded.value) {
                itemsTachesEnRetard.forEachIndexed { index, item ->
                    item(key = "r-${item.id}", contentType = "tache") {
                        PlusMenuContent(
                            index = index,
                            item = item,
                            date = firstDayOfMonth,
                            localCodeOuvertureJoursMap = codesOuvertureJoursMap,
                            items = items,
                            dateRangeLabel = dateRangeLabel,
                            taskController = taskController,
                            onItemClick = onItemClick
                        )
                    }
                }
                // The spacer exists only while the list is expanded, separating the last overdue
                // row from the next section.
                item(key = "retard-fin") {
                    Spacer(Modifier.height(8.dp))
                }
            }
        }

        var hourStart = 7
        // Month mode takes the else branch, so the hour range and the slot callback are only built
        // for the other modes.
        if (mode != AgendaMode.MOIS) {
            // Crée une tâche sur le créneau touché, suffixe " jj/mm/aaaa hh:00"
            val onSlotClick: (LocalDate, Int) -> Unit = { j, heure ->
                val jour = j.dayOfMonth.toString().padStart(2, '0')
                val mois = j.monthValue.toString().padStart(2, '0')
                val annee = j.year
                val heureTexte = heure.toString().padStart(2, '0')
                navControllerAgenda.ouvrirCreation(" $jour/$mois/$annee $heureTexte:00")
            }

            // A day with no entry in dayPlans adds nothing to either pool.
            val taches = visibleDays.flatMap { dayPlans[it]?.taches ?: emptyList() }
            val occupes = visibleDays.flatMap { dayPlans[it]?.occupes ?: emptyList() }

            // Élargit la plage horaire aux tâches et occupations visibles
            var hourEnd = 21
            // The 7 to 21 default widens to whole hours around each timed task, with 30 minutes
            // assumed when duree is null; a task at 06:30 lasting 45 minutes gives floor(390/60)=6
            // and ceil(435/60)=8. Tasks with no heure are skipped.
            for (tache in taches) {
                val heure = tache.heure ?: continue
                val minutes = AgendaUtils.toMinutes(heure)
                hourStart = minOf(hourStart, floor(minutes / 60.0).toInt())
                hourEnd = maxOf(hourEnd, ceil((minutes + (tache.duree ?: 30)) / 60.0).toInt())
            }
            for (occupe in occupes) {
                val debut = occupe.debut ?: continue
                hourStart = minOf(hourStart, floor(AgendaUtils.toMinutes(debut) / 60.0).toInt())
                // A busy slot with no start is skipped entirely, but one with a start and no end
                // still lowers hourStart.
                val fin = occupe.fin ?: continue
                // "24:00" is mapped to 1440 minutes here rather than passed to toMinutes, which
                // gives hour 24.
                hourEnd = maxOf(
                    hourEnd,
                    ceil((if (fin == "24:00") 1440 else AgendaUtils.toMinutes(fin)) / 60.0).toInt()
                )
            }
            // The end is exclusive and capped at 24, so the last row is hourEnd minus one and at
            // most 23; with the defaults the rows run from 7 to 20.
            val heures = hourStart until minOf(24, hourEnd)

            // The sticky header keeps the day headings pinned above the grid while the hour rows
            // scroll under it.
            stickyHeader(key = "tete") {
                AgendaDayHeader(
                    visibleDays = visibleDays,
                    defaultDay = firstDayOfMonth,
                    mode = mode,
                    dayPlans = dayPlans,
                    onDayClick = onWeekEnabledClick,
                    onDelegationClick = onDelegationClick
                )
            }

            item(key = "corps") {
                Row(modifier = Modifier.fillMaxWidth()) {
                    // The hour labels and the grid receive the same range, so each label lines up
                    // with its row of slots.
                    AgendaHoursColumn(heures = heures)
                    ScreenContent(
                        heures = heures,
                        visibleDays = visibleDays,
                        date = firstDayOfMonth,
                        dayPlans = dayPlans,
                        formState = formState,
                        mode = mode,
                        click = onItemClick,
                        onSlotClick = onSlotClick,
                    )
                }
            }
        } else {
            // Each run of seven visible days becomes a week row, and a shorter run at the end
            // would form a shorter last row.
            val weeks = visibleDays.chunked(7)
            item(key = "mois-noms") {
                WeekdayNamesRow()
            }

            // Each key combines the row index with the row's first date; chunked never yields an
            // empty list, so first() always has a value.
            weeks.forEachIndexed { wi, week ->
                item(key = "mois-$wi-${week.first()}") {
                    PlusMenuContent(
                        index = wi,
                        items = weeks,
                        item = week,
                        dayPlans = dayPlans,
                        planningWeekStart = planningWeekStart,
                        date = firstDayOfMonth,
                        onDayClick = onWeekEnabledClick,
                        onDelegationClick = onDelegationClick
                    )
                }
            }
        }
    }
}
