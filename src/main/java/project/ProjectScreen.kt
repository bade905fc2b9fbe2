/*
 * Builds a space's screen from the synced state. SpaceRoute waits for the state and finds the
 * space by id; ProjectScreen then draws the header, the menu and the tab chips, and switches
 * between the overview, tasks, pages and settings bodies. Every edit goes through saveSpace, which
 * sends a partial JSON body for the space and restarts the refresh so the new values come back
 * through the collected state. The settings form saves each field on its own through TextSetting
 * and Choice, which call back only on "OK" or on a changed pick. Only the tab, menu, dialog and
 * input state are kept locally.
 */
package project

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.unit.dp
import app.cockpit.AppContainer
import app.donnees.api.EtatComplet
import app.donnees.api.Projet
import app.fleet.ChipRow
import app.fleet.NewSpaceSheet
import app.fleet.sizeLabel
import app.fleet.typeLabels
import app.forms.BudgetPage
import app.forms.DialoguePage
import app.forms.GoalsPage
import app.forms.IndicatorsPage
import app.forms.MoodboardPage
import app.forms.PageContexte
import app.forms.PageDialogHost
import app.forms.PageViewModel
import app.forms.RenamePage
import app.forms.SupprimerPage
import app.forms.SondesUploader
import app.forms.renderBlocks
import app.forms.RoadmapPage
import app.model.DateLabels
import app.model.ProjectSummaries
import app.model.formatPct
import app.routes.NavController
import app.tasks.BackHeader
import app.tasks.LoadingIndicator
import app.tasks.ScopedTextLauncher
import app.tasks.getContainer
import app.tasks.toError
import app.tasks.toText
import app.tasks3.taskCallback
import app.theme2.LocalColorPalette
import app.theme2.TextStyles
import app.ui.components.LocalNotifier
import i18n.tr
import java.time.LocalDate
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import si.velmelio.app.ui.RouteAssistant

/** The states of a space, in the order the form lists them. */
val spaceStates = listOf("actif", "veille", "termine", "archive")

/**
 * A null or unknown state is labelled active, which matches the form treating a missing state as
 * "actif".
 */
fun stateLabel(etat: String?): String = when (etat) {
    "veille" -> tr("En veille", "Asleep")
    "termine" -> tr("Terminé", "Done")
    "archive" -> tr("Archivé", "Archived")
    else -> tr("Actif", "Active")
}

/** RouteDetail: the space [id] of the synced state, once it is loaded. */
@Composable
fun SpaceRoute(id: String, tab: String?, navigator: NavController, contentPadding: PaddingValues) {
    // A null value from the container's flow means the state is not loaded yet.
    val etat by getContainer().currentSpace.collectAsState()
    Box(Modifier.fillMaxSize().padding(contentPadding)) {
        // The delegated property is copied into a local so that the null checks below can
        // smart-cast it.
        val current = etat
        val projet = current?.projets?.firstOrNull { it.id == id }
        when {
            current == null -> LoadingIndicator()
            // The state is loaded but has no space with this id, for example after a deletion, so
            // only a back header is shown.
            projet == null -> Column {
                BackHeader(tr("Espace introuvable", "Space not found"), null, navigator::goBack)
            }
            else -> ProjectScreen(projet, tab ?: "apercu", navigator)
        }
    }
}

/**
 * A space's screen: its header and menu (settings, new sub-space, the assistant, sleep/wake,
 * delete), the tabs overview, tasks and pages.
 */
