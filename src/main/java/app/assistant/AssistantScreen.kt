/*
 * Draws the assistant tab in Compose from one AssistantViewModel. A chip row picks the section,
 * and Conversation, Notebook, Vocabulary or Settings renders it. The conversation reads the view
 * model's state, call and dictation flows, and sends drafts, images and stops back through its
 * methods. Replies are drawn as bubbles whose text passes through a small inline Markdown parser.
 * Links go through ouvrirLien, either into the app's navigation or to the system. The notebook,
 * vocabulary and settings sections call the API client directly and, after a save, ask the view
 * model to refresh so that the shared state is read again.
 */
package app.assistant

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.cockpit.AppContainer
import app.donnees.api.Bloc
import app.donnees.api.Carnet
import app.donnees.api.CatalogueVoix
import app.donnees.api.Credits
import app.donnees.api.MotVocabulaire
import app.donnees.api.NoteCarnet
import app.donnees.api.addNote
import app.donnees.api.shareNote
import app.donnees.api.updateNote
import app.donnees.api.updateSettings
import app.donnees.api.updateVocabulary
import app.routes.NavController
import app.routes.navigateFromAddress
import app.theme2.LocalColorPalette
import app.theme2.TextStyles
import app.ui.components.LocalNotifier
import i18n.tr
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The Assistant tab: the conversation (limits, history, bubbles streamed from the server, stop,
 * images), the notebook, the team vocabulary and the assistant's settings.
 */
@Composable
fun AssistantScreen(container: AppContainer, navigator: NavController, contentPadding: androidx.compose.foundation.layout.PaddingValues) {
    // viewModel{} keeps one AssistantViewModel per owner across recompositions and configuration
    // changes. The factory lambda runs only when none exists yet.
    val vm: AssistantViewModel = viewModel { AssistantViewModel(container) }
    val notifier = LocalNotifier.current
    val context = LocalContext.current
    // A plain remember, not a saveable one, so the section goes back to the conversation whenever
    // this composable leaves the composition.
    val section = remember { mutableStateOf("conversation") }
    // Both collectors are keyed on vm, so they start once and restart only if the view model
    // instance changes. Each error string becomes a notifier message.
    LaunchedEffect(vm) { vm.errors.collect { notifier.submitText(it, null, null) } }
    // An action without an adresse is ignored. An action with one is opened as a link, either in
    // the app or through the system.
    LaunchedEffect(vm) { vm.actions.collect { m -> m.adresse?.let { ouvrirLien(context, navigator, it) } } }
    Column(Modifier.fillMaxSize().padding(contentPadding)) {
        Row(Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(tr("Assistant", "Assistant"), Modifier.padding(end = 6.dp), style = TextStyles.heading)
            // Each pair is a section key and its label. The key is what the when below matches,
            // and any key it doesn't list falls to the conversation.
            listOf("conversation" to tr("Conversation", "Conversation"), "carnet" to tr("Carnet", "Notebook"),
                "vocabulaire" to tr("Vocabulaire", "Vocabulary"), "reglages" to tr("Réglages", "Settings"))
                .forEach { (cle, libelle) -> FilterChip(section.value == cle, { section.value = cle }, { Text(libelle) }) }
        }
        when (section.value) {
            "carnet" -> Notebook(vm)
            "vocabulaire" -> Vocabulary(vm)
            "reglages" -> Settings(vm)
            else -> Conversation(vm, navigator, container)
        }
    }
}

/**
 * The chat section: the status line, the history chips, the message list, attached images, the
 * call panel, the dictation warning and the input row, all read from the view model's state flow.
 */
