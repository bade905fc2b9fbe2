/*
 * Shows the quick-entry bottom sheet and drives it through a set of Compose states: the input, the
 * analysis, the error, the alerts and a submitting flag. Each change of text restarts
 * analyzeInput, which waits, posts the text and fills the analysis card. Enter trims the text,
 * clears the form and launches createTaskEntry with those same states, so it can report its
 * outcome into them. The chips append tokens to the text and give focus back to the field.
 */
package app.ui.projectform

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.cockpit.AppContainer
import app.contact.createTaskEntry
import app.donnees.api.Analyse
import app.donnees.api.ApiClient
import app.donnees.api.Avertissement
import app.donnees.api.EquipeEtat
import app.model.DateLabels
import app.tasks.ConnectionInfo
import app.tasks.toTextInCompose
import app.theme2.AppTheme
import app.theme2.TextStyles
import app.ui.components.BottomSheet
import app.ui.components.LocalNotifier
import i18n.tr
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import si.velmelio.app.R

/**
 * La feuille de saisie rapide (« Nouvelle tâche », `cockpilot://nouvelle`) : champ de texte, carte
 * d'analyse, message d'erreur, alertes, puis une rangée défilante de puces de raccourcis
 * (aujourd'hui, demain, projet, membres de l'équipe, priorité, durée, jour). « Entrée » crée la
 * tâche ; une saisie vide n'envoie rien.
 */
@Composable
fun ProjectFormSheet(open: MutableState<Boolean>, container: AppContainer, equipe: EquipeEtat?, draft: MutableState<String>) {
    // Returning while closed drops every remembered state below, so each opening starts fresh and
    // reads the draft again.
    if (!open.value) return
    BottomSheet({ open.value = false }, stringResource(R.string.plus_tache), true) {
        val palette = AppTheme.LocalColors.current
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        val haptics = LocalHapticFeedback.current
        val notifier = LocalNotifier.current
        val focus = remember { FocusRequester() }
        // The draft seeds the field with the cursor at its end (an 8-character draft gives
        // TextRange(8)) and is then emptied. Because this runs inside remember, the clearing
        // happens only on the first composition of an opening.
        val input = remember { mutableStateOf(TextFieldValue(draft.value, TextRange(draft.value.length))).also { draft.value = "" } }
        val submitting = remember { mutableStateOf(false) }
        val error = remember { mutableStateOf<ConnectionInfo?>(null) }
        val alerts = remember { mutableStateOf<List<Avertissement>>(emptyList()) }
        val analysis = remember { mutableStateOf<Analyse?>(null) }
        // Each keystroke restarts the analysis, so only the text left for 160 ms is sent.
        LaunchedEffect(input.value.text) { analyzeInput(input, analysis, container.api) }

        // The field is cleared before the coroutine starts, so the trimmed q is the only copy
        // sent. The old text's analysis and alerts are dropped at the same moment.
        val submit = {
            val q = input.value.text.trim()
            // A blank entry, or a second Enter while one is being sent, sends nothing.
            if (q.isNotEmpty() && !submitting.value) {
                submitting.value = true
                error.value = null
                alerts.value = emptyList()
                input.value = TextFieldValue("")
                analysis.value = null
                scope.launch {
                    createTaskEntry(container, container.api, q, haptics, notifier, context, alerts, input, error, submitting, equipe)
                }
            }
        }
        // Any edit also clears the last error and alerts, since they described an earlier entry.
        // The keyboard's Send key runs submit.
        OutlinedTextField(
            input.value,
            { input.value = it; error.value = null; alerts.value = emptyList() },
            Modifier.fillMaxWidth().padding(horizontal = 20.dp).focusRequester(focus),
            placeholder = { Text(tr("Appeler Julie demain @projet !haute", "Call Julie tomorrow @project !high")) },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
            keyboardActions = KeyboardActions(onSend = { submit() }),
            singleLine = true,
        )

        // carte d'analyse, seulement si le champ n'est pas vide
        val a = analysis.value
        // The blank check hides an analysis still held for earlier text until analyzeInput clears
        // it.
        if (a != null && input.value.text.isNotBlank()) AnalysisCard(a, equipe)

        error.value?.let {
            Text(it.toTextInCompose(), Modifier.padding(20.dp, 0.dp, 20.dp, 12.dp), style = TextStyles.caption, color = palette.red)
        }
        for (alert in alerts.value) {
            val titre = alert.titre
            // A probable-duplicate alert that carries a title uses the localized duplicate string
            // with that title. Any other alert shows the server's message, or an empty line if it
            // has none.
            val msg = if (alert.code == "doublon_probable" && titre != null) stringResource(R.string.sa_doublon, titre) else alert.message.orEmpty()
            Text(msg, Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 4.dp).background(palette.amberSoft, RoundedCornerShape(8.dp)).padding(10.dp), style = TextStyles.caption, color = palette.text)
        }

        // rangée défilante des puces de raccourcis ; chacune ajoute son jeton au texte
        val insert = { token: String ->
            val t = input.value.text
            val end = if (token == "@") "" else " "
            val text = if (t.isEmpty() || t.endsWith(" ")) "$t$token$end" else "$t $token$end"
            input.value = TextFieldValue(text, TextRange(text.length))
            focus.requestFocus()
        }
        // Each chip calls insert. It puts a space before the token unless the text is empty or
        // already ends in one, and a space after it except for "@". So "Call" plus "@" gives "Call
        // @" and the project name is typed straight on, while "x " plus "~30m" gives "x ~30m ".
        // The cursor then moves to the end and focus returns to the field.
        Row(
            Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(7.dp),
        ) {
            // The label and the inserted text come from the same resource, so the chip shows
            // exactly what it adds.
            Chip(stringResource(R.string.puce_auj)) { insert(context.getString(R.string.puce_auj)) }
            Chip(stringResource(R.string.puce_demain)) { insert(context.getString(R.string.puce_demain)) }
            Chip(tr("@projet", "@project")) { insert("@") }
            // membres de l'équipe, sauf l'utilisateur courant
            equipe?.let { e ->
                e.personnes.filter { it.id != e.moi }.forEach { membre -> Chip("&" + membre.nom) { insert("&" + membre.nom) } }
            }
            // Label and token come from the same tr pair, so the priority and weekday tokens
            // follow the UI language. The duration token is the same in both languages.
            Chip(tr("!haute", "!high")) { insert(tr("!haute", "!high")) }
            Chip("~30m") { insert("~30m") }
            Chip(tr(">lun", ">monday")) { insert(tr(">lun", ">monday")) }
        }
    }
}