@Composable
fun ProjectScreen(project: Projet, tab: String, navigator: NavController) {
    val container = getContainer()
    val context = LocalContext.current
    val notifier = LocalNotifier.current
    val etat by container.currentSpace.collectAsState()
    val current = etat ?: return
    // The tab is keyed on the space id, so opening another space resets it, while a new tab
    // argument for the same space does not. Unknown tab values fall back to the overview.
    val onglet = remember(project.id) { mutableStateOf(if (tab in listOf("apercu", "taches", "pages", "reglages")) tab else "apercu") }
    val menu = remember { mutableStateOf(false) }
    val sousEspace = remember { mutableStateOf(false) }
    val colors = LocalColorPalette.current
    Column(Modifier.fillMaxSize()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f)) {
                // The subtitle joins the type label (empty when the type has no label), the size
                // label and the state label with " · ".
                BackHeader(project.nom, listOf(typeLabels()[ProjectSummaries.projectKind(project)].orEmpty(), sizeLabel(ProjectSummaries.projectSize(project)),
                    stateLabel(project.etat)).joinToString(" · "), navigator::goBack)
            }
            Box {
                TextButton({ menu.value = true }) { Text("⋮", style = TextStyles.heading) }
                DropdownMenu(menu.value, { menu.value = false }) {
                    DropdownMenuItem({ Text(tr("Réglages de l'espace", "Space settings")) }, { menu.value = false; onglet.value = "reglages" })
                    DropdownMenuItem({ Text(tr("Nouveau sous-espace", "New sub-space")) }, { menu.value = false; sousEspace.value = true })
                    DropdownMenuItem({ Text(tr("En parler à l'assistant", "Talk to the assistant")) }, { menu.value = false; navigator.navigate(RouteAssistant) })
                    // Sleep and wake send only "etat". Waking sets "actif", and any state other
                    // than "veille" offers sleep, including done or archived.
                    val veille = project.etat == "veille"
                    DropdownMenuItem({ Text(if (veille) tr("Réveiller", "Wake up") else tr("Mettre en veille", "Put to sleep")) }, {
                        menu.value = false
                        // The save runs on the container's scope, not on one tied to this
                        // composable.
                        container.scope.launch { saveSpace(container, project, JsonObject(mapOf("etat" to JsonPrimitive(if (veille) "actif" else "veille"))), notifier, context) }
                    })
                    DropdownMenuItem({ Text(tr("Supprimer l'espace", "Delete the space"), color = colors.red) }, {
                        menu.value = false
                        // deleteSpace asks for confirmation itself before sending anything.
                        container.scope.launch { deleteSpace(container, project, navigator, notifier, context) }
                    })
                }
            }
        }
        // Only three tabs get a chip. Settings is reached from the menu, so no chip is selected
        // while it is shown.
        Row(Modifier.padding(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            listOf("apercu" to tr("Aperçu", "Overview"), "taches" to tr("Tâches", "Tasks"), "pages" to tr("Pages", "Pages")).forEach { (cle, libelle) ->
                FilterChip(onglet.value == cle, { onglet.value = cle }, { Text(libelle) })
            }
        }
        // The weight gives the tab body all the height left under the header and the chips.
        Box(Modifier.weight(1f)) {
            when (onglet.value) {
                "taches" -> SpaceTasks(project, current, navigator)
                "pages" -> SpacePages(project, current)
                "reglages" -> EditSpaceForm(project, current)
                else -> SpaceOverview(project, current, navigator)
            }
        }
    }
    // The sub-space sheet sits over the screen. Its result is passed to openProject, and
    // dismissing it only hides it.
    if (sousEspace.value) NewSpaceSheet(project, { sousEspace.value = false }) { navigator.openProject(it) }
}

/**
 * One label and value row, with the label taking the free width so the value sits at the right
 * edge.
 */
@Composable
private fun Figure(libelle: String, valeur: String) {
    val colors = LocalColorPalette.current
    Row(Modifier.fillMaxWidth().padding(vertical = 3.dp)) {
        Text(libelle, Modifier.weight(1f), style = TextStyles.caption, color = colors.soft)
        Text(valeur, style = TextStyles.body, color = colors.text)
    }
}