@Composable
private fun Conversation(vm: AssistantViewModel, navigator: NavController, container: AppContainer) {
    val etat by vm.state.collectAsState()
    val context = LocalContext.current
    val couleurs = LocalColorPalette.current
    val info = etat.info
    // GetMultipleContents hands back a list of URIs, which is empty when the picker is cancelled.
    // That list goes to vm.attach as it is.
    val images = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { vm.attach(context, it) }
    Column(Modifier.fillMaxSize()) {
        // The account and its limits.
        val limites = info?.limites
        // The branches are tried in order, so a disconnected assistant shows its reason even when
        // its credits are also out. Otherwise the non-null parts are joined with " · ". For
        // example, a name, a model, 12 left of 20 per day and 4 images give the English line "Name
        // · Model · 12 messages left / 20 · 4 images per message".
        Text(
            when {
                info == null -> "…"
                !info.branche -> info.raison ?: tr("L'assistant n'est pas branché", "The assistant isn't connected")
                // Missing credits, or a null epuises flag, count as not exhausted.
                info.credits?.epuises == true -> tr("Crédits épuisés : rechargez pour continuer", "Credits exhausted: top up to go on")
                else -> listOfNotNull(info.nom, info.modele,
                    limites?.restants?.let { r -> tr("$r messages restants", "$r messages left") + (limites.parJour?.let { " / $it" } ?: "") },
                    info.images?.max?.takeIf { it > 0 }?.let { tr("$it images par message", "$it images per message") }).joinToString(" · ")
            },
            Modifier.padding(horizontal = 16.dp, vertical = 4.dp), style = TextStyles.caption, color = couleurs.soft,
        )
        // History: the conversations and a new one.
        Row(Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            TextButton(vm::newConversation) { Text(tr("Nouvelle conversation", "New conversation")) }
            // A null info gives no chips. The chip whose id equals currentTour is shown selected,
            // and an untitled conversation shows its id.
            info?.conversations.orEmpty().forEach { c ->
                FilterChip(etat.currentTour == c.id, { vm.openConversation(c.id) }, { Text(c.titre ?: c.id) })
            }
        }
        val liste = rememberLazyListState()
        // Keyed on the number of turns, so the list scrolls to the last bubble each time a turn is
        // added. Text streaming into an existing bubble does not restart the scroll.
        LaunchedEffect(etat.tours.size) { if (etat.tours.isNotEmpty()) liste.animateScrollToItem(etat.tours.size - 1) }
        LazyColumn(Modifier.weight(1f).fillMaxWidth().padding(horizontal = 12.dp), liste, verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (etat.tours.isEmpty()) item { Text(tr("Vos conversations s'afficheront ici.", "Your conversations will show up here."), Modifier.padding(8.dp), color = couleurs.soft) }
            // key = cle lets Compose keep each bubble's identity as turns are added or replaced.
            items(etat.tours, key = { it.cle }) { tour -> Bubble(tour) { ouvrirLien(context, navigator, it) } }
        }
        // Each chip removes its piece by cle. A piece still in the "envoi" state shows a spinner
        // glyph instead of the picture glyph.
        if (etat.pieces.isNotEmpty()) Row(Modifier.padding(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            etat.pieces.forEach { p ->
                FilterChip(true, { vm.removePiece(p.cle) }, { Text((if (p.etat == "envoi") "⟳ " else "🖼 ") + tr("image", "image") + " ×") })
            }
        }
        val appel by vm.appel.collectAsState()
        // The call panel is shown only while vm.appel holds a session.
        appel?.let { CallPanel(it, vm) }
        // The dictation's limit warning (NotePollJob.kt), while it lasts.
        vm.connexion.collectAsState().value?.erreur?.let { Text(it, Modifier.padding(horizontal = 16.dp), style = TextStyles.caption, color = couleurs.soft) }
        // Kept clear of the shell's "+" button, which floats above the bottom right.
        Row(Modifier.fillMaxWidth().padding(start = 8.dp, end = 8.dp, top = 8.dp, bottom = 72.dp), verticalAlignment = Alignment.CenterVertically) {
            // Opens the system picker limited to image MIME types. The result arrives in the
            // launcher declared above.
            TextButton({ images.launch("image/*") }) { Text("+") }
            // Typed or pasted text is cut to maxCaracteres, or to 4000 when the limits are
            // unknown, before it reaches the draft. A paste that is too long is therefore
            // truncated, not refused.
            OutlinedTextField(
                etat.draft, { vm.setDraft(it.take(info?.limites?.maxCaracteres ?: 4000)) }, Modifier.weight(1f),
                placeholder = { Text(tr("Écrire à l'assistant", "Write to the assistant")) }, maxLines = 5,
            )
            // Read on its own: null means no dictation is running, which decides between the
            // Dictate button and the Done button.
            val vocal by vm.connexion.collectAsState()
            // The call and dictation controls exist only when the server reports that voice is on.
            if (info?.voiceOn == true) {
                // Without the microphone permission it is asked for: granted, the call ("appel") or the
                // dictation ("vocal") asked starts; refused, a message says so and nothing starts.
                val notifier = LocalNotifier.current
                // Holds which action is waiting on the permission answer, because the launcher's
                // callback receives only the granted flag.
                val enAttente = remember { mutableStateOf<String?>(null) }
                val micro = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { accorde ->
                    val action = enAttente.value
                    // Cleared before acting, so a pending action is used at most once.
                    enAttente.value = null
                    // A granted answer with no pending action starts nothing.
                    if (!accorde) notifier.submitText(tr("Le micro est refusé : autorisez-le dans les réglages du téléphone.",
                        "Microphone access is denied: allow it in the phone's settings."), null, null)
                    else if (action == "appel") vm.startCall(context)
                    else if (action == "vocal") vm.startCallSession(context)
                }
                // Starts the action at once when RECORD_AUDIO is already granted. Otherwise it
                // stores the action and asks for the permission, and the callback above finishes
                // the job. Any action other than "appel" is treated as dictation here.
                val lancer = { action: String ->
                    if (androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO) ==
                        android.content.pm.PackageManager.PERMISSION_GRANTED) {
                        if (action == "appel") vm.startCall(context) else vm.startCallSession(context)
                    } else {
                        enAttente.value = action
                        micro.launch(android.Manifest.permission.RECORD_AUDIO)
                    }
                }
                // The `cockpilot:appel` action leaves "appel" here.
                val demande by container.filterState.collectAsState()
                // When the shared value becomes "appel", it is reset to null before the call is
                // requested. The request therefore runs once, and a later "appel" triggers it
                // again.
                LaunchedEffect(demande) { if (demande == "appel") { container.filterState.value = null; lancer("appel") } }
                // Call is offered only while no call session is open. Dictate turns into a Done
                // button during dictation, and that button shows an ellipsis while the state is
                // "connexion".
                if (appel == null) TextButton({ lancer("appel") }) { Text(tr("Appeler", "Call")) }
                if (vocal == null) TextButton({ lancer("vocal") }) { Text(tr("Dicter", "Dictate")) }
                else TextButton(vm::stopCallSession) { Text(if (vocal?.etat == "connexion") "…" else tr("Terminer", "Done")) }
            }
            // While a reply is in progress, Send is replaced by Stop. Send passes the draft
            // exactly as it stands.
            if (etat.inProgress) TextButton(vm::stop) { Text(tr("Arrêter", "Stop")) }
            else TextButton({ vm.submitQuestion(etat.draft) }) { Text(tr("Envoyer", "Send")) }
        }
    }
}

