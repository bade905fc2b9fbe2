/*
 * Gathers the building blocks of the Connexions screen's source form: the server calls that renew
 * a source or read a space's probe, the conversion of the form's eleven field states into a JSON
 * body, and the small composables the form and its footer are made of. The field states are plain
 * MutableState<Any?> slots. The screen creates them, and the jobs and buildSourceParams read them
 * by position, so their order is a shared contract. ConnexionComposables adds chart geometry, a
 * save entry point that raises savingState before launching SaveSourceJob, the scrolling sheet
 * wrapper and the probe latency chart.
 */
package app.agenda3

import android.content.Context
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.cockpit.AppContainer
import app.cockpit.util.IndiceApi
import app.donnees.api.ApiClient
import app.donnees.api.PointSonde
import app.donnees.api.ReponseSource
import app.donnees.api.Source
import app.donnees.api.SondeSite
import app.donnees.api.encodePathSegment
import app.tasks.ScopedTextLauncher
import app.tasks.toError
import app.tasks.toText
import app.theme2.LocalColorPalette
import app.theme2.TextStyles
import app.ui.components.BottomSheet
import i18n.tr
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import si.velmelio.app.R

/** The one view model of the Connexions screen, under the names its callers give it. */
typealias ScreenModel = ProjectViewModel
/**
 * The three names are aliases of one class, not subclasses, so a value passed under any of them is
 * the same ProjectViewModel type.
 */
typealias AgendaViewModel = ProjectViewModel
typealias ConnexionsViewModel = ProjectViewModel

/** What the Connexions screen shows in its sheet: a source's form or an incoming address. */
interface Panneau
/**
 * LienProfond declares no members of its own, so it adds only a narrower type that can still stand
 * wherever a Panneau is expected.
 */
interface LienProfond : Panneau

/** The source calls of the Connexions jobs. */
internal suspend fun <T> IndiceApi.request(api: ApiClient, method: String, path: String, body: JsonObject, serializer: KSerializer<T>): T =
    api.sendRequest(method, path, body, serializer, true)

/** Reads a source now (renew): `POST /api/sources/{id}/renouveler`. */
internal suspend fun IndiceApi.fetchSource(api: ApiClient, id: String): ReponseSource =
    request(api, "POST", "/api/sources/${id.encodePathSegment()}/renouveler", JsonObject(emptyMap()), ReponseSource.serializer())

/** A space's site probe, from `GET /api/sondes`. */
internal suspend fun IndiceApi.fetchProbe(api: ApiClient, projetId: String): SondeStatus =
    api.loadProbes().espaces[projetId] ?: SondeStatus()

/**
 * The form's body: the 11 field states in the order the jobs pass them (name, URL, read path, unit,
 * key, space, nature, frequency, header name, header value, Stripe key); [type] is the mode.
 */
internal fun buildSourceParams(source: Source?, type: String, vararg champs: MutableState<Any?>): JsonObject {
    // Every slot is read as a String: a null or non-String value becomes an empty string, and
    // surrounding spaces are dropped. Indexes 0 to 10 must therefore match the documented order,
    // and an index read past the end of fewer states throws.
    val v = champs.map { (it.value as? String).orEmpty().trim() }
    return buildJsonObject {
        put("nom", v[0]); put("type", type)
        // The space goes out as JSON null both when it is empty and when it is "flotte", the
        // form's default choice, because put with a null String writes a JSON null.
        put("projetId", v[5].takeIf { it.isNotEmpty() && it != "flotte" })
        // Stripe sources send no key, unit or nature, and incoming ("entrant") sources send no
        // interval. For example, type "entrant" yields nom, type, projetId, cle, unite and nature
        // only.
        if (type != "stripe") { put("cle", v[4]); put("unite", v[3]); put("nature", v[6]) }
        if (type != "entrant") put("intervalle", v[7])
        if (type == "json") {
            put("url", v[1]); put("chemin", v[2])
            // The header object is sent only when a header name is typed. Its value is added when
            // one is typed or when creating, so editing with the value field empty omits valeur,
            // just as the Stripe key below is omitted.
            if (v[8].isNotEmpty()) putJsonObject("entete") { put("nom", v[8]); if (v[9].isNotEmpty() || source == null) put("valeur", v[9]) }
        }
        // An existing source's key stays unchanged when the field is left empty.
        if (type == "stripe" && (v[10].isNotEmpty() || source == null)) put("cleStripe", v[10])
    }
}

