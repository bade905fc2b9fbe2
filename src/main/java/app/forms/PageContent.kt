/*
 * Fills a record builder with a page's rows: an entry row, an optional volume row, the page's own
 * project form, and, when children are requested, a header plus form for each sub-project that
 * still has open tasks. All rows go to the same builder in that order. Each row gets a distinct
 * key, and the prefixes "p" and "s-<id>" keep the sub-project forms apart.
 */
package app.forms

import app.donnees.api.EtatComplet
import app.donnees.api.Project
import app.entry.PageFormOptions
import app.model.ProjectSummaries
import app.model.ResourcePlan
import app.panels.PageContentOptions
import app.projects.ProjectForm
import app.routes.NavController
import app.vitre.FormCallbacks
import app.tasks.RecordBuilder
import java.time.LocalDate

class PageContent(
    private val volume: ResourcePlan?,
    private val page: Project,
    private val withChildren: Boolean,
    private val pageData: EtatComplet,
    private val controller: TaskController,
    private val date: LocalDate,
    private val values: LinkedHashMap<String, Any?>,
    private val selection: Any,
    private val title: String,
    private val callbacks: FormCallbacks,
    private val navigation: NavController,
) : (RecordBuilder) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(builder: RecordBuilder) {
        // This is only another name for builder; both names write to the same builder.
        val pageFormTitle = builder
        builder.addLine("saisie", g1.e_2(793425053, PageFormOptions(15, page, controller), true))
        // The volume row appears only for a non-null plan whose status is not "vide".
        if (volume != null && volume.status != "vide") {
            builder.addLine("vol", g1.e_2(1361939362, PageContentOptions(volume, page, date, 20), true))
        }
        ProjectForm.show(
            pageData = pageData,
            builder = pageFormTitle,
            date = date,
            values = values,
            selection = selection as List<Problem>,
            title = title,
            callbacks = callbacks,
            navigation = navigation,
            scopeId = page.id,
            prefix = "p",
            show = true,
        )
        if (withChildren) {
            // Archived children are dropped before counting. For example, three children with 2, 0
            // and 1 open tasks give two headers and two forms.
            for (s in ProjectSummaries.findChildProjects(
                    page.id,
                    pageData.projets,
                ).filter { it.status != "archive" }) {
                // Open tasks of this sub-project
                val t = pageData.taches.count { it.projectId == s.id && it.status != "fait" }
                if (t == 0) {
                    continue
                }
                builder.addLine(
                    "se-${s.id}",
                    g1.e_2(
                        -1510252546,
                        SectionItem(
                            navigation = navigation,
                            section = s,
                            activeCount = t,
                        ),
                        true,
                    ),
                )
                // Sub-project forms pass show = false, unlike the page's own form.
                ProjectForm.show(
                    pageData = pageData,
                    builder = builder,
                    date = date,
                    values = values,
                    selection = selection as List<Problem>,
                    title = title,
                    callbacks = callbacks,
                    navigation = navigation,
                    scopeId = s.id,
                    prefix = "s-${s.id}",
                    show = false,
                )
            }
        }
    }
}