/** The overview: site, progress, numbers, due date, milestone, budget, sub-spaces, indicators and next steps. */
@Composable
private fun SpaceOverview(p: Projet, etat: EtatComplet, navigator: NavController) {
    val colors = LocalColorPalette.current
    val sondes by SondesUploader.sondesStore.collectAsState()
    // "Today" comes from the server's date in the state, and falls back to the device date only
    // when that date is missing or does not parse.
    val today = DateLabels.parseDate(etat.aujourdhui) ?: LocalDate.now()
    // The figures cover the space together with its sub-spaces, while the progress below is
    // computed for this space alone.
    val groupe = ProjectSummaries.projectWithChildren(p, etat.projets)
    val chiffres = ProjectSummaries.buildOverview(groupe, etat.taches, etat.pages, today)
    val suivi = ProjectSummaries.computeProgress(p, etat.taches, today)
    val enfants = ProjectSummaries.findChildProjects(p.id, etat.projets)
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        Column(Modifier.fillMaxWidth().background(colors.surface, RoundedCornerShape(12.dp)).padding(12.dp)) {
            // The site row appears only for spaces with a web address. The probe result for this
            // id may be absent, and probeStatus receives that null.
            if (ProjectSummaries.hasWebAddress(p)) {
                val site = ProjectSummaries.probeStatus(p, sondes[p.id])
                // Empty parts are dropped, so a status with no detail shows no trailing " · ".
                Figure(tr("Site", "Site"), listOf(site.label, site.detail).filter { it.isNotEmpty() }.joinToString(" · "))
            }
            // The progress is scaled by 100 before formatting, e.g. 0.42 shows as "42 %". A null
            // progress shows a dash.
            Figure(tr("Avancement", "Progress"), suivi.progress?.let { formatPct(it * 100, 0) + " %" } ?: "—")
            Figure(tr("Tâches ouvertes", "Open tasks"), chiffres.openTasks.size.toString())
            Figure(tr("En retard", "Late"), chiffres.lateCount.toString())
            Figure(tr("Faites en 7 jours", "Done in 7 days"), chiffres.doneLast7.toString())
            // The due row is shown only when the due date parses, and the days left are added when
            // known, e.g. " · 5 j".
            DateLabels.parseDate(p.echeance)?.let { d ->
                Figure(tr("Échéance", "Due"), DateLabels.formatShortDate(d) + (suivi.daysLeft?.let { n -> tr(" · $n j", " · ${n}d") } ?: ""))
            }
            // Any other risk value adds nothing.
            when (suivi.risk) {
                "en_retard" -> Text(tr("Échéance dépassée", "Past due"), color = colors.red, style = TextStyles.caption)
                "a_risque" -> Text(tr("À risque", "At risk"), color = colors.amber, style = TextStyles.caption)
            }
            chiffres.milestone?.let { Figure(tr("Prochain jalon", "Next milestone"), it.getDisplayName()) }
            // A net monthly budget from the figures takes precedence over the space's own budget
            // field. When neither exists, no budget row is shown.
            chiffres.budget?.let { Figure(tr("Budget net / mois", "Net budget / month"), formatPct(it.net, 0) + " €") }
                ?: p.budget?.let { Figure(tr("Budget", "Budget"), formatPct(it, 0) + " €") }
            // This counts indicator pages across the whole group, sub-spaces included.
            val indicateurs = chiffres.pages.count { it.genre == "indicateurs" }
            if (indicateurs > 0) Figure(tr("Pages d'indicateurs", "Indicator pages"), indicateurs.toString())
        }
        if (enfants.isNotEmpty()) {
            Text(tr("Sous-espaces", "Sub-spaces"), Modifier.padding(top = 14.dp, bottom = 4.dp), style = TextStyles.label, color = colors.soft)
            // Each sub-space row opens that space and shows its own open count.
            enfants.forEach { e ->
                val s = ProjectSummaries.computeProgress(e, etat.taches, today)
                Text("${e.nom} · ${tr("${s.open} ouvertes", "${s.open} open")}", Modifier.fillMaxWidth().clickable { navigator.openProject(e.id) }.padding(vertical = 6.dp),
                    style = TextStyles.body, color = colors.text)
            }
        }
        // Next steps take open tasks of this space only, not of its sub-spaces, lowest order
        // first, at most three.
        val prochaines = chiffres.openTasks.filter { it.projetId == p.id }.sortedBy { it.ordre }.take(3)
        if (prochaines.isNotEmpty()) {
            Text(tr("Prochaines étapes", "Next steps"), Modifier.padding(top = 14.dp, bottom = 4.dp), style = TextStyles.label, color = colors.soft)
            prochaines.forEach { Text("→ ${it.titre}", Modifier.padding(vertical = 3.dp), style = TextStyles.body, color = colors.text) }
        }
    }
}

/** The space's open tasks as shared task rows, then how many are done. */
@Composable
private fun SpaceTasks(p: Projet, etat: EtatComplet, navigator: NavController) {
    // taskCallback supplies the shared row renderer used for each task.
    val row = taskCallback(etat, navigator)
    val siennes = etat.taches.filter { it.projetId == p.id }
    // Only the status "fait" counts as done, so any other status stays in the open list. The done
    // count below is the total minus the open ones.
    val ouvertes = siennes.filter { it.statut != "fait" }.sortedBy { it.ordre }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(12.dp)) {
        // Rows are keyed by task id, so they keep their state when the list is reordered.
        items(ouvertes, key = { it.id }) { row(it) }
        item {
            // The creation screen opens prefilled with "@" and the space's name.
            TextButton({ navigator.ouvrirCreation("@${p.nom} ") }) { Text(tr("Ajouter une tâche", "Add a task")) }
            Text(tr("${siennes.size - ouvertes.size} faites", "${siennes.size - ouvertes.size} done"), Modifier.padding(8.dp), style = TextStyles.caption,
                color = LocalColorPalette.current.soft)
        }
    }
}

