/*
 * Builds the day tab: a board of widget cards read from the "aujourdhui" layout and fed by the
 * container's shared state. A LaunchedEffect keyed on a counter loads the layout and runs the data
 * loader. Every user action goes through launchScoped, which reports failures through the notifier
 * and then bumps that counter, so each change reloads the board. buildAujourdhui sorts the open
 * tasks into sections. Today's timed tasks and members' busy slots become Plage items for the
 * timeline and next-item widgets. CitySearch fetches places and forecasts from the outside weather
 * service off the main thread.
 */
package app.ui.screens2

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.cockpit.DataLoader
import app.donnees.api.ApiClient
import app.donnees.api.EtatComplet
import app.donnees.api.Occupe
import app.donnees.api.Tache
import app.model.Aujourdhui
import app.model.DateLabels
import app.model.Disposition
import app.model.TaskUtils
import app.model.VilleMeteo
import app.model.WeatherCodes
import app.model.Widget
import app.model.WidgetPreferences
import app.routes.NavController
import app.tasks.ListContentPadding
import app.tasks.getContainer
import app.tasks.toError
import app.tasks.toText
import app.tasks3.taskCallback
import app.theme2.LocalColorPalette
import app.theme2.TextStyles
import app.ui.components.LocalNotifier
import app.ui.components.Notifier
import i18n.tr
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import si.velmelio.app.donnees.Jour
import si.velmelio.app.donnees.Journee
import si.velmelio.app.donnees.Lieu
import si.velmelio.app.ui.RouteAssistant

/** Reads a "H:mm" time as minutes since midnight, under the name the sort rule calls. */
object ChampScope {
    /**
     * Minutes are the two characters after the colon, so "9:05" gives 9 × 60 + 5 = 545. A
     * non-digit part makes toInt throw NumberFormatException, which is why task times are checked
     * against HEURE first.
     */
    fun parseMinutes(heure: String): Int =
        heure.substringBefore(':').toInt() * 60 + heure.substringAfter(':').take(2).toInt()
}

/**
 * The weather and place service, an outside server in Open-Meteo's format: places at
 * `{lieux}/v1/search`, forecasts at `{previsions}/v1/forecast`. Both addresses are settings
 * (system properties `velmelio.meteo.lieux` and `velmelio.meteo.previsions`).
 */
object CitySearch {
    /**
     * One client is shared by both calls. Its calls block, so callers run them on Dispatchers.IO.
     */
    private val http = OkHttpClient()
    /**
     * These getters re-read the system property on every call, so a changed setting applies to the
     * next request.
     */
    private val lieux get() = System.getProperty("velmelio.meteo.lieux") ?: "https://geocoding-api.open-meteo.com"
    private val previsions get() = System.getProperty("velmelio.meteo.previsions") ?: "https://api.open-meteo.com"

    /**
     * A non-2xx status throws with the code in the message, and a successful body must be a JSON
     * object. use closes the response in both cases.
     */
    private fun get(url: String): JsonObject = http.newCall(Request.Builder().url(url).build()).execute().use {
        if (!it.isSuccessful) error("HTTP ${it.code}")
        ApiClient.json.parseToJsonElement(it.body!!.string()).jsonObject
    }

    /** The places named [text] (none when the service knows none). */
    fun search(text: String): List<Lieu> {
        // Asks for at most five matches, with names in the UI language.
        val url = "$lieux/v1/search".toHttpUrl().newBuilder().addQueryParameter("name", text)
            .addQueryParameter("count", "5").addQueryParameter("language", tr("fr", "en")).build()
        // A reply without a results array gives an empty list. Name, latitude and longitude are
        // required; region and country may be absent.
        return (get(url.toString())["results"] as? JsonArray).orEmpty().map {
            val o = it.jsonObject
            Lieu(
                o["name"]!!.jsonPrimitive.content, (o["admin1"] as? JsonPrimitive)?.content,
                (o["country"] as? JsonPrimitive)?.content, o["latitude"]!!.jsonPrimitive.double, o["longitude"]!!.jsonPrimitive.double,
            )
        }
    }