/** The call in progress: its state and length, what was heard and said, the steps, the limit's warning, mute and hang up. */
@Composable
private fun CallPanel(session: app.voice.VoiceSession, vm: AssistantViewModel) {
    // Collects the session's state flow, so each change of the session redraws the panel.
    val e by session.stateWriter.collectAsState()
    val couleurs = LocalColorPalette.current
    Column(Modifier.fillMaxWidth().padding(horizontal = 12.dp).background(couleurs.surface2, RoundedCornerShape(12.dp)).padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Any state not listed here, including an unknown one, reads as connecting.
        val etat = when (e.etat) {
            "ecoute" -> tr("À l'écoute", "Listening")
            "muet" -> tr("Micro coupé", "Muted")
            "reflexion" -> tr("L'assistant réfléchit…", "The assistant is thinking…")
            "parole" -> tr("L'assistant parle", "The assistant is speaking")
            "erreur" -> tr("Erreur", "Error")
            else -> tr("Connexion…", "Connecting…")
        }
        // duree is shown exactly as the session gives it, with no formatting here.
        Text(tr("Appel", "Call") + " · $etat · ${e.duree}", style = TextStyles.caption, color = couleurs.soft)
        // An ellipsis follows what the user said while the transcript is still provisional.
        if (e.vous.isNotEmpty()) Text(tr("Vous : ", "You: ") + e.vous + if (e.vousProvisoire) "…" else "", style = TextStyles.body)
        if (e.lui.isNotEmpty()) Text(e.lui, style = TextStyles.body)
        // Each step shows a check mark when its state is "fait" and a spinner glyph otherwise. It
        // is labelled by its phrase or, failing that, by its title.
        e.etapes.forEach { Text((if (it.etat == "fait") "✓ " else "⟳ ") + (it.phrase ?: it.titre.orEmpty()), style = TextStyles.caption, color = couleurs.soft) }
        if (e.avis.isNotEmpty()) Text(e.avis, style = TextStyles.caption, color = couleurs.red)
        // The warning row appears only when there is a garde text. Its button, labelled with the
        // text the session supplies, calls hold.
        e.garde?.let { garde ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(garde, Modifier.weight(1f), style = TextStyles.caption)
                e.gardeBouton?.let { TextButton(session::hold) { Text(it) } }
            }
        }
        Row {
            // Mute acts on the session directly, while hang up goes through vm.hangUp.
            TextButton(session::toggleMute) { Text(if (e.muet) tr("Rétablir le micro", "Unmute") else tr("Couper le micro", "Mute")) }
            TextButton(vm::hangUp) { Text(tr("Raccrocher", "Hang up")) }
        }
    }
}

