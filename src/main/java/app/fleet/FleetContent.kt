/*
 * Fills the fleet screen's lazy list, always starting with the tab row. On the "espaces" route it
 * reads the label, view and sort states once, builds the callbacks, and splits the projects into
 * active, standby and closed groups. With no active or standby projects it shows a single empty
 * placeholder. Otherwise it adds a banner and toolbar, then either type-grouped cards with standby
 * and closed sections, or one table, with an add button after each when adding is allowed. Any
 * other route gets one page item for that tab.
 */
package app.fleet

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.agenda.LicenceScreenLambda
import app.agenda.ProjectSection
import app.agenda.ScreenContent
import app.assistant.ComposeSlot
import app.donnees.api.EtatComplet
import app.donnees.api.Project
import app.forms.ActionFunction
import app.model.ProjectSummaries
import app.model.Sort
import app.model.Tab
import app.routes.NavActionHandler
import app.routes.NavController
import app.ui.screens.ScreenLambda
import app.ui.screens.TabPage
import java.time.LocalDate
import storage.AppPreferences

class FleetContent(
    private val route: Tab,
    private val fleet: EtatComplet,
    private val items: List<Project>,
    private val today: LocalDate,
    private val tabs: ArrayList<String>,
    private val tabState: MutableState<String>,
    private val layoutState: MutableState<String>,
    private val columnLabels: State<Map<String, String>>,
    private val viewMode: MutableState<String>,
    private val sortState: MutableState<Sort?>,
    private val context: Context,
    private val pages: NavController,
    private val hideAdd: State<Boolean>,
    private val addState: MutableState<Boolean>,
    private val navigation: AppPreferences,
) : (LazyListScope) -> Unit {
    override fun invoke(list: LazyListScope) {
        // The tab row is added for every route, ahead of all other items.
        list.item(key = "onglets") {
            FleetTabs(tabs, route, tabState, layoutState)
        }
        if (route.key == "espaces") {
            val labels = columnLabels.value
            val view = viewMode.value
            val sort = sortState.value
            // Argument order picks the handler kind: context first gives the view handler, state
            // first gives the sort handler.
            val onViewChange = FleetChangeHandler(context, viewMode)
            val onSort = FleetChangeHandler(sortState, context)
            val onOpen = NavActionHandler(pages)
            val onTabAction = ActionFunction(pages, tabState)
            // No add action at all while adding is hidden.
            val onAdd: (() -> Unit)? = if (hideAdd.value) null else { { addState.value = true } }
            // The same lookup is run with three status sets: "actif" for the grouped list,
            // "veille" for the standby section, and "termine" or "archive" for the closed one.
            val orphans = ProjectSummaries.findOrphanProjects(fleet.projets, setOf("actif"))
            val drafts = ProjectSummaries.findOrphanProjects(fleet.projets, setOf("veille"))
            val archived =
                ProjectSummaries.findOrphanProjects(fleet.projets, setOf("termine", "archive"))
            // Closed projects are not counted here, so a fleet with only finished or archived
            // projects still shows the empty placeholder.
            if (orphans.isEmpty() && drafts.isEmpty()) {
                list.item(key = "vide") { EmptyFleet(onAdd) }
            } else {
                list.item(key = "bandeau") { LicenceScreenLambda(fleet, items, labels, today, onTabAction) }
                list.item(key = "outils") { ScreenLambda(view, onViewChange) }
                // Any view value other than "tableau" gets the grouped card list.
                if (view != "tableau") {
                    // The first type, in projectTypes order, that has at least one active project.
                    // For example, with types [a, b] and active projects only of type b, it is b.
                    // Every group header receives this same value.
                    val selectedType = ProjectSummaries.projectTypes.firstOrNull { kind -> orphans.any { ProjectSummaries.projectKind(it) == kind } }
                    // Groups follow the order of projectTypes and skip empty types, so an active
                    // project whose kind is not in that list is never shown here.
                    ProjectSummaries.projectTypes.forEach { kind ->
                        val projects = orphans.filter { ProjectSummaries.projectKind(it) == kind }
                        if (projects.isNotEmpty()) {
                            list.item(key = "g-$kind") { ComposeSlot(kind, projects, selectedType) }
                            // Each project is used as its own key, so it must be unique within the
                            // list and differ from the string keys of the other items.
                            list.items(projects, key = { it }) { project ->
                                ListItemContent(project, fleet, today, onOpen)
                            }
                        }
                    }
                    // The standby section comes before the closed one, and each is added only when
                    // it has projects.
                    for ((heading, projects) in listOf("veille" to drafts, "fermes" to archived)) {
                        if (projects.isNotEmpty()) {
                            list.item(key = "r-$heading") { ProjectSection(heading, projects, fleet, today, onOpen) }
                        }
                    }
                    if (onAdd != null) {
                        // Mode 1 gives the button the smaller top gap it needs after the grouped
                        // list.
                        val addButton = AddSpaceButton(onAdd, 1)
                        list.item(key = "ajout") { addButton() }
                    }
                } else {
                    // The whole table is a single list item, and only it uses the sort value and
                    // the sort handler.
                    list.item(key = "table") {
                        ScreenContent(
                            fleet = fleet,
                            items = items,
                            columnLabels = labels,
                            today = today,
                            sort = sort,
                            onSort = onSort,
                            onOpen = onOpen,
                            onAdd = onAdd,
                        )
                    }
                    if (onAdd != null) {
                        // Mode 0 gives the button a larger top gap below the table.
                        val addButton = AddSpaceButton(onAdd, 0)
                        list.item(key = "ajout") { addButton() }
                    }
                }
            }
        } else {
            // Other routes get a single item whose key includes the route key, so each tab's page
            // has its own key.
            list.item(key = "page-${route.key}") { TabPage(route, navigation) }
        }
    }
}
