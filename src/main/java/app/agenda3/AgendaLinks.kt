/*
 * Builds the agenda links sheet and the capture address sheet from small shared composables.
 * agendaDialog loads the feeds, capture info, team, Google link and credits through the
 * container's loaders, handles the browser's return that arrives in sheetState, decides whether
 * the server address is reachable from outside, and hands it all to AgendaScreen.
 * AgendaSubscription draws one feed card and writes its changes straight into the shared list
 * state. captureDialog keeps the capture address in one state holder that its ApiActionCoroutine
 * actions also write, and every failure goes through showError.
 */
package app.agenda3

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.cockpit.AppContainer
import app.donnees.api.AbonnementAgenda
import app.donnees.api.AgendaGoogle
import app.donnees.api.Credits
import app.donnees.api.InfosCapture
import app.donnees.api.VueEquipe
import app.links.HelpLink
import app.tasks.LoadingIndicator
import app.tasks.ScopedTextLauncher
import app.tasks.getContainer
import app.tasks.toError
import app.tasks.toText
import app.theme2.AppTheme
import app.theme2.LocalColorPalette
import app.theme2.TextStyles
import app.ui.PillButton
import app.ui.components.BottomSheet
import app.ui.components.LocalNotifier
import java.net.URLEncoder
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import si.velmelio.app.R

/** Shows the error of a failed call as a message, with an optional action. */
internal fun showError(e: Throwable, context: Context, host: ScopedTextLauncher, detail: String?, onAction: (() -> Unit)?) =
    host.submitText(toError(e).toText(context), detail, onAction)

/**
 * The text is both the clip's label and its content; without a clipboard service nothing happens.
 */
internal fun copyToClipboard(context: Context, text: String) =
    context.getSystemService(ClipboardManager::class.java)?.setPrimaryClip(ClipData.newPlainText(text, text))

/**
 * Google Calendar's link: the server names the consent page (POST /api/agenda/google/lier → {url}),
 * the browser opens it and the app gets the answer back through `cockpilot://agenda#google=…`.
 */
suspend fun lierAgenda(container: AppContainer, context: Context, couleurs: app.theme2.ColorPalette, messages: ScopedTextLauncher) {
    // An empty body is posted; only an object answer with a "url" opens a page, any other answer
    // does nothing.
    runCatching { container.api.sendRequest("POST", "/api/agenda/google/lier", buildJsonObject { }, JsonElement.serializer(), true) }
        .onSuccess { reponse -> (reponse as? kotlinx.serialization.json.JsonObject)?.get("url")?.let { HelpLink.open(context, (it as JsonPrimitive).content) } }
        .onFailure { showError(it, context, messages, null, null) }
}

