/*
 * Draws the fleet screen, which lists the synced state's spaces as grouped cards or as a sortable
 * table, and the sheet that creates a space. FleetScreen reads the current state, the probe store
 * and the "flotte" preferences, calls SondesUploader.sendSondes in a five-minute loop, and hands
 * everything to FleetList. FleetList splits the spaces by status and builds either the cards or
 * FleetTable. The view chips and the table headers call FleetChangeHandler instances that are
 * invoked as functions. Both NewSpaceSheet and createLifeSpaces post to the server and then
 * restart the container's refresh, so that the new spaces reach currentSpace.
 */
package app.fleet

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.api.projects.ComposeUtils
import app.cockpit.AppContainer
import app.donnees.api.Abonnement
import app.donnees.api.EtatComplet
import app.donnees.api.Projet
import app.donnees.api.Sonde
import app.forms.SondesUploader
import app.model.DateLabels
import app.model.LineTable
import app.model.ProjectSummaries
import app.model.Sort
import app.model.formatPct
import app.routes.NavController
import app.tasks.LoadingIndicator
import app.tasks.ScopedTextLauncher
import app.tasks.ScreenHeader
import app.tasks.getContainer
import app.tasks.toError
import app.tasks.toText
import app.theme2.LocalColorPalette
import app.theme2.TextStyles
import app.theme2.colorFromHex
import app.ui.components.BottomSheet
import app.ui.components.LocalNotifier
import i18n.tr
import java.time.LocalDate
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import si.velmelio.app.R

/** The probes are fetched again every 5 minutes while Flotte is shown. */
const val PROBE_PERIOD_MS = 5 * 60_000L

/** The labels of the space types, in [ProjectSummaries.projectTypes] order. */
fun typeLabels(): Map<String, String> = mapOf(
    "saas" to "SaaS", "site" to tr("Sites", "Sites"), "ecom" to tr("E-commerce", "E-commerce"),
    "autre" to tr("Autres", "Other"), "vie" to tr("Vie", "Life"),
)

/** The labels of the Flotte table's columns ([ProjectSummaries.tableColumns]). */
fun columnLabels(): Map<String, String> = mapOf(
    "nom" to tr("Espace", "Space"), "site" to "Site", "dispo" to tr("Dispo 30 j", "Uptime 30d"),
    "ouvertes" to tr("Ouvertes", "Open"), "retard" to tr("En retard", "Late"), "faites7" to tr("Faites 7 j", "Done 7d"),
    "jalon" to tr("Jalon", "Milestone"), "arrivee" to tr("Arrivée", "Landing"), "net" to tr("Net / mois", "Net / month"),
    "indic" to tr("Indicateurs", "Indicators"),
)

/**
 * Flotte (RouteFlotte): the spaces of the synced state, active ones grouped by type, then those
 * asleep and those closed; as cards or as a table (the view and the table's sort are kept in the
 * "flotte" preferences by [FleetChangeHandler]); the subscription banner; the site probes,
 * fetched every 5 minutes while shown.
 */