/** A person's message or a reply, whose blocks are text (mini-Markdown), tool steps, notes and errors. */
@Composable
private fun Bubble(tour: TourVue, ouvrir: (String) -> Unit) {
    val couleurs = LocalColorPalette.current
    // A person's turn is aligned to the end with the soft accent colour. Replies start at the
    // other side on the surface colour.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = if (tour.personne) Arrangement.End else Arrangement.Start) {
        Column(
            Modifier.background(if (tour.personne) couleurs.accentSoft else couleurs.surface2, RoundedCornerShape(12.dp)).padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            if (tour.personne) {
                if (tour.texte.isNotEmpty()) Text(tour.texte, style = TextStyles.body)
                // The count is the larger of the image and preview lists. For example, 2 images
                // and 3 previews read as "3 image(s) attached".
                if (tour.images.isNotEmpty() || tour.apercus.isNotEmpty())
                    Text(tr("${maxOf(tour.images.size, tour.apercus.size)} image(s) jointe(s)", "${maxOf(tour.images.size, tour.apercus.size)} image(s) attached"), style = TextStyles.caption)
            } else {
                tour.blocs.forEach { bloc -> BlocView(bloc, ouvrir) }
                // A reply still in progress with no block yet shows an ellipsis, so the bubble is
                // never empty.
                if (tour.enCours && tour.blocs.isEmpty()) Text("…", style = TextStyles.body)
                // An interrupted reply gets a "Stopped" caption, unless a note block with code
                // "arrete" already says so.
                if (tour.interrompu && tour.blocs.none { it.type == "note" && it.code == "arrete" })
                    Text(tr("Arrêté", "Stopped"), style = TextStyles.caption, color = couleurs.soft)
            }
        }
    }
}

@Composable
private fun BlocView(bloc: Bloc, ouvrir: (String) -> Unit) {
    val couleurs = LocalColorPalette.current
    // Text blocks are split on newlines and each line is styled on its own. "# " at the start
    // makes a bold heading, "- " makes a bullet, and anything else is plain. Unknown block types
    // show their text if they have any, and nothing otherwise.
    when (bloc.type) {
        "texte" -> bloc.texte.orEmpty().split('\n').forEach { ligne ->
            when {
                ligne.startsWith("# ") -> Text(markdown(ligne.removePrefix("# "), couleurs.accent, ouvrir), style = TextStyles.bodyLargeBold)
                ligne.startsWith("- ") -> Text(markdown("• " + ligne.removePrefix("- "), couleurs.accent, ouvrir), style = TextStyles.body)
                else -> Text(markdown(ligne, couleurs.accent, ouvrir), style = TextStyles.body)
            }
        }
        "outil" -> Text("⟳ " + (bloc.titre ?: bloc.nom.orEmpty()), style = TextStyles.caption, color = couleurs.soft)
        "resultat" -> Text((if (bloc.etat == "erreur") "✗ " else "✓ ") + bloc.phrase.orEmpty(), style = TextStyles.caption, color = couleurs.soft)
        "note" -> Text("✎ " + bloc.texte.orEmpty(), style = TextStyles.caption, color = couleurs.soft)
        "erreur" -> Text(bloc.texte.orEmpty(), style = TextStyles.caption, color = couleurs.red)
        else -> bloc.texte?.let { Text(it, style = TextStyles.body) }
    }
}