/**
 * toError and toText turn the throwable into display text, and the fallback is used only when that
 * text is blank.
 */
internal fun errorMessage(context: Context, fallback: String, e: Throwable): String =
    toError(e).toText(context).ifBlank { fallback }

/**
 * A star-projected state cannot be written directly, so it is cast to MutableState<Any?>. The
 * unchecked cast is not verified at runtime.
 */
internal fun finishProgress(progress: MutableState<*>) {
    @Suppress("UNCHECKED_CAST")
    (progress as MutableState<Any?>).value = false
}

/**
 * Returns a change handler that stores each new text into state exactly as typed.
 */
internal fun ChampClickLambda(state: MutableState<Any?>, kind: Int): (String) -> Unit = { state.value = it }

@Composable
internal fun labelFor(id: Int): String = stringResource(id)

/**
 * Maps an icon name to a drawable. Any name other than "lien" or "envoyer" falls back to the plus
 * icon.
 */
internal fun iconForKind(icone: String): Int = when (icone) {
    "lien" -> R.drawable.ic_lien
    "envoyer" -> R.drawable.ic_chevron_droite
    else -> R.drawable.ic_plus
}

/** A snippet to copy (ChampContent): its text in a box, the primary one stronger. */
@Composable
internal fun ChampButton(label: String, primary: Boolean = false, onClick: () -> Unit) {
    // The modifier order is fillMaxWidth, then clickable, then padding, so the whole row width and
    // its vertical padding are tappable.
    val colors = LocalColorPalette.current
    Text(label, Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 6.dp),
        color = if (primary) colors.text else colors.soft, style = TextStyles.bodySmall)
}

/** A labelled block of the form. */
@Composable
internal fun SectionTitle(label: String, mod: Modifier?, content: @Composable () -> Unit) {
    // A null modifier falls back to a plain Modifier before the vertical padding is added.
    Column((mod ?: Modifier).padding(vertical = 4.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(label, color = LocalColorPalette.current.soft, style = TextStyles.labelSmall)
        content()
    }
}

/**
 * When no color is given, the text uses the palette's soft color.
 */
@Composable
internal fun SubtitleText(text: String, color: Color? = null) =
    Text(text, color = color ?: LocalColorPalette.current.soft, style = TextStyles.bodySmall)

@Composable
internal fun TextLabel(text: String) = SubtitleText(text)

/** The form's text field: a placeholder ([title] or [placeholder]); the keyboard's action runs [onDone]. */
@Composable
internal fun TextInputField(
    value: String,
    onValueChange: (String) -> Unit,
    title: String? = null,
    placeholder: String? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onDone: () -> Unit,
    isPassword: Boolean = false,
) = OutlinedTextField(
    value, onValueChange, Modifier.fillMaxWidth(),
    placeholder = (title ?: placeholder)?.let { { Text(it) } },
    singleLine = true,
    visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
    keyboardOptions = keyboardOptions.copy(imeAction = ImeAction.Done),
    keyboardActions = KeyboardActions(onDone = { onDone() }),
)

/**
 * Shows the label of the option whose key equals selectedItem, or the raw key when none matches.
 * Choosing an item reports its key and closes the menu. The open flag is remembered at this call
 * site, so it survives recomposition and starts closed.
 */
@Composable
internal fun Dropdown(options: List<Pair<String, String>>, selectedItem: String, modifier: Modifier?, onItemSelected: (String) -> Unit) {
    val ouvert = remember { mutableStateOf(false) }
    Box(modifier ?: Modifier) {
        Text(options.firstOrNull { it.first == selectedItem }?.second ?: selectedItem,
            Modifier.clickable { ouvert.value = true }.padding(vertical = 8.dp), color = LocalColorPalette.current.text)
        DropdownMenu(ouvert.value, { ouvert.value = false }) {
            options.forEach { (cle, libelle) -> DropdownMenuItem({ Text(libelle) }, { onItemSelected(cle); ouvert.value = false }) }
        }
    }
}

/** The plain form of the compiled choice fields: 0 nature (level/flow), 1 frequency. */
internal fun ChoiceFieldContent(state: MutableState<Any?>, kind: Int): @Composable () -> Unit = {
    val options = if (kind == 0) listOf("niveau" to tr("Un niveau", "A level"), "flux" to tr("Un flux", "A flow"))
    else listOf("15min" to tr("Tous les quarts d'heure", "Every 15 minutes"), "1h" to tr("Toutes les heures", "Every hour"),
        "6h" to tr("Toutes les six heures", "Every six hours"), "1j" to tr("Chaque jour", "Every day"))
    if (kind == 0) {
        // Kind 0 draws chips. The chip whose key equals the state's value is shown selected, and a
        // tap stores that key. Any other kind shows the frequency Dropdown instead.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            options.forEach { (cle, libelle) -> FilterChip(state.value == cle, { state.value = cle }, { Text(libelle) }) }
        }
        // The help line follows the chosen nature. A value other than the two keys gives empty
        // help, which still prints as a lone period.
        val aide = mapOf("niveau" to tr("Se lit à sa dernière valeur : un MRR, des abonnés, une note", "Reads as its latest value: MRR, subscribers, a rating"),
            "flux" to tr("S'additionne jour après jour : des visiteurs, des commandes, les ventes du jour", "Adds up day after day: visitors, orders, daily sales"))[state.value].orEmpty()
        SubtitleText("$aide.")
    } else Dropdown(options, state.value as String, null) { state.value = it }
}