    /** The next days' forecast of [ville]. */
    fun forecast(ville: VilleMeteo): List<Jour> {
        // Requests five days of weather code, maximum and minimum temperature and rain chance, in
        // the place's own time zone.
        val url = "$previsions/v1/forecast".toHttpUrl().newBuilder()
            .addQueryParameter("latitude", ville.lat.toString()).addQueryParameter("longitude", ville.lon.toString())
            .addQueryParameter("daily", "weather_code,temperature_2m_max,temperature_2m_min,precipitation_probability_max")
            .addQueryParameter("timezone", "auto").addQueryParameter("forecast_days", "5").build()
        val daily = get(url.toString())["daily"]!!.jsonObject
        // The daily fields are parallel arrays: index i of each column describes the date at index
        // i of time.
        fun col(name: String) = daily[name]!!.jsonArray
        return col("time").mapIndexed { i, date ->
            val jour = LocalDate.parse(date.jsonPrimitive.content)
            // dayOfWeek.value runs from 1 for Monday to 7 for Sunday, so Monday reads
            // DAY_NAMES[0]. A missing rain column or a non-numeric entry gives a null chance
            // rather than an error.
            Jour(
                WeatherCodes.DAY_NAMES[jour.dayOfWeek.value - 1],
                col("temperature_2m_max")[i].jsonPrimitive.double,
                col("temperature_2m_min")[i].jsonPrimitive.double,
                (daily["precipitation_probability_max"] as? JsonArray)?.get(i)?.jsonPrimitive?.doubleOrNull,
                WeatherCodes.weatherFor(col("weather_code")[i].jsonPrimitive.int, true),
            )
        }
    }
}

/** Runs [block] in [scope]; an error becomes a message; then [reload]. */
fun launchScoped(scope: CoroutineScope, notifier: Notifier, context: Context, reload: () -> Unit, block: suspend () -> Unit) {
    // reload runs whether block succeeded or failed, so the screen always refetches after an
    // action. Only a failure is shown, as plain text with no action.
    scope.launch {
        runCatching { block() }.onFailure { notifier.submitText(toError(it).toText(context), null, null) }
        reload()
    }
}

/** [qui]'s day: the open tasks, each in the first section it fits, and the day's counts. */
fun buildAujourdhui(etat: EtatComplet, qui: String, today: LocalDate): Aujourdhui {
    // Sections draw from qui's tasks, and only the open ones are sorted into them.
    val taches = TaskUtils.filterTasksByOwner(etat.taches, etat, qui)
    val ouvertes = ArrayList(taches.filter(TaskUtils::isNotDone))
    // Every pick shares this set, and it is the only link between them. Because a task taken by
    // one section is kept out of later ones, the order of the pick calls below is the order of
    // priority.
    val vues = HashSet<String>()
    val auj = today.toString()
    val moi = etat.equipe?.moi
    fun pick(p: (Tache) -> Boolean) = TaskUtils.selectSorted(ouvertes, vues, p)
    val decisions = pick { it.decision != null }
    val journee = pick { it.focus }
    // ISO dates compare correctly as strings. A missing due date becomes "~", which sorts after
    // every digit, so an undated task is never a habit or overdue.
    val habitudes = pick { it.recurrence != null && (it.echeance ?: "~") <= auj }
    val retard = pick { (it.echeance ?: "~") < auj }
    val duJour = pick { it.echeance == auj }
    val enCours = pick { it.statut == "en_cours" }
    val enAttente = pick { it.statut == "en_attente" }
    val desAgents = pick { it.agent != null }
    // Tasks waiting on me come from the whole space, not only qui's tasks, and they do not go
    // through pick.
    val attendus = etat.taches.filter { moi != null && it.attenteDe == moi && TaskUtils.isNotDone(it) }
    // Agent tasks completed today are matched by a completion stamp that starts with today's ISO
    // date. Both their count and their total deliverables go into the result.
    val faitesAgents = taches.filter { it.agent != null && it.faitLe?.startsWith(auj) == true }
    // The count after the agent figures is the open tasks minus the ids recorded in vues.
    return Aujourdhui(
        decisions, arrayListOf(Journee(moi, true, null, journee)), habitudes, retard, duJour, enCours, enAttente,
        attendus, null, desAgents, faitesAgents.size, faitesAgents.sumOf { it.livrables.size },
        ouvertes.size - vues.size, ouvertes.count { TaskUtils.isLate(it, today) },
        taches.count { it.faitLe?.startsWith(auj) == true }, ouvertes.size,
    )
}