/** Inline mini-Markdown: `code`, [label](link), bare URLs, **bold**. Links go to [ouvrir]. */
internal fun markdown(texte: String, lien: androidx.compose.ui.graphics.Color, ouvrir: (String) -> Unit): AnnotatedString = buildAnnotatedString {
    // The alternatives, in group order, are: 1 inline code; 2 and 3 a [label](link) whose link has
    // no spaces or ')'; 4 a bare http(s) URL that follows the start, whitespace or '(' and does
    // not end on punctuation; 5 **bold** within one line. findAll scans left to right without
    // overlapping, so a link inside backticks stays code.
    val motif = Regex("`([^`]+)`|\\[([^\\]]+)\\]\\(([^)\\s]+)\\)|(?<=^|[\\s(])(https?://[^\\s<)]+[^\\s<).,;:!?])|\\*\\*([^*\\n]+)\\*\\*")
    // debut marks where the previous match ended. The text between matches is copied unstyled.
    var debut = 0
    for (m in motif.findAll(texte)) {
        append(texte.substring(debut, m.range.first))
        val g = m.groupValues
        // Groups 3 and 4 belong to different alternatives, so at most one is set. The result is
        // the link's target, or empty for code and bold.
        val url = g[3].ifEmpty { g[4] }
        when {
            // Code gets only a faint background in the link colour.
            g[1].isNotEmpty() -> withStyle(SpanStyle(background = lien.copy(alpha = 0.12f))) { append(g[1]) }
            url.isNotEmpty() && (url.startsWith("#/") || url.startsWith("http") || url.startsWith("mailto:")) ->
                withLink(LinkAnnotation.Clickable(url, null) { ouvrir(url) }) {
                    // A bare URL shows itself, and a bracketed link shows its label.
                    withStyle(SpanStyle(color = lien, textDecoration = TextDecoration.Underline)) { append(g[2].ifEmpty { url }) }
                }
            g[2].isNotEmpty() -> append(g[2])
            else -> withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(g[5]) }
        }
        // range.last is inclusive, hence the + 1 to resume right after the match.
        debut = m.range.last + 1
    }
    // Appends the tail after the last match, or the whole text when nothing matched.
    append(texte.substring(debut))
}

/** `#/…` opens inside the app; any other link goes to the system. */
internal fun ouvrirLien(context: Context, navigator: NavController, url: String) {
    // FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-activity Context. runCatching drops
    // the exception thrown when no app handles the link, so such a tap does nothing.
    if (url.startsWith("#/")) navigator.navigateFromAddress(url)
    else runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
}