@Composable
fun FleetScreen(navigator: NavController, contentPadding: PaddingValues) {
    val container = getContainer()
    val context = LocalContext.current
    val etat by container.currentSpace.collectAsState()
    val sondes by SondesUploader.sondesStore.collectAsState()
    // Mode 0 is Context.MODE_PRIVATE, so the preferences file is private to the app.
    val prefs = remember { context.getSharedPreferences("flotte", 0) }
    // With no stored value the view starts as cards, and any value other than "tableau" is drawn
    // as cards further down.
    val view = remember { mutableStateOf(prefs.getString("vue", null) ?: "cartes") }
    val sort = remember {
        // The stored sort has the form "key:direction" and is restored only when the split gives
        // exactly two parts. For example, "ouvertes:desc" gives Sort("ouvertes", "desc"), while
        // "ouvertes" alone or "a:b:c" gives null and the table starts unsorted.
        mutableStateOf(prefs.getString("tri", null)?.split(":")?.takeIf { it.size == 2 }?.let { Sort(it[0], it[1]) })
    }
    // True while the new-space sheet is shown. It is set by the add button and cleared when the
    // sheet is dismissed.
    val adding = remember { mutableStateOf(false) }
    // The effect is keyed on Unit, so the loop starts once when the screen enters composition and
    // is cancelled when it leaves. The first send runs at once, and later sends follow every
    // PROBE_PERIOD_MS.
    LaunchedEffect(Unit) {
        while (true) {
            SondesUploader.sendSondes(container.api)
            delay(PROBE_PERIOD_MS)
        }
    }
    // Both handlers are remembered, so they are built once per screen and each keeps the state
    // object it was given.
    val onView = remember { FleetChangeHandler(context, view) }
    val onSort = remember { FleetChangeHandler(sort, context) }
    Column(Modifier.fillMaxSize().padding(contentPadding)) {
        // The delegated etat is copied into a local because a delegated property cannot be
        // smart-cast after the null check below.
        val current = etat
        // The subtitle counts spaces whose etat is "actif" and is null until the state has loaded.
        ScreenHeader(stringResource(R.string.ecran_flotte), navigator,
            current?.let { tr("${it.projets.count { p -> p.etat == "actif" }} espaces actifs", "${it.projets.count { p -> p.etat == "actif" }} active spaces") },
            {
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    // The cards chip is selected for every view except "tableau", which matches
                    // how FleetList chooses the layout.
                    FilterChip(view.value != "tableau", { onView("cartes") }, { Text(tr("Cartes", "Cards")) })
                    FilterChip(view.value == "tableau", { onView("tableau") }, { Text(tr("Table", "Table")) })
                }
            }, null)
        // currentSpace is null until the first state arrives, and only the loading indicator shows
        // until then.
        if (current == null) {
            LoadingIndicator()
        } else {
            // weight(1f) gives the list the height left under the header, so the list scrolls
            // inside the column.
            Box(Modifier.weight(1f)) { FleetList(current, view.value, sort.value, sondes, onSort, navigator) { adding.value = true } }
        }
    }
    // The sheet opened here gets no parent, so it creates a top-level space. On success the sheet
    // closes first and the new space is opened after.
    if (adding.value) NewSpaceSheet(null, { adding.value = false }) { navigator.openProject(it) }
}

@Composable
private fun FleetList(
    etat: EtatComplet, view: String, sort: Sort?, sondes: Map<String, Sonde>,
    onSort: (Any?) -> Unit, navigator: NavController, onAdd: () -> Unit,
) {
    val container = getContainer()
    val context = LocalContext.current
    val notifier = LocalNotifier.current
    // The state's aujourdhui is used as today, and the device date is used only when parseDate
    // gives null.
    val today = DateLabels.parseDate(etat.aujourdhui) ?: LocalDate.now()
    // Spaces are split by etat: "actif", "veille", and "termine" together with "archive". Each
    // list comes from findOrphanProjects with those statuses.
    val actifs = ProjectSummaries.findOrphanProjects(etat.projets, setOf("actif"))
    val veille = ProjectSummaries.findOrphanProjects(etat.projets, setOf("veille"))
    val fermes = ProjectSummaries.findOrphanProjects(etat.projets, setOf("termine", "archive"))
    val colors = LocalColorPalette.current
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(start = 12.dp, end = 12.dp, bottom = 24.dp)) {
        // The banner item is added only when a subscription exists and subscriptionText returns
        // text for its state.
        etat.abonnement?.let { a -> subscriptionText(a)?.let { texte -> item(key = "bandeau") { SubscriptionBanner(a, texte) } } }
        // The empty message looks at active and sleeping spaces only. When only closed spaces
        // exist, the message shows and the closed spaces are not listed.
        if (actifs.isEmpty() && veille.isEmpty()) {
            item(key = "vide") { Text(stringResource(R.string.fl_aucun), Modifier.padding(12.dp), style = TextStyles.title, color = colors.text) }
        } else if (view != "tableau") {
            // Active spaces are grouped in projectTypes order. A type with no spaces gets no
            // header, and a space whose projectKind is not in that list gets no card.
            ProjectSummaries.projectTypes.forEach { kind ->
                val projets = actifs.filter { ProjectSummaries.projectKind(it) == kind }
                if (projets.isNotEmpty()) {
                    // LazyColumn needs every key to be unique, and the g- and r- prefixes keep
                    // group headers apart from each other.
                    item(key = "g-$kind") { GroupTitle("${typeLabels()[kind]} · ${projets.size}") }
                    items(projets, key = { it.id }) { SpaceCard(it, etat, today, sondes[it.id]) { id -> navigator.openProject(id) } }
                }
            }
            for ((titre, projets) in listOf(tr("En veille", "Asleep") to veille, tr("Fermés", "Closed") to fermes)) {
                if (projets.isNotEmpty()) {
                    // The key uses the translated title, so "En veille" and "Fermés" give distinct
                    // keys.
                    item(key = "r-$titre") { GroupTitle("$titre · ${projets.size}") }
                    items(projets, key = { it.id }) { SpaceCard(it, etat, today, sondes[it.id]) { id -> navigator.openProject(id) } }
                }
            }
        } else {
            // The table lists active and sleeping spaces only, so closed spaces appear only in the
            // card view.
            item(key = "table") { FleetTable(etat, actifs + veille, today, sondes, sort, onSort) { navigator.openProject(it) } }
        }
        item(key = "ajout") {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // AddSpaceButton gets 0 in the table view and 1 otherwise. Its result is itself a
                // composable and is called at once, which is why the trailing () is there.
                AddSpaceButton(onAdd, if (view == "tableau") 0 else 1)()
                // Creation runs in the container's scope rather than a composition scope, so it
                // keeps running if this list leaves composition.
                TextButton({ container.scope.launch { createLifeSpaces(container, notifier, context) } }, Modifier.padding(top = 8.dp)) {
                    Text(tr("Espaces de vie", "Life spaces"))
                }
            }
        }
    }
}