/**
 * The whole pill, padding included, is clickable, because clickable is applied before the inner
 * padding.
 */
@Composable
private fun Chip(label: String, onClick: () -> Unit) {
    val palette = AppTheme.LocalColors.current
    Text(
        label,
        Modifier.background(palette.pill, RoundedCornerShape(12.dp)).clickable(onClick = onClick).padding(horizontal = 10.dp, vertical = 5.dp),
        style = TextStyles.caption,
        color = palette.pillText,
    )
}

/** Ce que le serveur a compris de la saisie : titre, projet, dates, priorité, durée, personne, erreurs. */
@Composable
private fun AnalysisCard(a: Analyse, equipe: EquipeEtat?) {
    // Builds label/value lines only for the fields the server filled, in a fixed order. They go
    // under the title and above the server's error strings.
    val palette = AppTheme.LocalColors.current
    val today = DateLabels.today()
    // An ISO date is shown relative to today through DateLabels. A date that does not parse is
    // shown as received.
    val day = { iso: String -> DateLabels.parseDate(iso)?.let { DateLabels.relativeDay(it, today) } ?: iso }
    // The due line appends the formatted time when there is one. The For line uses the explicit
    // owner, else the default one, and shows the team's label when the team knows that id or the
    // raw value otherwise.
    val lines = listOfNotNull(
        a.projet?.let { tr("Projet", "Project") to it },
        a.echeance?.let { tr("Échéance", "Due") to day(it) + (a.heure?.let { h -> " " + DateLabels.formatTimeString(h) } ?: "") },
        a.reveil?.let { tr("Pas avant", "Not before") to day(it) },
        a.priorite?.let { tr("Priorité", "Priority") to it },
        a.duree?.let { tr("Durée", "Duration") to DateLabels.formatDuration(it) },
        (a.responsable ?: a.responsableParDefaut)?.let { tr("Pour", "For") to (equipe?.labelFor(it) ?: it) },
    )
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 10.dp).background(palette.surface2, RoundedCornerShape(10.dp)).padding(12.dp),
    ) {
        Text(a.titre.orEmpty(), style = TextStyles.bodyLargeBold, color = palette.text)
        for ((label, value) in lines) Text("$label : $value", style = TextStyles.caption, color = palette.soft)
        for (e in a.erreurs) Text(e, style = TextStyles.caption, color = palette.red)
    }
}

/** Analyse la saisie après 160 ms de calme ; une saisie vide efface l'analyse, un échec la garde. */
suspend fun analyzeInput(input: MutableState<TextFieldValue>, analysis: MutableState<Analyse?>, api: ApiClient) {
    val text = input.value.text
    // A blank text clears the card at once, with no pause and no request.
    if (text.isBlank()) {
        analysis.value = null
        return
    }
    // Cancelling the caller's effect during this pause ends the run before any request, which is
    // what debounces typing.
    delay(160L)
    // The text is posted as {"saisie": text} and the reply is parsed as an Analyse.
    val result = runCatching {
        api.sendRequest("POST", "/api/analyser", JsonObject(mapOf("saisie" to JsonPrimitive(text))), Analyse.serializer(), false)
    }
    // A failed request leaves the previous analysis in place instead of blanking the card.
    analysis.value = result.getOrNull() ?: analysis.value
}