/** The notebook: the list, a note opened, written or edited, and shared to a space. */
@Composable
private fun Notebook(vm: AssistantViewModel) {
    val api = vm.apiClient
    val scope = rememberCoroutineScope()
    val notifier = LocalNotifier.current
    // null means the list is not loaded yet or the last load failed, and shows as an ellipsis. An
    // empty list means an empty notebook.
    val notes = remember { mutableStateOf<List<NoteCarnet>?>(null) }
    // A null open note shows the list, and a non-null one shows the editor. titre and texte hold
    // the editor's unsaved copy.
    val ouverte = remember { mutableStateOf<NoteCarnet?>(null) }
    val titre = remember { mutableStateOf("") }
    val texte = remember { mutableStateOf("") }
    val partage = remember { mutableStateOf(false) }
    // The current space's state supplies the spaces a note can be shared into.
    val etat by app.tasks.getContainer().currentSpace.collectAsState()
    // Reloads in its own coroutine. A failure sets notes to null instead of showing an error.
    fun recharger() = scope.launch { notes.value = runCatching { api.get("/api/assistant/carnet", Carnet.serializer()).notes }.getOrNull() }
    fun erreur(e: Throwable) = notifier.submitText(e.message ?: tr("Erreur", "Error"), null, null)
    // Loads once, when the notebook enters the composition.
    LaunchedEffect(Unit) { recharger() }
    val note = ouverte.value
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(start = 16.dp, end = 16.dp, bottom = 72.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (note == null) {
            TextButton({
                scope.launch {
                    // The new note is created on the server first. It is then opened in the
                    // editor, and the list reloads behind it.
                    runCatching { api.addNote(tr("Nouvelle note", "New note"), "") }
                        .onSuccess { n -> ouverte.value = n; titre.value = n.titre; texte.value = n.texte.orEmpty(); recharger() }.onFailure(::erreur)
                }
            }) { Text(tr("Nouvelle note", "New note")) }
            notes.value?.let { liste ->
                if (liste.isEmpty()) Text(tr("Le carnet est vide.", "The notebook is empty."), color = LocalColorPalette.current.soft)
                liste.forEach { n ->
                    Column(Modifier.fillMaxWidth().clickable {
                        scope.launch {
                            // The list carries only a title and an excerpt, so the full note is
                            // fetched by its URI-encoded id before it opens.
                            runCatching { api.get("/api/assistant/carnet/${Uri.encode(n.id)}", NoteCarnet.serializer()) }
                                .onSuccess { o -> ouverte.value = o; titre.value = o.titre; texte.value = o.texte.orEmpty() }.onFailure(::erreur)
                        }
                    }.padding(vertical = 6.dp)) {
                        Text(n.titre, style = TextStyles.bodyLargeBold)
                        n.extrait?.let { Text(it, style = TextStyles.caption) }
                    }
                }
            } ?: Text("…")
        } else {
            OutlinedTextField(titre.value, { titre.value = it }, Modifier.fillMaxWidth(), label = { Text(tr("Titre", "Title")) }, singleLine = true)
            OutlinedTextField(texte.value, { texte.value = it }, Modifier.fillMaxWidth(), minLines = 6,
                placeholder = { Text(tr("Écrire ici. « # » fait un titre, « - » une liste.", "Write here. \"#\" makes a heading, \"-\" a list.")) })
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TextButton({
                    scope.launch {
                        // Saving sends both fields and closes the editor only on success. On
                        // failure the edits stay on screen and the message is shown.
                        runCatching { api.updateNote(note.id, buildJsonObject { put("titre", titre.value); put("texte", texte.value) }) }
                            .onSuccess { ouverte.value = null; recharger() }.onFailure(::erreur)
                    }
                }) { Text(tr("Terminé", "Done")) }
                TextButton({ partage.value = !partage.value }) { Text(tr("Mettre en commun dans…", "Share in…")) }
            }
            if (partage.value) etat?.projets.orEmpty().forEach { p ->
                TextButton({
                    scope.launch {
                        // Sharing first saves the current edits, so the shared note carries them.
                        // If that save throws, the share is never attempted.
                        runCatching {
                            api.updateNote(note.id, buildJsonObject { put("titre", titre.value); put("texte", texte.value) })
                            api.shareNote(note.id, p.id)
                        }.onSuccess {
                            // Only the list of spaces closes; the editor stays open after sharing.
                            partage.value = false
                            notifier.submitText(tr("Note mise en commun dans ${p.nom}", "Note shared in ${p.nom}"), null, null)
                        }.onFailure(::erreur)
                    }
                }) { Text(p.nom) }
            }
        }
    }
}