/** The banner's text for the server's subscription state: trial, unpaid or suspended; null otherwise. */
fun subscriptionText(a: Abonnement): String? = when (a.etat) {
    "essai" -> a.joursRestants?.let { n ->
        tr("Essai gratuit : $n jour${if (n > 1) "s" else ""} restant${if (n > 1) "s" else ""}", "Free trial: $n day${if (n > 1) "s" else ""} left")
    } ?: tr("Essai gratuit en cours", "Free trial in progress")
    "impaye" -> tr("Le dernier paiement n'est pas passé : tout continue de marcher pour l'instant",
        "The last payment didn't go through: everything keeps working for now")
    "suspendu" -> if (a.formule == "appsumo") tr("Licence AppSumo désactivée : seule la lecture reste possible", "AppSumo license deactivated: read-only")
        else tr("Abonnement suspendu : seule la lecture reste possible", "Subscription suspended: read-only")
    else -> null
}

@Composable
private fun SubscriptionBanner(a: Abonnement, texte: String) {
    val colors = LocalColorPalette.current
    // Only the trial is drawn in amber; unpaid and suspended are drawn as red alerts.
    val alerte = a.etat != "essai"
    // A full stop is appended because the texts from subscriptionText end without one.
    Text("$texte.", Modifier.fillMaxWidth().padding(vertical = 6.dp)
        .background(if (alerte) colors.redSoft else colors.amberSoft, RoundedCornerShape(10.dp)).padding(12.dp),
        color = if (alerte) colors.red else colors.text, style = TextStyles.caption)
}

@Composable
private fun GroupTitle(texte: String) =
    Text(texte, Modifier.padding(start = 8.dp, top = 14.dp, bottom = 4.dp), style = TextStyles.label, color = LocalColorPalette.current.soft)

