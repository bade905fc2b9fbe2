/*
 * Builds the LazyColumn content of a site page. It always adds a header item keyed "tete" and a
 * tabs item keyed "onglets", then adds items chosen by the selected tab's key. For "apercu", the
 * page and, for a site whose size category is "gros", its non-archived sub-spaces are merged into
 * one overview, which feeds a series of widget items sharing one padding modifier. The timeline
 * item is added only when some roadmap has entries. For "taches", task data goes to
 * buildIndexedItems, and any other key yields a single item keyed by that key.
 */
package app.forms

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.donnees.api.EtatComplet
import api.Site
import cards.BudgetWidgetContent
import cards.MilestoneWidgetContent
import cards.NextWidgetContent
import components.ScreenStyles
import components.SiteWidgetContent
import components.buildIndexedItems
import app.model.Page
import model.Sites
import app.model.Tab
import model.TimelineBuilder
import model.Workload
import planning.NextSteps
import progress.ProgressWidgetContent
import roadmap.TimelineWidgetContent
import sections.IndicatorsWidgetContent
import sections.PageHeaderContent
import sections.PageTabContent
import sections.RhythmWidgetContent
import sections.SubSpacesWidgetContent
import storage.AppPreferences
import java.time.LocalDate

/** Contenu de la LazyColumn d'une page : tete, onglets, puis l'onglet choisi. */
fun PageLazyContent(
        pageState: Tab,
        page: Site,
        project: EtatComplet,
        tasks: List<Page>,
        today: LocalDate,
        workPlan: AppPreferences,
        styles: ScreenStyles,
        nextSteps: NextSteps,
        navigator: Navigator,
        selectedPage: Site,
        collapsed: MutableState<Boolean>,
        expanded: MutableState<Boolean>,
        selectedItem: MutableState<String?>,
        filter: MutableState<String?>,
        tabItems: ArrayList<Tab>,
        showOnglets: Boolean,
        zoom: MutableState<Boolean>,
        values: State<Map<String, String>>,
        showSpaces: State<Boolean>
): LazyListScope.() -> Unit = {
    item(
            key = "tete",
            content =
                    PageHeaderContent(
                            page,
                            selectedPage,
                            project,
                            today,
                            nextSteps,
                            navigator,
                            collapsed,
                            expanded,
                            selectedItem,
                            filter,
                            4
                    )
    )
    item(key = "onglets", content = TabsContent(tabItems, pageState, showOnglets, zoom, selectedItem))
    when (pageState.key) {
        "apercu" -> {
            // Read each time this builder runs, so the site widget gets the map as it stands at
            // that moment.
            val siteValues = values.value
            val zoomHandler = ZoomSetter(zoom, 1)
            val toggle = ToggleAction(5, showSpaces, collapsed)
            // While showSpaces is true, the sub-spaces widget receives no expand action.
            val expand = if (showSpaces.value) null else ExpandAction(expanded, 4)
            val siteId = page.id
            // Only the exact string "gros" counts as big. Any other category drops the sub-spaces,
            // the sub-spaces widget and the timeline owners.
            val big = Sites.sizeCategory(page) == "gros"
            // Sous-espaces non archives, seulement pour un gros site.
            val subSpaces: List<Site> =
                    if (big) Sites.subSpaces(siteId, project.sites).filter { it.status != "archive" }
                    else emptyList()
            // The page itself always comes first, so sites is never empty. For a site that is not
            // big, it holds only the page.
            val sites = listOf(page) + subSpaces
            // This single overview is shared by the progress, milestone, budget, next, rhythm and
            // timeline parts below.
            val overview = Sites.buildOverview(sites, project.records, tasks, today)
            // Pages are looked up only under the page's own id, so budget and indicator pages
            // never come from sub-spaces. firstOrNull takes the first match, or null when there is
            // none.
            val sitePages = Sites.pages(siteId, tasks)
            val budgetPage = sitePages.firstOrNull { it.kind == "budget" }
            val indicatorsPage = sitePages.firstOrNull { it.kind == "indicateurs" }
            // Every widget below uses this same modifier, so all of them get the same horizontal
            // and bottom padding.
            val modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 16.dp)
            item(
                    key = "w-site",
                    content = SiteWidgetContent(modifier, big, sites, page, siteValues, toggle, workPlan, 1)
            )
            item(key = "w-avancement", content = ProgressWidgetContent(14, modifier, overview))
            item(
                    key = "w-jalon",
                    content =
                            MilestoneWidgetContent(
                                    modifier,
                                    overview,
                                    big,
                                    today,
                                    page,
                                    zoomHandler,
                                    nextSteps,
                                    project
                            )
            )
            item(key = "w-budget", content = BudgetWidgetContent(modifier, overview, zoomHandler, budgetPage, 10))
            // The sub-spaces widget exists only for a big site. In that case, subSpaces holds the
            // filtered list and expand may still be null.
            if (big) {
                item(
                        key = "w-sousespaces",
                        content = SubSpacesWidgetContent(modifier, subSpaces, expand, project, today, nextSteps, 8)
                )
            }
            item(
                    key = "w-indicateurs",
                    content =
                            IndicatorsWidgetContent(modifier, indicatorsPage, workPlan, page, zoomHandler, today, 9)
            )
            item(
                    key = "w-ensuite",
                    content =
                            NextWidgetContent(overview, modifier, today, project, zoomHandler, styles, nextSteps, big)
            )
            item(
                    key = "w-rythme",
                    content = RhythmWidgetContent(modifier, overview, today, page, zoomHandler, nextSteps, 10)
            )
            // Frise : elements des feuilles de route de chaque site, affichee seulement s'il y en a.
            val roadmaps =
                    sites.map { site ->
                        val owner = if (big) site else null
                        // Collects the items of the overview's roadmap pages whose parentId equals
                        // this site's id, each paired with its page. For example, two matching
                        // pages with 3 and 2 items give 5 pairs.
                        val entries =
                                overview.pages
                                        .filter { it.kind == "roadmap" && it.parentId == site.id }
                                        .flatMap { roadmapPage ->
                                            roadmapPage.items().map { Pair(it, roadmapPage) }
                                        }
                        // The owner is the site only for big sites and null otherwise, so a
                        // single-site timeline carries no owner.
                        Pair(owner, entries)
                    }
                            .filter { it.second.isNotEmpty() }
            // Sites whose roadmaps have no items were filtered out above. If none remain,
            // TimelineBuilder is not called and no "w-frise" item is added.
            val timeline = if (roadmaps.isNotEmpty()) TimelineBuilder.build(roadmaps, today) else null
            if (timeline != null) {
                item(key = "w-frise", content = TimelineWidgetContent(modifier, big, timeline, workPlan))
            }
        }
        "taches" -> {
            // taskList may be null; in that case the task list is empty and its id is null.
            val taskList = project.taskList
            // Maps site id to site name. If two sites share an id, associateBy keeps the last one.
            val siteNames = project.sites.associateBy({ it.id }, { it.name })
            val listTasks = taskList?.tasks() ?: emptyList()
            val taskListId = taskList?.id
            val big = Sites.sizeCategory(page) == "gros"
            // The workload is computed only for sites that are not big; big sites pass a null
            // plan.
            val plan = if (!big) Workload.compute(page, project.records, project.sites, today) else null
            // The scope itself is passed in, so the task items are added directly into this same
            // list after the header and tabs.
            buildIndexedItems(
                    this,
                    TaskListContent(
                            plan,
                            page,
                            big,
                            project,
                            navigator,
                            today,
                            siteNames,
                            listTasks,
                            taskListId,
                            styles,
                            nextSteps
                    )
            )
        }
        else ->
                item(
                        key = "page-${pageState.key}",
                        content = PageTabContent(pageState, page, workPlan, 18)
                )
    }
}