/** The team vocabulary: one word a line, `mot = entendu, entendu`. */
@Composable
private fun Vocabulary(vm: AssistantViewModel) {
    val etat by vm.state.collectAsState()
    val scope = rememberCoroutineScope()
    val notifier = LocalNotifier.current
    val vocabulaire = etat.info?.vocabulaire
    // Keyed on the server's vocabulary, so each refresh that brings a new value rebuilds the text
    // and drops local edits. A word with heard forms is written as "word = form, form".
    val texte = remember(vocabulaire) {
        mutableStateOf(vocabulaire?.mots.orEmpty().joinToString("\n") { m -> m.mot + if (m.entendu.isEmpty()) "" else " = " + m.entendu.joinToString(", ") })
    }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(start = 16.dp, end = 16.dp, bottom = 72.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(tr("Vocabulaire de l'équipe", "Team vocabulary"), style = TextStyles.heading)
        Text(tr("Un mot par ligne, tel qu'il s'écrit ; après « = », comment l'appel l'entend de travers.",
            "One word per line, as it's spelled; after \"=\", how the call mishears it."), style = TextStyles.caption)
        OutlinedTextField(texte.value, { texte.value = it }, Modifier.fillMaxWidth(), minLines = 5,
            placeholder = { Text(tr("Zorvane = zor vane, zorvâne", "Zorvane = zor vane, zorvahn")) })
        vocabulaire?.max?.let { Text(tr("$it mots au plus", "$it words at most"), style = TextStyles.caption) }
        TextButton({
            // Blank lines are dropped. The word is whatever precedes the first '=', and the heard
            // forms are the comma-separated rest with empty entries removed. For example, "Alpha =
            // al fa, , alfa" gives Alpha with [al fa, alfa]. A line with no '=' gives the whole
            // line and no forms.
            val mots = texte.value.lines().map { it.trim() }.filter { it.isNotEmpty() }.map { ligne ->
                MotVocabulaire(ligne.substringBefore('=').trim(), ligne.substringAfter('=', "").split(',').map { it.trim() }.filter { it.isNotEmpty() })
            }
            val max = vocabulaire?.max
            // The limit is checked before sending, so a list that is too long never reaches the
            // server. With no max, any count is sent.
            if (max != null && mots.size > max) { notifier.submitText(tr("$max mots au plus", "$max words at most"), null, null); return@TextButton }
            scope.launch {
                // After a save, refresh reloads the view model's info, which re-keys the text
                // above with the saved words.
                runCatching { vm.apiClient.updateVocabulary(mots) }
                    .onSuccess { notifier.submitText(tr("Vocabulaire enregistré", "Vocabulary saved"), null, null); vm.refresh() }
                    .onFailure { notifier.submitText(it.message ?: tr("Erreur", "Error"), null, null) }
            }
        }) { Text(tr("Enregistrer", "Save")) }
    }
}

/** Each voice's sample (`apercu`), played through MediaPlayer; a second tap stops it (chips beside the voices). */
@Composable
private fun Previews(voix: List<app.donnees.api.VoixDisponible>) {
    val notifier = LocalNotifier.current
    // The id of the voice whose sample is playing, or null. It drives each chip's selected state
    // and its ■ or ▶ glyph.
    val enCours = remember { mutableStateOf<Any?>(null) }
    val lecteur = remember { mutableStateOf<android.media.MediaPlayer?>(null) }
    // Releases the player when the chips leave the composition, so no MediaPlayer outlives them.
    androidx.compose.runtime.DisposableEffect(Unit) { onDispose { lecteur.value?.release() } }
    voix.filter { it.apercu != null }.forEach { v ->
        FilterChip(enCours.value == v.id, {
            // Every tap first releases the current player, so at most one sample plays at a time.
            lecteur.value?.release()
            lecteur.value = null
            // Tapping the playing voice only stops it. Tapping another voice starts that voice's
            // sample.
            if (enCours.value == v.id) enCours.value = null
            else {
                enCours.value = v.id
                // The listeners are set before prepareAsync, so none of its callbacks can arrive
                // before there is a listener for it.
                lecteur.value = android.media.MediaPlayer().apply {
                    setOnPreparedListener(PlayOnPreparedListener())
                    setOnCompletionListener(ResetOnCompletionListener(enCours))
                    setOnErrorListener(PlaybackErrorListener(notifier))
                    // An unusable sample address makes setDataSource throw here. The chip is then
                    // unselected and a message is shown.
                    runCatching { setDataSource(v.apercu); prepareAsync() }.onFailure {
                        enCours.value = null
                        notifier.submitText(tr("L'extrait ne se lit pas", "Can't play the sample"), null, null)
                    }
                }
            }
        }, { Text((if (enCours.value == v.id) "■ " else "▶ ") + v.nom.ifEmpty { v.id }) })
    }
}