/** A space's card: name, its open / late / done-in-7-days tasks, risk, site, next task and sub-spaces. */
@Composable
fun SpaceCard(p: Projet, etat: EtatComplet, today: LocalDate, sonde: Sonde?, onOpen: (String) -> Unit) {
    val colors = LocalColorPalette.current
    // carte supplies the progress, the task line, the risk, the next task and the children.
    // chiffres is built over projectWithChildren(p, …) rather than p alone, and only its doneLast7
    // is shown.
    val carte = ProjectSummaries.buildSummary(p, etat.projets, etat.taches, today)
    val chiffres = ProjectSummaries.buildOverview(ProjectSummaries.projectWithChildren(p, etat.projets), etat.taches, etat.pages, today)
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp).background(colors.surface, RoundedCornerShape(12.dp))
        .clickable { onOpen(p.id) }.padding(12.dp), verticalArrangement = Arrangement.spacedBy(3.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // When colorFromHex gives null for the space's colour, the dot uses the palette
            // accent.
            Box(Modifier.size(10.dp).background(colorFromHex(p.couleur) ?: colors.accent, CircleShape))
            Text(p.nom, Modifier.padding(start = 8.dp).weight(1f), style = TextStyles.bodyLargeBold, color = colors.text)
            // progress is a fraction and is multiplied by 100 before formatting with no decimals,
            // so 0.4 shows as "40 %". A null progress shows nothing.
            carte.tracking.progress?.let { Text(formatPct(it * 100, 0) + " %", style = TextStyles.caption, color = colors.soft) }
        }
        Text(tr("${carte.line.open} ouvertes · ${carte.line.late} en retard · ${chiffres.doneLast7} faites en 7 j",
            "${carte.line.open} open · ${carte.line.late} late · ${chiffres.doneLast7} done in 7d"), style = TextStyles.caption, color = colors.soft)
        // Only the risks "en_retard" and "a_risque" add a line; any other value adds nothing.
        when (carte.tracking.risk) {
            "en_retard" -> Text(tr("Échéance dépassée", "Past due"), style = TextStyles.caption, color = colors.red)
            "a_risque" -> Text(tr("À risque", "At risk"), style = TextStyles.caption, color = colors.amber)
        }
        // The site line appears only for spaces with a web address. Empty parts are dropped before
        // joining, so a label "En ligne" with an empty detail reads "Site · En ligne".
        if (ProjectSummaries.hasWebAddress(p)) {
            val site = ProjectSummaries.probeStatus(p, sonde)
            Text(listOf(tr("Site", "Site"), site.label, site.detail).filter { it.isNotEmpty() }.joinToString(" · "), style = TextStyles.caption,
                color = if (site.className == "hors-ligne") colors.red else colors.soft)
        }
        carte.nextTask?.let { Text("→ ${it.titre}", style = TextStyles.caption, color = colors.text) }
        // children may hold other types, so only Projet entries are listed. Tapping one opens that
        // sub-space, not the card's space.
        carte.children.filterIsInstance<Projet>().forEach { enfant ->
            Text("• ${enfant.nom}", Modifier.clickable { onOpen(enfant.id) }.padding(vertical = 2.dp), style = TextStyles.caption, color = colors.text)
        }
    }
}

/** The table view: one row per space (sub-spaces under their parent), sorted by the chosen column. */
@Composable
private fun FleetTable(
    etat: EtatComplet, projets: List<Projet>, today: LocalDate, sondes: Map<String, Sonde>,
    sort: Sort?, onSort: (Any?) -> Unit, onOpen: (String) -> Unit,
) {
    val colors = LocalColorPalette.current
    // Each space is followed by its child spaces flagged true, which makes cellText prefix them
    // with ↳. When a sort is set, sortRows reorders this whole flat list.
    val lignes = projets.flatMap { p -> listOf(p to false) + ProjectSummaries.findChildProjects(p.id, etat.projets).map { it to true } }
        .map { (p, enfant) -> ProjectSummaries.buildRow(p, etat.projets, etat.taches, etat.pages, sondes, today, enfant) }
    val triees = sortRows(lignes, sort)
    val labels = columnLabels()
    // Ten columns take 160 dp plus nine times 96 dp, which is 1024 dp, so the table scrolls
    // sideways.
    Column(Modifier.horizontalScroll(rememberScrollState()).padding(vertical = 8.dp)) {
        Row(Modifier.background(colors.surface2)) {
            ProjectSummaries.tableColumns.forEach { col ->
                val fleche = if (sort?.key == col) (if (sort.direction == "asc") " ↑" else " ↓") else ""
                // Header and cell widths use the same rule, so the columns line up. A header tap
                // passes the column key to onSort.
                Text(labels[col].orEmpty() + fleche, Modifier.width(if (col == "nom") 160.dp else 96.dp).clickable { onSort(col) }.padding(8.dp),
                    style = TextStyles.label, color = colors.soft)
            }
        }
        triees.forEach { ligne ->
            Row(Modifier.clickable { onOpen(ligne.start.id) }) {
                ProjectSummaries.tableColumns.forEach { col ->
                    Text(cellText(ligne, col), Modifier.width(if (col == "nom") 160.dp else 96.dp).padding(8.dp), style = TextStyles.caption,
                        color = if (col == "site" && ligne.site.className == "hors-ligne") colors.red else colors.text)
                }
            }
        }
    }
}