/**
 * An incoming source's address, tap to copy, and renew it (`POST /api/sources/{id}/renouveler`
 * answers the source with a new address); [kind] is the compiled slot's, unused.
 */
internal fun ComposeSlot(source: Source, colors: app.theme2.ColorPalette, state: MutableState<Any?>, kind: Int): @Composable () -> Unit = {
    val context = androidx.compose.ui.platform.LocalContext.current
    val container = app.tasks.getContainer()
    val messages = app.ui.components.LocalNotifier.current
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    val adresse = (state.value as? String) ?: source.adresse.orEmpty()
    Text(adresse, Modifier.clickable { copyToClipboard(context, adresse) }, color = colors.text, style = TextStyles.bodySmall)
    app.ui.PillButton(stringResource(R.string.cnx_renouveler), {
        // The renew runs in the composition's scope. On success the reply's address goes into
        // state and replaces the shown one. A null address in the reply makes the line fall back
        // to the source's stored address.
        scope.launch {
            runCatching { IndiceApi.fetchSource(container.api, source.id) }
                .onSuccess { state.value = it.source?.adresse }.onFailure { showError(it, context, messages, null, null) }
        }
    })
}

/**
 * The sheet's footer (what ConnectionSheet.kt shows compiled): with a source, remove and
 * pause/resume ([DeferredLaunch] kinds 0 and 1); without one, cancel; then try (when offered) and
 * save/connect, which stays idle while [savingState] is on.
 */
@Composable
internal fun ConnectionSheet(
    source: Source?, scope: CoroutineScope, container: AppContainer, model: ScreenModel, onDismiss: () -> Unit,
    messages: ScopedTextLauncher, context: Context, showTryButton: Boolean, essayer: () -> Unit, sauver: () -> Unit,
    savingState: MutableState<Any?>,
) {
    // With a source, DeferredLaunch kinds 0 and 1 act on it and receive onDismiss. The second
    // label depends on source.actif: pause when active, resume when not.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(top = 8.dp)) {
        if (source != null) {
            app.ui.PillButton(stringResource(R.string.cnx_retirer), { DeferredLaunch(scope, container, source, model, { onDismiss() }, messages, context, 0).invoke() })
            app.ui.PillButton(stringResource(if (source.actif) R.string.cnx_pause else R.string.cnx_reprendre),
                { DeferredLaunch(scope, container, source, model, { onDismiss() }, messages, context, 1).invoke() })
        } else app.ui.PillButton(stringResource(R.string.annuler), onDismiss)
    }
    // The save button ignores taps only while savingState is exactly true. Any other value,
    // including null, lets sauver run. The try button appears only when showTryButton is set,
    // which the screen does for json mode.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(vertical = 8.dp)) {
        if (showTryButton) app.ui.PillButton(stringResource(R.string.cnx_essayer), essayer)
        app.ui.PillButton(stringResource(if (source != null) R.string.cnx_enregistrer else R.string.cnx_brancher_bouton), { if (savingState.value != true) sauver() })
    }
}

/**
 * interpolateX maps linearly: with start 0, end 10 and width 200, time 5 gives 100, and start must
 * differ from end. interpolateY with maxMillis 400 on a height of 36 puts 100 ms at y 27, measured
 * from the top.
 */