/** An item of the day's timeline: minutes since midnight, title, a busy slot or a task. */
data class Plage(val debut: Int, val fin: Int, val titre: String, val occupe: Boolean)

/**
 * One or two hour digits, a colon and exactly two minute digits: "9:05" and "14:30" match, "9:5"
 * does not.
 */
private val HEURE = Regex("^\\d{1,2}:\\d{2}$")

/**
 * hm(545) gives "9:05".
 */
private fun hm(minutes: Int) = "%d:%02d".format(minutes / 60, minutes % 60)

/** The Jour tab: the day board, a card per widget of the "aujourdhui" layout. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DayScreen(navigation: NavController, contentPadding: PaddingValues) {
    val container = getContainer()
    val etat by container.currentSpace.collectAsState()
    val qui by container.savedUser.collectAsState()
    val membres by container.members.collectAsState()
    val notifier = LocalNotifier.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    /**
     * Stays null until the first load ends; the loading orbit shows meanwhile.
     */
    var disposition by remember { mutableStateOf<Disposition?>(null) }
    /**
     * reload bumps this value, and each change reruns the load effect.
     */
    var chargement by remember { mutableIntStateOf(0) }
    /**
     * True during a pull-to-refresh; the load effect lowers it.
     */
    var rafraichit by remember { mutableStateOf(false) }
    /**
     * The effect loads the layout first, then runs the data loader, and only then lowers the
     * refresh indicator, so the indicator stays visible for the whole reload.
     */
    LaunchedEffect(chargement) {
        // A failed load keeps the layout shown, or else gives the default one.
        disposition = runCatching { WidgetPreferences.loadTableau(container.api, "aujourdhui") }.getOrNull()
            ?: disposition ?: Disposition(WidgetPreferences.defaultWidgets["aujourdhui"].orEmpty(), null, null, false, false)
        DataLoader(container, 0, null).run()
        rafraichit = false
    }
    val reload: () -> Unit = { chargement++ }
    val today = DateLabels.today()
    val current = etat
    /**
     * Recomputed only when the space, the user or the date changes.
     */
    val jour = remember(current, qui, today) { current?.let { buildAujourdhui(it, qui, today) } }
    val layout = disposition
    Box(Modifier.fillMaxSize().padding(contentPadding)) {
        // The board waits until the space, the computed day and the layout are all present.
        if (current == null || jour == null || layout == null) {
            LoadingOrbit()
            return@Box
        }
        val auj = today.toString()
        // Takes qui's tasks that are due today with a valid time, each id once, in
        // SortComparator(0) order. A task without a duration lasts 30 minutes, so one at 9:05
        // spans 545 to 575.
        val plages = remember(current, qui, membres, auj) {
            val taches = TaskUtils.filterTasksByOwner(current.taches, current, qui)
                .filter { t -> t.echeance == auj && t.heure?.let { HEURE.matches(it) } == true }
                .distinctBy { it.id }.sortedWith(SortComparator(0))
                .map { val d = ChampScope.parseMinutes(it.heure!!); Plage(d, d + (it.duree ?: 30), it.titre, false) }
            // A member's busy slot counts only when it is dated today and has both a start and an
            // end. The merged list is then sorted by start; sortedBy is stable, so on equal starts
            // tasks stay ahead of busy slots.
            val occupes = membres.filterIsInstance<Occupe>().filter { it.jourLocal == auj && it.heure != null && it.heureFin != null }
                .map { Plage(ChampScope.parseMinutes(it.heure!!), ChampScope.parseMinutes(it.heureFin!!), it.titre, true) }
            (taches + occupes).sortedBy { it.debut }
        }
        // Only the layout's Widget entries become cards.
        val widgets = layout.widgets.filterIsInstance<Widget>()
        val api = container.api
        // Wraps launchScoped so every card action reports its failure and reloads afterwards.
        val lance = { block: suspend () -> Unit -> launchScoped(scope, notifier, context, reload, block) }
        // Pulling raises the indicator, restarts the container's refresh and reloads; the load
        // effect lowers the indicator when done.
        PullToRefreshBox(rafraichit, { rafraichit = true; container.restartRefresh(); reload() }, Modifier.fillMaxSize()) {
            LazyColumn(Modifier.fillMaxSize(), contentPadding = ListContentPadding, verticalArrangement = Arrangement.spacedBy(12.dp)) {
                item(key = "outils") { DayTools(widgets, lance, api) }
                // Cards are keyed by widget id, so a card keeps its state when the order changes.
                // The first card gets no move-up action and the last no move-down. Each move
                // passes a copy of the list, the index, and 0 for up or 1 for down.
                itemsIndexed(widgets, key = { _, w -> w.id }) { index, widget ->
                    WidgetCard(
                        widget,
                        if (index > 0) ({ lance { ReorderItemCall(api, ArrayList(widgets), index, 0)() } }) else null,
                        if (index < widgets.size - 1) ({ lance { ReorderItemCall(api, ArrayList(widgets), index, 1)() } }) else null,
                        { lance { sendWidgets(api) { putJsonArray("retirer") { add(widget.id) } } } },
                    ) {
                        // Each widget type picks its content, and an unknown type shows its raw
                        // name. A note edit sends a "modifier" entry and the weather choice
                        // patches the preferences. Both go through lance, so the board reloads
                        // after them.
                        when (widget.type) {
                            "journee" -> TimeGrid(plages)
                            "prochain" -> NextItem(plages)
                            "taches" -> TaskSections(jour, current, navigation)
                            "note" -> NoteWidget(widget) { texte ->
                                lance { sendWidgets(api) { putJsonArray("modifier") { addJsonObject { put("id", widget.id); put("texte", texte) } } } }
                            }
                            "media" -> LinkItem(widget)
                            "meteo" -> WeatherWidget(layout.meteo) { ville ->
                                lance { api.sendRequest("PATCH", "/api/preferences", buildJsonObject { put("meteo", ApiClient.json.encodeToJsonElement(VilleMeteo.serializer(), ville)) }, JsonObject.serializer(), true) }
                            }
                            "assistant" -> SuggestionPanel(jour) { navigation.navigate(RouteAssistant) }
                            "chiffres" -> Text(tr("${jour.ouvertes} ouvertes · ${jour.retard.size} en retard · ${jour.faitesAujourdhui} faites aujourd'hui",
                                "${jour.ouvertes} open · ${jour.retard.size} overdue · ${jour.faitesAujourdhui} done today"), style = TextStyles.body)
                            else -> Text(widget.type, style = TextStyles.caption)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Every widget change names the "aujourdhui" board first and change then adds its own field, for
 * example {"tableau":"aujourdhui","retirer":[id]}.
 */
private suspend fun sendWidgets(api: ApiClient, change: kotlinx.serialization.json.JsonObjectBuilder.() -> Unit) {
    api.sendRequest("POST", "/api/preferences/widgets", buildJsonObject { put("tableau", "aujourdhui"); change() }, JsonObject.serializer(), true)
}

/** Add a widget (a media asks for its address) and reset the layout. */
@Composable
private fun DayTools(widgets: List<Widget>, lance: (suspend () -> Unit) -> Unit, api: ApiClient) {
    // menu opens the type list. adresse is null while the address field is hidden and becomes ""
    // once media is chosen.
    var menu by remember { mutableStateOf(false) }
    var adresse by remember { mutableStateOf<String?>(null) }
    val titres = WidgetPreferences.widgetTitles()
    Column {
        Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
            Box {
                TextButton({ menu = true }) { Text(tr("Ajouter un widget", "Add a widget")) }
                DropdownMenu(menu, { menu = false }) {
                    // Offers the board's available types: those in restrictedWidgets always, and
                    // any other type only while the board lacks it.
                    WidgetPreferences.availableWidgets["aujourdhui"].orEmpty()
                        .filter { it in WidgetPreferences.restrictedWidgets || widgets.none { w -> w.type == it } }
                        .forEach { type ->
                            DropdownMenuItem({ Text(titres[type] ?: type) }, {
                                menu = false
                                // A media widget needs an address first, so choosing it only opens
                                // the field. Other types are added at once.
                                if (type == "media") adresse = ""
                                else lance { WidgetPreferences.addWidget(api, buildJsonObject { put("type", type) }) }
                            })
                        }
                }
            }
            TextButton({ lance { UpdatePreferences.reset(api) } }) { Text(tr("Réinitialiser", "Reset")) }
        }
        adresse?.let { texte ->
            Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
                OutlinedTextField(texte, { adresse = it }, Modifier.weight(1f), label = { Text(tr("Adresse du visuel", "Image address")) }, singleLine = true)
                // The field closes before the request, and the trimmed address is sent as a media
                // widget of kind "lien". The button stays disabled while the field is blank.
                TextButton({
                    adresse = null
                    lance { WidgetPreferences.addWidget(api, buildJsonObject { put("type", "media"); put("genre", "lien"); put("url", texte.trim()) }) }
                }, enabled = texte.isNotBlank()) { Text(tr("Ajouter", "Add")) }
            }
        }
    }
}

/** Resets the "aujourdhui" layout to the default one. */
object UpdatePreferences {
    suspend fun reset(api: ApiClient) {
        // Sends JSON null for tableaux.aujourdhui in a PATCH of the preferences.
        api.sendRequest("PATCH", "/api/preferences", buildJsonObject { putJsonObject("tableaux") { put("aujourdhui", kotlinx.serialization.json.JsonNull) } }, JsonObject.serializer(), true)
    }
}

/** A widget's card: its title, move up / down, remove, then its content. */
@Composable
fun WidgetCard(widget: Widget, onPrev: (() -> Unit)?, onNext: (() -> Unit)?, onRemove: () -> Unit, content: @Composable () -> Unit) {
    val colors = LocalColorPalette.current
    // Falls back to the raw type when no title is known.
    val titre = WidgetPreferences.widgetTitles()[widget.type] ?: widget.type
    Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(colors.surface).padding(14.dp)) {
        Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
            Text(titre, style = TextStyles.title, modifier = Modifier.weight(1f))
            // A null handler hides its symbol, which is how the first and last cards lose an
            // arrow. The spoken description joins the action and the card title, for example "Move
            // up" followed by the title.
            @Composable
            fun action(symbole: String, description: String, onClick: (() -> Unit)?) {
                if (onClick != null) Text(symbole, Modifier.clickable(onClick = onClick).semantics { contentDescription = "$description $titre" }.padding(8.dp), color = colors.soft)
            }
            action("↑", tr("Monter", "Move up"), onPrev)
            action("↓", tr("Descendre", "Move down"), onNext)
            action("✕", tr("Retirer", "Remove"), onRemove)
        }
        content()
    }
}

/** Today's timed tasks and busy slots on a timeline from 8:00 to 18:00; overlapping items share it in two columns. */
@Composable
fun TimeGrid(plages: List<Plage>) {
    val colors = LocalColorPalette.current
    if (plages.isEmpty()) {
        Text(tr("Rien de prévu à heure fixe aujourd'hui", "Nothing at a set time today"), style = TextStyles.caption, color = colors.soft)
        return
    }
    val heure = 40.dp
    // colonnes holds 0 or 1 for each item, and partagees marks the items drawn at half width.
    val colonnes = IntArray(plages.size)
    val partagees = BooleanArray(plages.size)
    plages.forEachIndexed { i, p ->
        for (j in 0 until i) if (plages[j].fin > p.debut && p.fin > plages[j].debut) {
            partagees[i] = true; partagees[j] = true
            if (colonnes[j] == 0) colonnes[i] = 1
        }
    }
    // Ten hour rows of 40 dp, plus 16 dp for the last label.
    BoxWithConstraints(Modifier.fillMaxWidth().height(heure * 10 + 16.dp)) {
        // The left 44 dp are kept for the hour labels.
        val large = maxWidth - 44.dp
        for (h in 8..18) Text("$h:00", Modifier.offset(y = heure * (h - 8)), style = TextStyles.label, color = colors.soft)
        plages.forEachIndexed { i, p ->
            val debut = p.debut.coerceIn(480, 1080)
            val fin = p.fin.coerceIn(debut + 15, 1095)
            val largeur = if (partagees[i]) large / 2 else large
            // x moves a second-column item over by one half width. y and height use 40 dp per hour
            // counted from 8:00.
            Box(
                Modifier.offset(x = 44.dp + largeur * colonnes[i], y = heure * ((debut - 480) / 60f))
                    .width(largeur).height(heure * ((fin - debut) / 60f)).padding(1.dp)
                    .clip(RoundedCornerShape(6.dp)).background(if (p.occupe) colors.amberSoft else colors.accentSoft).padding(horizontal = 6.dp),
            ) { Text("${hm(p.debut)} ${p.titre}", style = TextStyles.caption, maxLines = 2) }
        }
    }
}

/** The next item of the day: "dans N min" within the hour, else "à HH:MM". */
@Composable
fun NextItem(plages: List<Plage>) {
    // Read only at composition, so the text updates only when the card recomposes.
    val maintenant = LocalTime.now().let { it.hour * 60 + it.minute }
    // plages is sorted by start, so the first item not yet begun is the next one. An item starting
    // this very minute still counts.
    val prochain = plages.firstOrNull { it.debut >= maintenant }
    if (prochain == null) {
        Text(tr("Plus rien de prévu aujourd'hui", "Nothing else planned today"), style = TextStyles.caption)
        return
    }
    val ecart = prochain.debut - maintenant
    // At 14:10 (850), an item at 14:45 (885) reads "in 35 min" and one at 16:00 reads "at 16:00".
    val quand = if (ecart < 60) tr("dans $ecart min", "in $ecart min") else tr("à %02d:%02d", "at %02d:%02d").format(prochain.debut / 60, prochain.debut % 60)
    Text(prochain.titre, style = TextStyles.body)
    Text(quand, style = TextStyles.caption, color = LocalColorPalette.current.soft)
}

/** The day's task sections, each with the shared task rows, then the count done today. */
@Composable
fun TaskSections(jour: Aujourdhui, etat: EtatComplet, navigation: NavController) {
    // One row renderer serves all sections.
    val row = taskCallback(etat, navigation)
    val sections = listOf(
        tr("Ma journée", "My day") to jour.journees.flatMap { it.taches },
        tr("Décisions", "Decisions") to jour.decisions,
        tr("Habitudes", "Habits") to jour.habitudes,
        tr("En retard", "Overdue") to jour.retard,
        tr("Du jour", "Due today") to jour.duJour,
        tr("En cours", "In progress") to jour.enCours,
        tr("En attente", "Waiting") to jour.enAttente,
        tr("On vous attend", "Waiting on you") to jour.attendus,
        tr("Pour vos agents", "For your agents") to jour.desAgents,
    )
    if (jour.estVide) Text(tr("Rien pour aujourd'hui", "Nothing for today"), style = TextStyles.body)
    // Empty sections are skipped. The done count comes last, and only when it is above zero.
    sections.filter { it.second.isNotEmpty() }.forEach { (titre, taches) -> NextTasksSection(titre, taches, row) }
    CompletedTasksSection(jour.faitesAujourdhui)
}

@Composable
fun NextTasksSection(titre: String, taches: List<Tache>, row: @Composable (Tache) -> Unit) {
    Text(titre, style = TextStyles.caption, color = LocalColorPalette.current.soft, modifier = Modifier.padding(top = 8.dp))
    taches.forEach { row(it) }
}

@Composable
fun CompletedTasksSection(faites: Int) {
    if (faites > 0) Text(tr("$faites faite(s) aujourd'hui", "$faites done today"), style = TextStyles.caption, color = LocalColorPalette.current.soft)
}

/** A note widget: its text, edited in place and saved. */
@Composable
fun NoteWidget(widget: Widget, onSave: (String) -> Unit) {
    // Keyed on the saved text, so a new value from the server replaces the local edit.
    var texte by remember(widget.texte) { mutableStateOf(widget.texte.orEmpty()) }
    OutlinedTextField(texte, { texte = it }, Modifier.fillMaxWidth(), placeholder = { Text(tr("Une note", "A note")) })
    // The save button shows only while the edit differs from the saved text.
    if (texte != widget.texte.orEmpty()) TextButton({ onSave(texte) }) { Text(tr("Enregistrer la note", "Save the note")) }
}

/** A media widget: its link (or image address), opened in the browser. */
@Composable
fun LinkItem(widget: Widget) {
    val context = LocalContext.current
    val url = widget.url.orEmpty()
    Text(url, style = TextStyles.body, color = LocalColorPalette.current.accent, modifier = Modifier.clickable {
        // NEW_TASK lets the view start from a non-activity context. Any failure, such as no app
        // for the link, is swallowed.
        runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    })
}

/** The weather widget: the chosen city's forecast, or the city search. */
@Composable
fun WeatherWidget(ville: VilleMeteo?, onPick: (VilleMeteo) -> Unit) {
    val notifier = LocalNotifier.current
    val scope = rememberCoroutineScope()
    // Keyed on ville, so picking a city rebuilds this state as false and closes the search.
    var cherche by remember(ville) { mutableStateOf(false) }
    var previsions by remember { mutableStateOf<List<Jour>?>(null) }
    // Clears the forecast and refetches it on IO whenever the city changes. A failed fetch leaves
    // null.
    LaunchedEffect(ville) {
        previsions = null
        if (ville != null) previsions = runCatching { withContext(Dispatchers.IO) { CitySearch.forecast(ville) } }.getOrNull()
    }
    if (!cherche) {
        Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
            Text(ville?.nom ?: tr("Aucune ville choisie", "No city chosen"), style = TextStyles.body, modifier = Modifier.weight(1f))
            TextButton({ cherche = true }) { Text(if (ville == null) tr("Choisir une ville", "Choose a city") else tr("Changer de ville", "Change city")) }
        }
        if (ville == null) return
        // Null, whether still loading or failed, shows the unavailable text. Each day lists its
        // name, the weather word, the max and min truncated to whole degrees, and the rain chance
        // when known.
        previsions?.forEach { j ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(j.nom, Modifier.width(36.dp), style = TextStyles.caption)
                Text(j.temps.mot, Modifier.weight(1f), style = TextStyles.caption)
                Text("${j.max.toInt()}° / ${j.min.toInt()}°", style = TextStyles.caption)
                j.pluie?.let { Text("${it.toInt()} %", style = TextStyles.caption) }
            }
        } ?: Text(tr("Prévisions indisponibles", "Forecast unavailable"), style = TextStyles.caption)
        return
    }
    var texte by remember { mutableStateOf("") }
    var choix by remember { mutableStateOf<List<Lieu>>(emptyList()) }
    // Coordinates are rounded to four decimals: 45.123456 becomes 45.1235.
    val choisir = { l: Lieu -> onPick(VilleMeteo(l.nom, Math.round(l.lat * 10000.0) / 10000.0, Math.round(l.lon * 10000.0) / 10000.0)) }
    Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
        OutlinedTextField(texte, { texte = it }, Modifier.weight(1f), label = { Text(tr("Ville", "City")) }, singleLine = true)
        TextButton({
            val q = texte.trim()
            // The search runs on IO. No match is reported to the user, a single match is picked at
            // once, and several matches are listed to choose from.
            scope.launch {
                val r = runCatching { withContext(Dispatchers.IO) { CitySearch.search(q) } }
                r.onFailure { notifier.submitText(tr("La recherche de la ville n'a pas abouti", "The city search didn't work"), null, null) }
                r.onSuccess { list ->
                    when (list.size) {
                        0 -> notifier.submitText(tr("Aucune ville « $q »", "No city \"$q\""), null, null)
                        1 -> choisir(list[0])
                        else -> choix = list
                    }
                }
            }
        }, enabled = texte.isNotBlank()) { Text(tr("Chercher", "Search")) }
    }
    // Each choice shows its name, region and country, leaving out the parts that are missing.
    choix.forEach { l ->
        Text(listOfNotNull(l.nom, l.region, l.pays).joinToString(", "), style = TextStyles.body,
            modifier = Modifier.fillMaxWidth().clickable { choisir(l) }.padding(vertical = 8.dp))
    }
}