/**
 * The space's pages, by order: a tap opens one (a doc page in the notes editor), "+" creates a
 * page of a genre; an open page is renamed or deleted from its header.
 */
@Composable
private fun SpacePages(p: Projet, etat: EtatComplet) {
    val colors = LocalColorPalette.current
    val container = getContainer()
    val notifier = LocalNotifier.current
    val context = LocalContext.current
    // The view model is remembered without a key, so it is kept when the space changes within the
    // same composition.
    val vm = remember { PageViewModel(container, notifier, context) }
    // The open page and the dialog are keyed on the space id, so switching space closes both.
    val ouverte = remember(p.id) { mutableStateOf<String?>(null) }
    val dialogue = remember(p.id) { mutableStateOf<DialoguePage?>(null) }
    // PageContexte hands the page views the state, the view model and a way to open a dialog.
    val contexte = PageContexte(etat, vm) { dialogue.value = it }
    // The host is composed before both branches, so dialogs show over the list and over an open
    // page alike. Its last callback closes the open page.
    PageDialogHost(dialogue.value, contexte, { dialogue.value = null }) { ouverte.value = null }
    // The open page is looked up in the current state on each recomposition. If it is no longer
    // there, the list is shown again even though its id is still stored.
    val page = etat.pages.firstOrNull { it.id == ouverte.value }
    if (page != null) {
        Column(Modifier.fillMaxSize()) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                TextButton({ ouverte.value = null }) { Text("←") }
                Text(page.titre, Modifier.weight(1f), style = TextStyles.body, color = colors.text)
                TextButton({ dialogue.value = RenamePage(page.id) }) { Text(tr("Renommer", "Rename")) }
                TextButton({ dialogue.value = SupprimerPage(page.id) }) { Text(tr("Supprimer", "Delete"), color = colors.red) }
            }
            Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)) {
                // Unknown genres get a placeholder text instead of a view.
                if (page.genre == "doc") renderBlocks(page, vm)
                else if (page.genre == "roadmap") RoadmapPage(page, contexte)
                else if (page.genre == "indicateurs") IndicatorsPage(page, contexte)
                else if (page.genre == "budget") BudgetPage(page, contexte)
                else if (page.genre == "objectifs") GoalsPage(page, contexte)
                else if (page.genre == "moodboard") MoodboardPage(page, contexte)
                else Text(tr("Cette vue de page n'est pas encore là.", "This page view is not there yet."), style = TextStyles.caption, color = colors.soft)
            }
        }
        // Returning here keeps the list from being drawn under the open page.
        return
    }
    val pages = etat.pages.filter { it.projetId == p.id }.sortedBy { it.ordre }
    val creer = remember { mutableStateOf(false) }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp)) {
        if (pages.isEmpty()) item { Text(tr("Aucune page", "No page"), style = TextStyles.caption, color = colors.soft) }
        // A page with an empty title is listed under its genre name.
        items(pages, key = { it.id }) { page ->
            Text("${page.titre.ifEmpty { page.genre }} · ${page.genre}", Modifier.fillMaxWidth().clickable { ouverte.value = page.id }.padding(vertical = 6.dp),
                style = TextStyles.body, color = colors.text)
        }
        item {
            Box {
                TextButton({ creer.value = true }) { Text(tr("+ Nouvelle page", "+ New page")) }
                DropdownMenu(creer.value, { creer.value = false }) {
                    genresDePage().forEach { (genre, libelle) ->
                        DropdownMenuItem({ Text(libelle) }, {
                            creer.value = false
                            // The genre's label becomes the new page's title. The callback stores
                            // the created id, but the page view appears only once the state
                            // contains that page, and until then the list stays.
                            vm.createOfGenre(p.id, libelle, genre) { ouverte.value = it.id }
                        })
                    }
                }
            }
        }
    }
}

/** The page genres, with their labels. */
@Composable
private fun genresDePage() = listOf(
    "doc" to tr("Notes", "Notes"), "roadmap" to tr("Feuille de route", "Roadmap"), "budget" to tr("Budget", "Budget"),
    "objectifs" to tr("Objectifs", "Goals"), "moodboard" to tr("Moodboard", "Moodboard"), "indicateurs" to tr("Indicateurs", "Indicators"),
)