object ConnexionComposables {
    /** The x of [time] between [start] and [end] across the drawing's width. */
    fun interpolateX(start: Long, end: Long, scope: DrawScope, time: Long): Float =
        (time - start).toFloat() / (end - start).toFloat() * scope.size.width

    /** The y of a latency: 0 ms at the bottom, [maxMillis] at the top. */
    fun interpolateY(maxMillis: Int, scope: DrawScope, value: Int): Float =
        scope.size.height * (1f - value.toFloat() / maxMillis.toFloat())

    @JvmStatic
    fun copyToClipboard(context: Context, text: String) { app.agenda3.copyToClipboard(context, text) }

    /** One save of the form: [savingState] is on while [SaveSourceJob] runs. */
    internal fun enregistrer(
        source: Source?, modeleCompte: String, motDePasse: String, scope: CoroutineScope, savingState: MutableState<Any?>,
        errorState: MutableState<Any?>, appContainer: AppContainer, viewModel: ConnexionsViewModel, onSaved: () -> Unit,
        messages: ScopedTextLauncher, context: Context, onError: (Any?, Any?, Any?) -> Unit, existingSources: List<Any?>,
        sourceType: String, nameInputState: MutableState<Any?>, urlInputState: MutableState<Any?>, typeState: MutableState<Any?>,
        formatState: MutableState<Any?>, passwordState: MutableState<Any?>, userState: MutableState<Any?>,
        enabledState: MutableState<Any?>, loadingState: MutableState<Any?>, dialogState: MutableState<Any?>,
        resultState: MutableState<Any?>, callbackState: MutableState<Any?>, sourceId: String,
    ) {
        // savingState goes on and any earlier error is cleared before the coroutine starts, so the
        // form reflects the save at once. Both states are passed to the job along with every field
        // state.
        savingState.value = true
        errorState.value = null
        // The existing sources are handed over as their toString text, and onError is wrapped in a
        // new lambda taking the same three arguments.
        scope.launch {
            SaveSourceJob(source, appContainer, viewModel, onSaved, messages, context, { a, b, c -> onError(a, b, c) },
                existingSources.map { it.toString() }, sourceType, nameInputState, urlInputState, typeState, formatState,
                passwordState, userState, enabledState, loadingState, dialogState, resultState, callbackState,
                sourceId, errorState, savingState).run()
        }
    }

    /** The sheet that holds a source's form ([content]). */
    @Composable
    fun ConnectionDetail(title: String, source: Source?, projectViewModel: ProjectViewModel, onDismiss: () -> Unit, content: @Composable ColumnScope.() -> Unit) =
        BottomSheet(onDismiss, title, expanded = true) {
            // The column scrolls so a long form stays reachable inside the expanded sheet, and the
            // caller's content runs with this column as its ColumnScope.
            Column(Modifier.verticalScroll(rememberScrollState()).padding(horizontal = 20.dp), verticalArrangement = Arrangement.spacedBy(6.dp), content = content)
        }

    /** A site's latency line, failed checks in red ([ChartDrawer] kind 0). */
    @Composable
    fun MeasurementChart(view: SondeSite) {
        val colors = LocalColorPalette.current
        // Points without a time are dropped everywhere, and only those with a latency count as
        // measures. points() gives each history entry its index as t, so for a probe every entry
        // is kept. For example, history [120, null, 90] becomes t 0, 1, 2, with measures at 0 and
        // 2 and a failure at 1.
        val points = view.historique.filter { it.t != null }
        val mesures = points.filter { it.ms != null }
        // With no measure at all, nothing is drawn, not even an empty strip.
        if (mesures.isEmpty()) return
        // ChartDrawer gets kind 0 with both lists, on a 36 dp strip across the full width.
        Canvas(Modifier.padding(top = 6.dp).fillMaxWidth().height(36.dp), onDraw = ChartDrawer(0, points, mesures, colors))
    }

    /** A probe as `/api/sondes` gives it (latencies, null for a failed check) as timed points. */
    fun points(sonde: SondeStatus): SondeSite =
        SondeSite(sonde.url, sonde.ok, sonde.statut, sonde.ms, sonde.certJours, sonde.erreur, sonde.verifie, sonde.dispo30, historique = sonde.historique.mapIndexed { i, ms -> PointSonde(i.toLong(), ms, ms != null) })
}
