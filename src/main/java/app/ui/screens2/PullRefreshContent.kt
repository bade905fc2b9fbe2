/*
 * Box content that waits until profile, schedule and widget preferences are all non-null, showing
 * LoadingIndicator until then. It then derives today's timed tasks, the occupations for the given
 * date and the total task duration, builds an AgendaList from them and passes it to q with the
 * screen padding and a fill element. Each derived value is recomputed only when an input is
 * flagged as changed or the value read back is y0.n_2.a. The fresh result is then passed to k0.
 */
package app.ui.screens2

import androidx.compose.foundation.layout.FillElement
import app.data.CourseStore
import app.donnees.api.ApiClient
import app.donnees.api.EtatComplet
import app.donnees.api.Occupe
import app.donnees.api.Tache
import app.model.Aujourdhui
import app.model.DateText
import app.model.TaskQueries
import app.model.WidgetPreferences
import app.theme2.ColorPalette
import app.ui.common.LoadingIndicator
import app.tasks.ScopedTextLauncher
import app.ui.common.screenPadding
import app.ui.theme.ThemeState
import java.time.LocalDate
import java.util.regex.Pattern

class PullRefreshContent(
    val profile: EtatComplet?,
    val schedule: Aujourdhui?,
    val date: LocalDate,
    val router: t7.u_2,
    val actions: ScopedTextLauncher,
    val api: ApiClient,
    val settings: SettingsStore,
    val theme: ThemeState,
    val palette: ColorPalette,
    selectedDay: y0.x0_2,
    val courses: CourseStore,
    widgetPreferences: y0.x0_2,
    occupationsState: y0.x0_2,
    val parametresVisible: y0.x0_2,
    val loading: y0.x0_2,
    val error: y0.c1_2,
    val scope: y0.x0_2,
    val developerMode: y0.x0_2,
    val occupationItem: y0.x0_2,
) : (a0.u_2, y0.r_2, Int) -> Unit {
    val selectedDay: y0.n2_2 = selectedDay
    val widgetPreferences: y0.n2_2 = widgetPreferences
    val occupationsState: y0.n2_2 = occupationsState

    override fun invoke(boxScope: a0.u_2, composer: y0.r_2, changed: Int) {
        if (composer.R(changed and 1, (changed and 0x11) != 16)) {
            val preferences = widgetPreferences.getValue() as WidgetPreferences?
            val profile = this.profile
            val schedule = this.schedule
            if (profile != null && schedule != null && preferences != null) {
                composer.a0(-248299734)
                composer.p(false)
                // Non-short-circuit "or" is used, so both f calls run every time, whatever the
                // first one returns.
                val tasksChanged = composer.f(profile) or composer.f(schedule)
                var todayTasks = composer.O()
                val empty = y0.n_2.a
                if (tasksChanged || todayTasks === empty) {
                    val sectionTasks = ArrayList<Tache>()
                    for (section in schedule.sections) {
                        sectionTasks.addAll(section.tasks)
                    }
                    // Section tasks come first, then the schedule's top-level tasks, then the
                    // owner's tasks. When an id appears more than once, distinctBy keeps its first
                    // occurrence.
                    val combined = sectionTasks + schedule.tasks
                    val today = DateText.today().toString()
                    // An owner task counts only if startsAt begins with today's date text and its
                    // date equals that text. A null startsAt is read as empty text.
                    val mine = TaskQueries.byOwner(profile.tasks, profile, "moi").filter {
                        (it.startsAt ?: "").startsWith(today) && it.date == today
                    }
                    // The pattern needs one or two hour digits, a colon and exactly two minute
                    // digits. So "9:05" and "14:30" pass, while "9:5" and "14:30:00" fail.
                    val timePattern = Pattern.compile("^\\d{1,2}:\\d{2}$")
                    // Today's tasks with a valid "H:mm" time, one per id, sorted
                    todayTasks = (combined + mine)
                        .filter {
                            val time = it.time
                            time != null && it.date == today && timePattern.matcher(time).matches()
                        }
                        .distinctBy { it.id }
                        .sortedWith(SortComparator(0))
                    composer.k0(todayTasks)
                }
                val upcoming = todayTasks as List<*>
                val occupationsChanged = composer.f(occupationsState.getValue() as List<*>) or composer.f(date)
                var dayOccupations = composer.O()
                if (occupationsChanged || dayOccupations === empty) {
                    @Suppress("UNCHECKED_CAST")
                    val occupes = occupationsState.getValue() as List<Occupe>
                    val day = date.toString()
                    // Only occupations on the given date that have both a start and an end hour
                    // are kept, so one without an end is dropped.
                    dayOccupations = occupes.filter { o ->
                        (o.jourLocal == day) && (o.heure != null) && (o.heureFin != null)
                    }
                    composer.k0(dayOccupations)
                }
                val busy = dayOccupations as List<*>
                // The total covers every section task and top-level task of the schedule, not just
                // today's filtered list, and a missing duration counts as 0. For example, 30, null
                // and 45 give 75.
                val allTasks = ArrayList<Tache>()
                for (section in schedule.sections) {
                    allTasks.addAll(section.tasks)
                }
                var totalMinutes = 0
                for (task in allTasks + schedule.tasks) {
                    totalMinutes += task.duration ?: 0
                }
                val widgetIds = preferences.widgets.map { it.id }
                val fill: FillElement = androidx.compose.foundation.layout.d_2.c
                val padding = screenPadding
                // Every input to AgendaList is checked without short-circuiting. A change in any
                // of them builds a new AgendaList; otherwise the one read back is reused.
                val contentChanged = composer.h(preferences) or composer.h(router) or composer.h(actions) or
                    composer.h(api) or composer.h(widgetIds) or composer.h(profile) or composer.h(schedule) or
                    composer.f(settings) or composer.h(theme) or composer.h(palette) or composer.f(selectedDay) or
                    composer.h(courses) or composer.h(upcoming) or composer.h(busy) or composer.d(totalMinutes)
                var content = composer.O()
                if (contentChanged || content === empty) {
                    content = AgendaList(
                        preferences, parametresVisible, router, actions, api, loading, error, scope, profile,
                        schedule, settings, theme, palette, upcoming, busy, widgetIds, developerMode, courses,
                        selectedDay, totalMinutes, occupationItem,
                    )
                    composer.k0(content)
                }
                // The annotation covers the unchecked cast of the stored content to a one-argument
                // function before it goes to q.
                @Suppress("UNCHECKED_CAST")
                t8.d_2.q(390, 506, null, padding, null, content as (Any?) -> Any?, null, fill, null, null, composer, false)
            } else {
                // Reached whenever profile, schedule or preferences is null.
                composer.a0(-239433610)
                LoadingIndicator(null, composer, 0)
                composer.p(false)
            }
        } else {
            composer.U()
        }
    }
}