/**
 * Sends only the given keys for the space, then restarts the refresh so the change returns through
 * the state. Cancellation is rethrown so that a cancelled coroutine is not reported as an error.
 * Other failures are shown through the notifier and give false. Callers in this file ignore the
 * result.
 */
suspend fun saveSpace(container: AppContainer, p: Projet, corps: JsonObject, notifier: ScopedTextLauncher, context: android.content.Context): Boolean =
    try {
        container.api.updateProject(p.id, corps)
        container.restartRefresh()
        true
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        notifier.submitText(toError(e).toText(context), null, null)
        false
    }

/** Asks, then DELETE /api/projets/{id} and back to the previous screen. */
suspend fun deleteSpace(container: AppContainer, p: Projet, navigator: NavController, notifier: ScopedTextLauncher, context: android.content.Context) {
    val ok = container.askConfirmation(tr("Supprimer « ${p.nom} » ?", "Delete “${p.nom}”?"),
        tr("Ses tâches et ses pages sont supprimées avec lui.", "Its tasks and pages are deleted with it."), tr("Supprimer", "Delete"), true)
    if (!ok) return
    try {
        container.api.deleteProject(p.id)
        navigator.goBack()
        container.restartRefresh()
        notifier.submitText(tr("Espace supprimé", "Space deleted"), null, null)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        notifier.submitText(toError(e).toText(context), null, null)
    }
}

/** The link of a space: empty (cleared) or an http(s) address. */
fun isValidLink(lien: String): Boolean = lien.isEmpty() || Regex("^https?://\\S+$", RegexOption.IGNORE_CASE).matches(lien)

/**
 * The space's settings (the menu's "Réglages de l'espace"): each field is saved on its own (a text field by its "OK", a choice when
 * picked): name, size, type, state, parent, budget, link (http/https only), visibility, owner,
 * client, colour, folder, due date (AAAA-MM-JJ), members.
 */