/** The rows in the order of [sort]: numbers and texts ascending or descending, empty cells last. */
fun sortRows(lignes: List<LineTable>, sort: Sort?): List<LineTable> {
    // Without a sort, the rows keep the parent-then-children order built in FleetTable.
    if (sort == null) return lignes
    val cmp = Comparator<LineTable> { a, b ->
        val x = a.sort[sort.key]
        val y = b.sort[sort.key]
        when {
            // These branches run before the direction is applied, so empty cells stay last in both
            // ascending and descending order.
            x == null && y == null -> 0
            x == null -> 1
            y == null -> -1
            else -> {
                // Two Doubles compare as numbers, so 9.0 comes before 10.0. Any other pair
                // compares by toString, where "10.0" would sort before "9.0".
                val c = if (x is Double && y is Double) x.compareTo(y) else x.toString().compareTo(y.toString())
                // Only "desc" reverses the order, and any other direction sorts ascending.
                if (sort.direction == "desc") -c else c
            }
        }
    }
    // sortedWith is stable, so rows with equal values keep their built order.
    return lignes.sortedWith(cmp)
}

/**
 * A column not listed here gives an empty cell. A missing milestone, arrival or budget also gives
 * a blank, and "indic" shows a count only when it is above zero.
 */
private fun cellText(l: LineTable, col: String): String = when (col) {
    "nom" -> (if (l.child) "↳ " else "") + l.start.nom
    "site" -> l.site.label
    "dispo" -> ProjectSummaries.formatUptime(l.probe)
    "ouvertes" -> l.cursor.openTasks.size.toString()
    "retard" -> l.cursor.lateCount.toString()
    "faites7" -> l.cursor.doneLast7.toString()
    "jalon" -> l.cursor.milestone?.getDisplayName().orEmpty()
    "arrivee" -> l.arrival?.jour?.let { DateLabels.formatShortDate(it) }.orEmpty()
    "net" -> l.cursor.budget?.net?.let { formatPct(it, 0) + " €" }.orEmpty()
    "indic" -> if (l.indicators.isEmpty()) "" else l.indicators.size.toString()
    else -> ""
}

/**
 * The new-space sheet: name, colour, size, type and, for a sub-space, its parent (a "gros" space).
 * The space is created with `strict` (POST /api/projets) and opened.
 */
