package app.forms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.donnees.api.EtatComplet
import app.model.DateLabels
import app.model.Page
import i18n.tr
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.time.LocalDate

/**
 * The dialog open over a space's pages; its keys are the app.forms classes: [LineItem] (a budget
 * line), [Objective] (a goal), [Moodboard] (a moodboard item of a type), [RenamePage],
 * [SupprimerPage], [Jalon] (a milestone), [SerieKey] (an indicator), [MeasureItem] (a new value),
 * [ChoisirEtapes] and [Etapes] (steps proposed from a template). A null id is a new item.
 */
sealed interface DialoguePage
sealed interface EditTarget : DialoguePage
sealed interface ObjectiveKey : DialoguePage
sealed interface EmptyParcel : DialoguePage
sealed interface PageDestination : DialoguePage

/** What the page views and dialogs work with: the synced state, the page view model, and [ouvrir] to open a dialog. */
class PageContexte(val etat: EtatComplet, val vm: PageViewModel, val ouvrir: (DialoguePage?) -> Unit) {
    val pages: List<Page> get() = etat.pages
    val aujourdhui: LocalDate get() = DateLabels.parseDate(etat.aujourdhui) ?: LocalDate.now()
}

/** The element [id] of the page's list as the server keeps it (what Undo puts back). */
fun Page.elementBrut(id: String): JsonObject =
    (contenu[Page.SECTION_LABELS[genre] ?: ""] as? JsonArray)?.firstOrNull { (it as? JsonObject)?.let(PageViewModel::objectId) == id } as? JsonObject
        ?: JsonObject(mapOf("id" to JsonPrimitive(id)))

/** The page a dialog is about. */
fun DialoguePage.pageId(): String = when (this) {
    is LineItem -> pageId
    is Objective -> pageId
    is Moodboard -> pageId
    is RenamePage -> pageId
    is SupprimerPage -> pageId
    is Jalon -> pageId
    is SerieKey -> pageId
    is MeasureItem -> pageId
    is ChoisirEtapes -> pageId
    is Etapes -> pageId
}

/**
 * Shows [dialog] over its page; a page gone meanwhile closes it. [onDeleted] runs once the page
 * is deleted (the space's screen goes back to its list).
 */
@Composable
fun PageDialogHost(dialog: DialoguePage?, contexte: PageContexte, fermer: () -> Unit, onDeleted: () -> Unit) {
    if (dialog == null) return
    val page = contexte.pages.firstOrNull { it.id == dialog.pageId() }
    if (page == null) {
        LaunchedEffect(dialog) { fermer() }
        return
    }
    when (dialog) {
        // A missing item id gives null: the form opens as for a new item.
        is LineItem -> BudgetLineForm(page, page.lignes.firstOrNull { it.id == dialog.lineId }, contexte, fermer)
        is Objective -> GoalForm(page, page.objectifs.firstOrNull { it.id == dialog.id }, contexte, fermer)
        is Moodboard -> MoodboardForm(page, dialog.type, page.elements.firstOrNull { it.id == dialog.id }, contexte, fermer)
        is RenamePage -> FormWidgets.inputDialog(tr("Renommer la page", "Rename the page"), tr("Titre", "Title"), page.titre, fermer,
            tr("Renommer", "Rename")) { titre ->
            val t = titre.trim()
            if (t.isEmpty()) { contexte.vm.showMessage(tr("Un titre est requis", "A title is required")); false }
            else { if (t != page.titre) contexte.vm.updatePage(page, t); true }
        }
        is SupprimerPage -> FormWidgets.confirmDialog(tr("Supprimer la page ?", "Delete the page?"),
            tr("« ${page.titre} » et son contenu seront supprimés.", "“${page.titre}” and its content will be deleted."),
            tr("Supprimer", "Delete"), fermer, danger = true) { contexte.vm.deletePage(page, onDeleted) }
        is Jalon -> MilestoneForm(page, page.jalons.firstOrNull { it.id == dialog.id }, contexte, fermer)
        is SerieKey -> SeriesForm(page, page.series.firstOrNull { it.id == dialog.id }, contexte, fermer)
        // A page without a series opens the series form instead.
        is MeasureItem -> if (page.series.isEmpty()) SeriesForm(page, null, contexte, fermer) else NewValueForm(page, dialog.key, contexte, fermer)
        is ChoisirEtapes -> ProposeStepsSheet(page, contexte, fermer)
        is Etapes -> AddStepsDialog(page, dialog.type, contexte, fermer)
    }
}