@Composable
fun EditSpaceForm(p: Projet, etat: EtatComplet) {
    val container = getContainer()
    val context = LocalContext.current
    val notifier = LocalNotifier.current
    // Each call sends a body with this one key, so fields are saved independently.
    val save: (String, JsonElement) -> Unit = { cle, valeur ->
        container.scope.launch { saveSpace(container, p, JsonObject(mapOf(cle to valeur)), notifier, context) }
    }
    // Empty text becomes JSON null, which clears the field instead of storing "".
    fun texte(s: String): JsonElement = if (s.isEmpty()) JsonNull else JsonPrimitive(s)
    val personnes = etat.equipe?.personnes.orEmpty()
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 20.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        run {
            // The text is already trimmed by TextSetting, so spaces alone count as blank.
            TextSetting(tr("Nom", "Name"), p.nom) { v ->
                if (v.isBlank()) notifier.submitText(tr("Le nom est requis", "The name is required"), null, null) else save("nom", JsonPrimitive(v))
            }
            Choice(tr("Taille", "Size"), ProjectSummaries.projectSizes.map { it to sizeLabel(it) }, ProjectSummaries.projectSize(p)) { save("taille", JsonPrimitive(it)) }
            Choice(tr("Type", "Type"), ProjectSummaries.projectTypes.map { it to typeLabels()[it].orEmpty() }, ProjectSummaries.projectKind(p)) { save("type", JsonPrimitive(it)) }
            Choice(tr("État", "State"), spaceStates.map { it to stateLabel(it) }, p.etat ?: "actif") { save("etat", JsonPrimitive(it)) }
            // Possible parents are the other spaces of size "gros", never the space itself. "None"
            // maps to "" and so to null.
            Choice(tr("Dans", "Inside"), listOf("" to tr("Aucun", "None")) + etat.projets.filter { it.id != p.id && ProjectSummaries.projectSize(it) == "gros" }.map { it.id to it.nom },
                p.parentId ?: "") { save("parentId", texte(it)) }
            TextSetting(tr("Budget", "Budget"), p.budget?.let { formatPct(it, 0) }.orEmpty()) { v ->
                val txt = v.replace(',', '.').replace(" ", "")
                val n = txt.toDoubleOrNull()
                // Unparseable or negative amounts are refused without saving, and an empty field
                // clears the budget.
                if (txt.isNotEmpty() && (n == null || n < 0)) notifier.submitText(tr("Montant invalide", "Invalid amount"), null, null)
                else save("budget", if (txt.isEmpty()) JsonNull else JsonPrimitive(n))
            }
            // An empty link passes isValidLink and is sent as null.
            TextSetting(tr("Lien", "Link"), p.lien.orEmpty()) { v ->
                if (!isValidLink(v)) notifier.submitText(tr("Le lien doit commencer par http:// ou https://", "The link must start with http:// or https://"), null, null)
                else save("lien", texte(v))
            }
            // A missing visibility is shown as "equipe".
            Choice(tr("Visible par", "Visible to"), listOf("equipe" to tr("L'équipe", "The team"), "prive" to tr("Moi seul·e", "Only me")), p.visibilite ?: "equipe") {
                save("visibilite", JsonPrimitive(it))
            }
            // "No one" maps to "" and so to null.
            Choice(tr("Responsable", "Owner"), listOf("" to tr("Personne", "No one")) + personnes.map { it.id to it.nom }, p.responsable ?: "") { save("responsable", texte(it)) }
            // Only contacts of type "client" are offered.
            Choice(tr("Client", "Client"), listOf("" to tr("Aucun", "None")) + etat.contacts.filter { it.type == "client" }.map { it.id to it.nom }, p.clientId ?: "") {
                save("clientId", texte(it))
            }
            // Palette values are used as their own labels. A space without a colour starts from
            // "".
            Choice(tr("Couleur", "Colour"), ProjectSummaries.palette.map { it to it }, p.couleur ?: "") { save("couleur", JsonPrimitive(it)) }
            TextSetting(tr("Dossier", "Folder"), p.dossier.orEmpty()) { save("dossier", texte(it)) }
            // An empty date clears the due date, and an unparseable one is refused.
            TextSetting(tr("Échéance (AAAA-MM-JJ)", "Due date (YYYY-MM-DD)"), p.echeance.orEmpty()) { v ->
                if (v.isNotEmpty() && DateLabels.parseDate(v) == null) notifier.submitText(tr("Date invalide", "Invalid date"), null, null)
                else save("echeance", texte(v))
            }
            Text(tr("Membres", "Members"), style = TextStyles.label, color = LocalColorPalette.current.soft)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                personnes.forEach { m ->
                    val dedans = m.id in p.membres
                    FilterChip(dedans, {
                        // The whole member list is sent, computed from the space's current
                        // members. For example, with [a, b], tapping b sends [a] and tapping c
                        // sends [a, b, c].
                        save("membres", JsonArray((if (dedans) p.membres.filter { it != m.id } else p.membres + m.id).map(::JsonPrimitive)))
                    }, { Text(m.nom) })
                }
            }
        }
    }
}

/** A text setting saved by its "OK" with the trimmed text. */
@Composable
private fun TextSetting(libelle: String, valeur: String, onSave: (String) -> Unit) {
    // The input is keyed on the saved value, so when a refresh brings a new value, the field
    // resets to it and any unsaved typing is lost.
    val saisie: MutableState<String> = remember(valeur) { mutableStateOf(valeur) }
    val focus = LocalFocusManager.current
    // Focus is cleared before saving, which ends editing. The keyboard's Done key and "OK" both
    // run this.
    val valider = { focus.clearFocus(); onSave(saisie.value.trim()) }
    Row(verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(saisie.value, { saisie.value = it }, Modifier.weight(1f), label = { Text(libelle) }, singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done), keyboardActions = KeyboardActions(onDone = { valider() }))
        TextButton(valider) { Text("OK") }
    }
}

/** A choice saved when picked (the current one again sends nothing). */
@Composable
private fun Choice(libelle: String, choix: List<Pair<String, String>>, actuel: String, onPick: (String) -> Unit) {
    // The local choice is keyed on the current value, so it follows the state after each refresh.
    val etat = remember(actuel) { mutableStateOf(actuel) }
    Text(libelle, style = TextStyles.label, color = LocalColorPalette.current.soft)
    // ChipRow writes through this wrapper. The setter updates the local choice at once, so the
    // chip shows as picked before the refresh, and it calls onPick only when the value actually
    // changes.
    ChipRow(choix, object : MutableState<String> by etat {
        override var value: String
            get() = etat.value
            set(v) { if (v != etat.value) { etat.value = v; onPick(v) } }
    })
}