/** "lue le …": a server date shown in the device's zone, or "" when there is none. */
internal fun formatDate(value: String?): String =
    value?.let { runCatching { Instant.parse(it).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")) }.getOrNull() }.orEmpty()

@Composable
internal fun Section(content: @Composable ColumnScope.() -> Unit) {
    val colors = LocalColorPalette.current
    // The background is drawn after the first padding, so the 6dp above and below stay outside the
    // glass, and the 14dp inside it.
    Column(
        Modifier.fillMaxWidth().padding(vertical = 6.dp).background(colors.glass, RoundedCornerShape(14.dp)).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        content = content,
    )
}

@Composable
internal fun IntroText(text: String, modifier: Modifier?) =
    Text(text, (modifier ?: Modifier).padding(vertical = 6.dp), color = LocalColorPalette.current.soft, style = TextStyles.body)

/** The privacy notice, and the warning of a server address that calendars can't reach. */
@Composable
internal fun PrivateNotice(text: String) {
    val colors = LocalColorPalette.current
    // The amber fill sits between two paddings, so the text keeps 12dp inside the box.
    Text(text, Modifier.fillMaxWidth().padding(vertical = 6.dp).background(colors.amberSoft, RoundedCornerShape(12.dp)).padding(12.dp), color = colors.text, style = TextStyles.caption)
}

@Composable
internal fun StepsList(steps: List<String>) {
    val colors = LocalColorPalette.current
    Column(Modifier.padding(vertical = 8.dp)) {
        // Numbers start at 1 in a fixed 20dp column, so each step's text lines up.
        steps.forEachIndexed { i, step ->
            Row {
                Text("${i + 1}.", Modifier.width(20.dp), color = colors.soft, style = TextStyles.caption)
                Text(step, color = colors.soft, style = TextStyles.caption)
            }
        }
    }
}

@Composable
internal fun CardHeader(title: String, subtitle: String?) {
    val colors = LocalColorPalette.current
    Column {
        Text(title, color = colors.text, style = TextStyles.body.copy(fontWeight = FontWeight.SemiBold))
        // A null subtitle leaves just the title.
        if (subtitle != null) Text(subtitle, color = colors.soft, style = TextStyles.caption)
    }
}

/** A value on one line that scrolls sideways; a tap copies it. */
@Composable
internal fun CopyRow(value: String, onCopy: () -> Unit) {
    val colors = LocalColorPalette.current
    // Clickable is placed before horizontalScroll, so the tap covers the whole row while the
    // single line scrolls sideways unwrapped.
    Text(
        value,
        Modifier.fillMaxWidth().background(colors.hover, RoundedCornerShape(10.dp)).clickable(onClick = onCopy)
            .horizontalScroll(rememberScrollState()).padding(horizontal = 10.dp, vertical = 8.dp),
        color = colors.soft, softWrap = false, maxLines = 1, style = TextStyles.monoBody,
    )
}

/**
 * One calendar feed ([cle] "moi" or "equipe"): its read date, "create link" when there is none,
 * otherwise its address ([id], the server's, + `chemin`) and the menu: Google, Apple, redo, stop.
 * [errorState] holds the key of the card whose menu is open.
 */
@Composable
internal fun AgendaSubscription(
    abonnement: AbonnementAgenda?,
    titre: String,
    aide: String,
    scope: CoroutineScope,
    apiClient: AppContainer,
    context: Context,
    id: String,
    messenger: ScopedTextLauncher,
    linkLabel: String,
    cle: String,
    fallbackMessage: String,
    itemsState: MutableState<List<AbonnementAgenda>?>,
    errorState: MutableState<String?>,
) {
    // formatDate gives "" for a missing or unparseable date, turned into null here so the "not
    // read" text is used.
    val lueLe = formatDate(abonnement?.vu).ifEmpty { null }
    // No feed shows the help alone; otherwise the help with the read date, or with "not read".
    val sousTitre = when {
        abonnement == null -> aide
        lueLe != null -> stringResource(R.string.cnx_agenda_lue, aide, lueLe)
        else -> stringResource(R.string.cnx_agenda_pas_lue, aide)
    }
    CardHeader(titre, sousTitre)
    // Creates the feed of this scope, or a new one in its place (the old address stops working).
    val creer: () -> Unit = {
        scope.launch {
            runCatching {
                // The answer replaces any entry of the same scope and is added at the end of the
                // list; its address is copied at once and linkLabel is shown.
                apiClient.api.sendRequest("POST", "/api/agenda/abonnements", buildJsonObject { put("portee", JsonPrimitive(cle)) }, AbonnementAgenda.serializer(), true)
            }.onSuccess { a ->
                itemsState.value = itemsState.value.orEmpty().filterNot { it.portee == cle } + a
                // Plain concatenation with no separator added; a missing chemin leaves id alone.
                copyToClipboard(context, id + a.chemin.orEmpty())
                messenger.submitText(linkLabel, null, null)
            }.onFailure { showError(it, context, messenger, null, null) }
        }
    }
    // Without a feed only the create pill is drawn, and the early return skips the address and the
    // menu.
    if (abonnement == null) {
        PillButton(stringResource(R.string.cnx_agenda_creer), creer, R.drawable.ic_lien)
        return
    }
    val url = id + abonnement.chemin.orEmpty()
    CopyRow(url) {
        copyToClipboard(context, url)
        messenger.submitText(fallbackMessage, null, null)
    }
    // Each Triple holds a confirmation's title, text and button label.
    val refaire = Triple(stringResource(R.string.cnx_agenda_refaire), stringResource(R.string.cnx_agenda_refaire_texte), stringResource(R.string.cnx_agenda_refaire_bouton))
    val arreter = Triple(stringResource(R.string.cnx_agenda_arreter_titre), stringResource(R.string.cnx_agenda_arreter_texte), stringResource(R.string.cnx_agenda_arreter))
    val arrete = stringResource(R.string.cnx_agenda_arrete)
    Box {
        // Opening stores this card's cle; both cards share the state, so opening one menu closes
        // the other.
        PillButton(stringResource(R.string.cnx_agenda_ajouter), { errorState.value = cle }, R.drawable.ic_points)
        DropdownMenu(errorState.value == cle, { errorState.value = null }) {
            val webcal = Regex("^https?:").replace(url, "webcal:")
            val entrees = listOf<Pair<String, () -> Unit>>(
                stringResource(R.string.cnx_agenda_google) to {
                    HelpLink.open(context, "https://calendar.google.com/calendar/render?cid=" + URLEncoder.encode(webcal, "UTF-8"))
                },
                stringResource(R.string.cnx_agenda_apple) to { IntentLauncher(1, context, url).invoke() },
                refaire.first to {
                    // After confirmation the feed is created again, replacing this scope's entry,
                    // so the old address stops working.
                    scope.launch { if (apiClient.askConfirmation(refaire.first, refaire.second, refaire.third, false)) creer() }
                },
                arreter.third to {
                    scope.launch {
                        // Declining the confirmation returns without any call.
                        if (!apiClient.askConfirmation(arreter.first, arreter.second, arreter.third, true)) return@launch
                        runCatching {
                            // The DELETE answer is read as raw JSON and ignored.
                            apiClient.api.sendRequest("DELETE", "/api/agenda/abonnements/${abonnement.id}", buildJsonObject { }, JsonElement.serializer(), false)
                        }.onSuccess {
                            // Only the entry with this id leaves the list, so the other scope's
                            // card is untouched.
                            itemsState.value = itemsState.value.orEmpty().filterNot { it.id == abonnement.id }
                            messenger.submitText(arrete, null, null)
                        }.onFailure { showError(it, context, messenger, null, null) }
                    }
                },
            )
            for ((label, action) in entrees) {
                // The menu closes before the chosen action runs.
                DropdownMenuItem({ Text(label) }, { errorState.value = null; action() })
            }
        }
    }
}

/** The agenda links sheet: Google Calendar, the calendar feeds, and the warning of a server calendars can't reach. */
@Composable
internal fun agendaDialog(fermer: () -> Unit) {
    val container = getContainer()
    val context = LocalContext.current
    val messenger = LocalNotifier.current
    val scope = rememberCoroutineScope()
    val abonnements = remember { mutableStateOf<List<AbonnementAgenda>?>(null) }
    val infosCapture = remember { mutableStateOf<InfosCapture?>(null) }
    val equipe = remember { mutableStateOf<VueEquipe?>(null) }
    val google = remember { mutableStateOf<AgendaGoogle?>(null) }
    val credits = remember { mutableStateOf<Credits?>(null) }
    // session starts as an empty AgendaGoogle, so AgendaScreen has a value before the server
    // answers.
    val session = remember { mutableStateOf(AgendaGoogle()) }
    // Holds the cle of the card whose menu is open, shared by both feed cards.
    val menu = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(Unit) {
        // Both loaders run once per opening of the sheet; chargerDonnees gets an empty completion
        // callback.
        container.chargerDonnees(scope, abonnements, infosCapture, equipe, context, messenger) { }
        container.chargerAgendaCredits(scope, google, credits)
    }
    // Once Google's status is loaded it is copied into session on every composition.
    google.value?.let { session.value = it }
    // The browser's return from Google (MainActivity puts it in sheetState): linked, or refused with its reason.
    val retour = container.sheetState.collectAsStateValue()
    val lie = stringResource(R.string.g_lie)
    val refus = stringResource(R.string.g_refus)
    // Keyed on the value, so each new answer runs once; it is cleared before anything else so it
    // is not handled again.
    LaunchedEffect(retour) {
        if (retour is app.donnees.api.RetourGoogle) {
            container.sheetState.value = null
            // Only a refusal carries its reason, in parentheses: raison "x" gives the refused text
            // followed by " (x)".
            messenger.submitText(if (retour.lie) lie else refus + (retour.raison?.let { " ($it)" } ?: ""), null, null)
            // Google's status and the credits are fetched again to show the new link state.
            container.chargerAgendaCredits(scope, google, credits)
        }
    }
    val url = container.sessionStore.serverUrl.orEmpty()
    val host = url.substringAfter("://").substringBefore('/')
    // HTTPS address whose host is not local, loopback, a .ts.net name or an IPv6 literal
    val secure = url.startsWith("https://") &&
        !Regex("(^localhost(:\\d+)?$|^127\\.|\\.ts\\.net(:\\d+)?$|^\\[)").containsMatchIn(host)
    // More than one listed person means team mode; a team not yet loaded counts as none.
    val equipeMode = (equipe.value?.personnes?.size ?: 0) > 1
    BottomSheet(fermer, stringResource(R.string.abonnement_titre), expanded = true) {
        Column(Modifier.verticalScroll(rememberScrollState()).padding(horizontal = 20.dp)) {
            // Any http address, or an https one on a local, loopback, .ts.net or bracketed IPv6
            // host, gets the notice.
            if (!secure) PrivateNotice(stringResource(R.string.cnx_agenda_non_public, host))
            // AgendaScreen receives everything positionally, including the server url and the
            // messages for its feeds and Google link.
            AgendaScreen(
                AppTheme.LocalColors.current, false, container.sessionStore.current.value?.personne?.nom.orEmpty(), equipeMode,
                session, scope, container, context, messenger, menu, stringResource(R.string.g_delie), stringResource(R.string.g_delier_texte),
                abonnements, url, stringResource(R.string.cnx_agenda_cree), stringResource(R.string.cnx_adresse_copiee),
            )
        }
    }
}

@Composable
private fun <T> kotlinx.coroutines.flow.StateFlow<T>.collectAsStateValue(): T = collectAsState().value

/** The same state, seen as untyped by ApiActionCoroutine. */
@Suppress("UNCHECKED_CAST")
internal fun <T> MutableState<T>.untyped(): MutableState<Any?> = this as MutableState<Any?>

/** The capture address sheet: create it, copy it (or its curl line), redo or stop it. */
@Composable
internal fun captureDialog(fermer: () -> Unit) {
    val container = getContainer()
    val context = LocalContext.current
    val messenger = LocalNotifier.current
    val scope = rememberCoroutineScope()
    val infos = remember { mutableStateOf<InfosCapture?>(null) }
    LaunchedEffect(Unit) {
        // Only the capture info is kept; the fresh holders for feeds and team are thrown away.
        container.chargerDonnees(scope, mutableStateOf(null), infos, mutableStateOf(null), context, messenger) { }
    }
    // The same state object as infos, so anything ApiActionCoroutine writes into it redraws this
    // sheet.
    val holder = infos.untyped()
    // Both actions share the holder and differ only in the message shown on success.
    val creee = ApiActionCoroutine(container, messenger, stringResource(R.string.cap_creee), holder, context)
    val arretee = ApiActionCoroutine(container, messenger, stringResource(R.string.cap_arretee), holder, context)
    val copie = stringResource(R.string.cap_copie)
    val refaire = listOf(stringResource(R.string.cap_refaire), stringResource(R.string.cap_refaire_texte), stringResource(R.string.cap_refaire_valider))
    val arreter = listOf(stringResource(R.string.cap_arreter_titre), stringResource(R.string.cap_arreter_texte), stringResource(R.string.cap_arreter))
    BottomSheet(fermer, stringResource(R.string.cap_titre), expanded = true) {
        Column(Modifier.verticalScroll(rememberScrollState()).padding(horizontal = 20.dp)) {
            val info = infos.value
            val adresse = info?.adresse
            // Null means still loading, no address offers creation, otherwise the address and its
            // tools.
            if (info == null) {
                Box(Modifier.fillMaxWidth().height(80.dp)) { LoadingIndicator() }
            } else if (adresse == null) {
                // The email sentence is added only when the server names a domain.
                IntroText(stringResource(R.string.cap_intro_sans, if (info.domaine != null) stringResource(R.string.cap_intro_sans_courriel) else ""), null)
                PillButton(stringResource(R.string.cap_creer), { scope.launch { creee.runFetchCapture() } }, R.drawable.ic_lien)
                IntroText(stringResource(R.string.cap_extension), null)
            } else {
                // Nothing is added when no message has arrived; 3 adds a space and the plural text
                // for 3.
                val recues = if (adresse.recues > 0) " " + pluralStringResource(R.plurals.cap_recues, adresse.recues, adresse.recues) else ""
                IntroText(stringResource(R.string.cap_intro) + recues, null)
                val url = adresse.url.orEmpty()
                Section {
                    // The email row shows only when the address has one.
                    adresse.courriel?.let { CopyRow(it) { copyToClipboard(context, it); messenger.submitText(copie, null, null) } }
                    CopyRow(url) { copyToClipboard(context, url); messenger.submitText(copie, null, null) }
                    // An example POST with a JSON body holding "texte", the capture url inserted
                    // as it is.
                    val curl = "curl -X POST $url -H 'Content-Type: application/json' -d '{\"texte\":\"Rappeler le client\"}'"
                    CopyRow(curl) { copyToClipboard(context, curl); messenger.submitText(copie, null, null) }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        PillButton(stringResource(R.string.cap_copier), { copyToClipboard(context, url); messenger.submitText(copie, null, null) }, R.drawable.ic_lien)
                        PillButton(refaire[0], {
                            // After confirmation the address is created again, replacing the
                            // current one.
                            scope.launch { if (container.askConfirmation(refaire[0], refaire[1], refaire[2], false)) creee.runFetchCapture() }
                        })
                        PillButton(arreter[2], {
                            // Stopping passes true as the last confirmation argument, unlike redo,
                            // and deletes only after it returns true.
                            scope.launch { if (container.askConfirmation(arreter[0], arreter[1], arreter[2], true)) arretee.runDeleteAddress() }
                        })
                    }
                }
                IntroText(stringResource(R.string.cap_extension), null)
                // The first step gets the voice wording only when info.vocal is set.
                StepsList(listOf(stringResource(R.string.cap_etape1, if (info.vocal) stringResource(R.string.cap_etape1_vocal) else ""), stringResource(R.string.cap_etape2), stringResource(R.string.cap_etape3)))
            }
        }
    }
}