@Composable
fun NewSpaceSheet(parent: Projet?, onDismiss: () -> Unit, onCreated: (String) -> Unit) {
    val container = getContainer()
    val context = LocalContext.current
    val notifier = LocalNotifier.current
    val etat by container.currentSpace.collectAsState()
    val nom = remember { mutableStateOf("") }
    // The colour starts from the parent's colour when there is a parent, otherwise from the first
    // palette entry.
    val couleur = remember { mutableStateOf(parent?.couleur ?: ProjectSummaries.palette.first()) }
    val taille = remember { mutableStateOf("projet") }
    // A sub-space takes its parent's type by default, and a new top-level space starts as "autre".
    val type = remember { mutableStateOf(parent?.type ?: "autre") }
    // An empty parentId stands for a top-level space, and the request then leaves the parentId
    // field out.
    val parentId = remember { mutableStateOf(parent?.id ?: "") }
    // envoi disables the button while a request is running, so one tap sends one request.
    val envoi = remember { mutableStateOf(false) }
    // Only spaces whose projectSize is "gros" can be chosen as parents. When there are none, the
    // "Dans" row is hidden.
    val gros = etat?.projets.orEmpty().filter { ProjectSummaries.projectSize(it) == "gros" }
    BottomSheet(onDismiss, stringResource(if (parent != null) R.string.fl_nouveau_sous_espace else R.string.fl_nouvel_espace), expanded = true) {
        Column(Modifier.verticalScroll(rememberScrollState()).padding(horizontal = 20.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            OutlinedTextField(nom.value, { nom.value = it }, Modifier.fillMaxWidth(), label = { Text(tr("Nom", "Name")) }, singleLine = true)
            ChipRow(ProjectSummaries.palette.map { it to "●" }, couleur, tintOf = { it })
            ChipRow(ProjectSummaries.projectSizes.map { it to sizeLabel(it) }, taille)
            ChipRow(ProjectSummaries.projectTypes.map { it to typeLabels()[it].orEmpty() }, type)
            if (gros.isNotEmpty()) {
                Text(tr("Dans", "Inside"), style = TextStyles.label, color = LocalColorPalette.current.soft)
                // The "Aucun" chip sets parentId back to empty, which turns the new space back
                // into a top-level one.
                ChipRow(listOf("" to tr("Aucun", "None")) + gros.map { it.id to it.nom }, parentId)
            }
            Button({
                // envoi is set before the launch, so the button disables on the same tap.
                envoi.value = true
                container.scope.launch {
                    try {
                        val cree = ComposeUtils.createProject(container.api, buildJsonObject {
                            // The name is trimmed, and because the button needs a non-blank name,
                            // the trimmed value is never empty.
                            put("nom", nom.value.trim())
                            put("couleur", couleur.value)
                            put("taille", taille.value)
                            put("type", type.value)
                            parentId.value.takeIf { it.isNotEmpty() }?.let { put("parentId", it) }
                            put("strict", true)
                        })
                        // The refresh is restarted before the sheet closes, so the new space can
                        // reach currentSpace before it is opened.
                        container.restartRefresh()
                        onDismiss()
                        onCreated(cree.id)
                    } catch (e: CancellationException) {
                        // Cancellation is rethrown so that a cancelled scope ends the coroutine
                        // instead of showing an error.
                        throw e
                    } catch (e: Exception) {
                        // Any other failure is shown as a message and leaves the sheet open with
                        // its fields kept.
                        notifier.submitText(toError(e).toText(context), null, null)
                    } finally {
                        // envoi is cleared on success, on failure and on cancellation, so the
                        // button never stays disabled.
                        envoi.value = false
                    }
                }
            }, Modifier.fillMaxWidth(), enabled = !envoi.value && nom.value.isNotBlank()) { Text(tr("Créer", "Create")) }
        }
    }
}

/** The label of a space size. */
fun sizeLabel(taille: String): String = when (taille) {
    "mini" -> tr("Mini", "Mini")
    "gros" -> tr("Gros (avec sous-espaces)", "Large (with sub-spaces)")
    else -> tr("Projet", "Project")
}

/** A row of chips picking one of [choices] (value to label) into [state]. */
@Composable
fun ChipRow(choices: List<Pair<String, String>>, state: MutableState<String>, tintOf: ((String) -> String)? = null) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        choices.forEach { (valeur, libelle) ->
            FilterChip(state.value == valeur, { state.value = valeur }, {
                // With tintOf, each label is coloured by the hex its value maps to. The palette
                // row passes the identity, so each dot shows its own colour.
                if (tintOf != null) Text(libelle, color = colorFromHex(tintOf(valeur)) ?: LocalColorPalette.current.text) else Text(libelle)
            })
        }
    }
}

/**
 * Creates the default life spaces (Santé, Administratif, Finances, Maison) that are missing: a
 * space whose name matches either language's name counts as there. Stops at the first failure.
 */
suspend fun createLifeSpaces(container: AppContainer, notifier: ScopedTextLauncher, context: Context) {
    // Names are lowercased on both sides, so an existing "SANTÉ" counts as the category "Santé".
    // The set is read once, before any creation.
    val existants = container.currentSpace.value?.projets.orEmpty().map { it.nom.lowercase() }.toSet()
    val crees = mutableListOf<String>()
    // Each category is read as a triple: the French name, the English name and the colour.
    for ((fr, en, couleur) in ProjectSummaries.categories) {
        if (fr.lowercase() in existants || en.lowercase() in existants) continue
        try {
            crees += ComposeUtils.createProject(container.api, buildJsonObject {
                // The space is named in the current language, while the check above accepts either
                // name.
                put("nom", tr(fr, en))
                put("couleur", couleur)
                put("type", "vie")
                put("taille", "projet")
                put("strict", true)
            }).nom
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than reported, so a cancelled scope stops the loop.
            throw e
        } catch (e: Exception) {
            notifier.submitText(toError(e).toText(context), null, null)
            // When the first creation fails, the function returns without a refresh or summary. A
            // later failure stops the loop, but the refresh and summary still run for the spaces
            // already made.
            if (crees.isEmpty()) return
            break
        }
    }
    // The refresh also runs when every category already existed and nothing was created.
    container.restartRefresh()
    // An empty list means every category was already there. One name uses vie_cree, and several
    // use vie_crees with the names joined as "Santé, Maison".
    notifier.submitText(when {
        crees.isEmpty() -> context.getString(R.string.vie_existent_deja)
        else -> context.getString(if (crees.size > 1) R.string.vie_crees else R.string.vie_cree, crees.joinToString(", "))
    }, null, null)
}
