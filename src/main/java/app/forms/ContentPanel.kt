package app.forms

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.donnees.api.Project
import app.api.ProjectData
import app.model.Page
import app.model.PageTab
import app.model.defaultSections
import app.model.extraSections
import app.model.isOpen
import app.model.layoutMode
import app.model.pagesOfProject
import app.model.projectWithDescendants
import app.model.selectTab
import app.routes.NavActionHandler
import app.navigation.ScreenNavigator
import storage.AppPreferences
import app.tasks.LoadingScreen
import app.tasks.ScreenPadding
import app.tasks.TaskController
import java.time.LocalDate

class ContentPanel(
    private val project: ProjectData?,
    private val store: AppPreferences?,
    private val selectedProject: Project?,
    private val navigator: ScreenNavigator,
    private val pages: List<Page>,
    private val linkedProject: Project?,
    private val today: LocalDate,
    private val pageViewModel: PageViewModel,
    private val drawer: MutableState<String>,
    private val collapsedState: State<*>,
    private val taskController: TaskController,
    private val filterState: State<*>,
    private val editState: MutableState<*>,
    private val menuState: MutableState<*>,
    private val dialogState: MutableState<*>,
    private val selectionState: MutableState<*>,
) {
    /**
     * Shows a loading screen until both project and store are present, then either the project
     * list or the tabs of the selected project.
     */
    @Composable
    fun content(scope: BoxScope) {
        if (project != null && store != null) {
            if (selectedProject == null) {
                val listContent = remember(navigator) { NavActionHandler(navigator) }
                LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = ScreenPadding, content = listContent)
            } else {
                val sectionPages = pagesOfProject(selectedProject.id, pages)
                // Onglets : apercu, taches, sections par defaut, autres pages, doc
                val tabs = ArrayList<PageTab>()
                // "mini" projects drop the overview tab and the default section tabs; only tasks,
                // extra pages and doc remain.
                val isMini = layoutMode(selectedProject) == "mini"
                if (!isMini) {
                    tabs.add(PageTab("apercu"))
                }
                val projectIds = projectWithDescendants(selectedProject, project.projects).map { it.id }.toSet()
                // The count covers open tasks of the selected project and all its descendants.
                val openTaskCount = project.tasks.count { it.projectId in projectIds && isOpen(it) }
                tabs.add(PageTab("taches", count = openTaskCount))
                // Records pages already bound to a default section, so the same page never gets
                // two tabs.
                val usedPageIds = LinkedHashSet<String>()
                if (!isMini) {
                    for (section in defaultSections) {
                        // Each default section takes the first unused page of its kind; with none,
                        // the tab is keyed by the section name and has no page.
                        val page = sectionPages.firstOrNull { it.kind == section && !usedPageIds.contains(it.id) }
                        if (page != null) {
                            usedPageIds.add(page.id)
                        }
                        tabs.add(PageTab(page?.id ?: section, section, page))
                    }
                }
                for (page in sectionPages) {
                    // Remaining pages get a tab only if their kind is in extraSections; other
                    // kinds are not shown.
                    if (!usedPageIds.contains(page.id) && extraSections.contains(page.kind)) {
                        tabs.add(PageTab(page.id, page.kind, page))
                    }
                }
                // A doc tab with no page is always added when the project has no doc page.
                if (sectionPages.none { it.kind == "doc" }) {
                    tabs.add(PageTab("doc", "doc", null))
                }
                // The current drawer value picks the tab among those built above.
                val selectedTab = selectTab(drawer.value, tabs)
                val isLarge = layoutMode(selectedProject) == "gros"
                // The content is rebuilt whenever any of these keys change; tabs is a fresh list
                // on each recomposition, so it is rebuilt every time.
                val listContent = remember(
                    selectedProject, linkedProject, project, today, navigator, pageViewModel, tabs, selectedTab,
                    isLarge, drawer, pages, collapsedState, store, taskController, filterState,
                ) {
                    PageTabsContent(
                        selectedTab, selectedProject, project, pages, today, store, taskController, navigator,
                        pageViewModel, linkedProject, editState, menuState, dialogState, selectionState, tabs,
                        isLarge, drawer, collapsedState, filterState,
                    )
                }
                LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = ScreenPadding, content = listContent)
            }
        } else {
            LoadingScreen(null)
        }
    }
}