/** The assistant's settings: voice, language, patience, model, profile; and the credits. */
@Composable
private fun Settings(vm: AssistantViewModel) {
    val etat by vm.state.collectAsState()
    val scope = rememberCoroutineScope()
    val notifier = LocalNotifier.current
    // Until info arrives, the section is only an ellipsis. Text returns Unit, so returning it ends
    // this Unit function.
    val info = etat.info ?: return Text("…", Modifier.padding(16.dp))
    val reglages = info.reglages
    val voix = remember { mutableStateOf<CatalogueVoix?>(null) }
    val credits = remember { mutableStateOf<Credits?>(null) }
    // Runs once. The voice catalogue is fetched only when voice is on. A failed fetch leaves its
    // value null, which leaves no voice chips or no credits line.
    LaunchedEffect(Unit) {
        if (info.voiceOn) voix.value = runCatching { vm.apiClient.get("/api/assistant/voix", CatalogueVoix.serializer()) }.getOrNull()
        credits.value = runCatching { vm.apiClient.get("/api/credits", Credits.serializer()) }.getOrNull()
    }
    // Each choice saves a single key at once and then refreshes the view model. The selected chip
    // therefore changes only once the refreshed state arrives.
    fun changer(cle: String, valeur: String) = scope.launch {
        runCatching { vm.apiClient.updateSettings(buildJsonObject { put(cle, valeur) }) }
            .onSuccess { vm.refresh() }.onFailure { notifier.submitText(it.message ?: tr("Erreur", "Error"), null, null) }
    }
    // A titled row of chips for one setting. The chip whose value equals actuel is selected, a tap
    // saves that value under cle, and apres adds content after the chips.
    @Composable
    fun Choix(titre: String, actuel: String?, options: List<Pair<String, String>>, cle: String, apres: @Composable () -> Unit = {}) {
        Text(titre, style = TextStyles.bodyLargeBold)
        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            options.forEach { (valeur, libelle) -> FilterChip(actuel == valeur, { changer(cle, valeur) }, { Text(libelle) }) }
            apres()
        }
    }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(start = 16.dp, end = 16.dp, bottom = 72.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (!info.voiceOn) Text(tr("La voix n'est pas branchée sur ce serveur : l'assistant répond par écrit, sans appel ni vocal.",
            "Voice isn't set up on this server: the assistant replies in writing, without calls or voice notes."), style = TextStyles.caption)
        else Choix(tr("Voix", "Voice"), reglages.voix, voix.value?.voix.orEmpty().map { it.id to it.nom.ifEmpty { it.id } }, "voix") {
            // The sample chips follow the voice chips in the same scrolling row.
            Previews(voix.value?.voix.orEmpty())
        }
        // Languages are shown by their codes, unchanged.
        Choix(tr("Langue", "Language"), reglages.langue, info.langues.map { it to it }, "langue")
        Choix(tr("En appel, il répond", "In a call, it replies"), reglages.patience,
            listOf("court" to tr("Vite", "Quickly"), "normal" to tr("Normalement", "Normally"), "long" to tr("Après un temps", "After a pause")), "patience")
        // The model row is left out when the server lists no models.
        if (info.modeles.isNotEmpty()) Choix(tr("Modèle", "Model"), reglages.modele, info.modeles.map { it.id to it.nom }, "modele")
        // Keyed on the saved profile, so a refresh that brings a new profile replaces the local
        // text.
        val profil = remember(reglages.profil) { mutableStateOf(reglages.profil.orEmpty()) }
        Text(tr("Profil", "Profile"), style = TextStyles.bodyLargeBold)
        OutlinedTextField(profil.value, { profil.value = it }, Modifier.fillMaxWidth(), minLines = 2,
            placeholder = { Text(tr("Ce que l'assistant doit savoir de vous", "What the assistant should know about you")) })
        // Unlike the chips, the profile is saved only when this button is pressed.
        TextButton({ changer("profil", profil.value) }) { Text(tr("Enregistrer le profil", "Save the profile")) }
        credits.value?.let { c ->
            Text(tr("Crédits", "Credits"), style = TextStyles.bodyLargeBold)
            // The balance is in cents, and null counts as 0. For example, 1234 shows as 12.34.
            // format uses the default locale, so the decimal separator follows the phone's
            // settings.
            Text(tr("Solde : %.2f €", "Balance: €%.2f").format((c.soldeCentimes ?: 0) / 100.0), style = TextStyles.body)
        }
    }
}