/** The assistant widget: suggestions drawn from the day, each opening the assistant. */
@Composable
fun SuggestionPanel(jour: Aujourdhui, onOpen: () -> Unit) {
    // "Plan my day" is always offered. The overdue and in-progress suggestions appear only when
    // those lists are non-empty, and every suggestion opens the assistant.
    val suggestions = listOfNotNull(
        jour.retard.size.takeIf { it > 0 }?.let { tr("Replanifier mes $it tâche(s) en retard", "Reschedule my $it overdue task(s)") },
        tr("Préparer ma journée", "Plan my day"),
        jour.enCours.size.takeIf { it > 0 }?.let { tr("Faire le point sur les tâches en cours", "Review the tasks in progress") },
    )
    suggestions.forEach { s ->
        Text(s, style = TextStyles.body, color = LocalColorPalette.current.accent, modifier = Modifier.fillMaxWidth().clickable(onClick = onOpen).padding(vertical = 6.dp))
    }
}

/** The loading orbit: a dot turning on a ring. */
@Composable
fun LoadingOrbit() {
    val colors = LocalColorPalette.current
    // One full turn every 1200 ms at constant speed, restarting at 0.
    val angle by rememberInfiniteTransition().animateFloat(0f, 360f, infiniteRepeatable(tween(1200, easing = LinearEasing), RepeatMode.Restart))
    Box(Modifier.fillMaxSize(), contentAlignment = androidx.compose.ui.Alignment.Center) {
        Canvas(Modifier.size(36.dp).rotate(angle)) {
            drawCircle(colors.border, style = Stroke(2.dp.toPx()))
            // The dot sits at the top centre of the ring, and rotating the canvas carries it
            // around.
            drawCircle(colors.text, 4.dp.toPx(), Offset(size.width / 2, 0f))
        }
    }
}
