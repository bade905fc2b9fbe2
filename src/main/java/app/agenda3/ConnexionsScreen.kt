/*
 * Builds the Connexions screen from the view model's state: the source list, the kinds of new
 * source, the site probes, an assistant token section, and two links to other sheets. Two
 * remembered slots decide what opens over the list. feuille names the capture or agenda dialog,
 * while panneau holds either a source form (Formulaire) or the incoming address shown after a
 * creation (Entrante). SourceSheet creates the form's field states once per Formulaire. It hands
 * the same states, in a fixed order, to the test action, the save action and the form, which is
 * how they all see the user's edits.
 */
package app.agenda3

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.donnees.api.JetonCree
import app.donnees.api.Securite
import app.donnees.api.Source
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import app.model.Utils
import app.tasks.ConnectionInfo
import app.ui.components.LocalNotifier
import app.routes.NavController
import app.tasks.BackHeader
import app.tasks.getContainer
import app.tasks.toText
import app.theme2.LocalColorPalette
import app.theme2.TextStyles
import app.ui.PillButton
import si.velmelio.app.R

/**
 * Connexions (RouteConnexions): the data sources from the server (a tap opens a source's form), the
 * three kinds of new source, the site probes, and the capture address and agenda links sheets. The
 * form is ConnexionScreen with its footer ConnectionSheet, in ConnexionComposables.ConnectionDetail.
 */
@Composable
fun ConnexionsScreen(navigator: NavController, contentPadding: PaddingValues = PaddingValues()) {
    val container = getContainer()
    // The factory lambda runs only when no ProjectViewModel exists yet for this owner, so later
    // recompositions reuse the same instance.
    val viewModel: ProjectViewModel = viewModel { ProjectViewModel(container) }
    val etat = viewModel.state.collectAsState().value
    val colors = LocalColorPalette.current
    val context = LocalContext.current
    val messages = LocalNotifier.current
    // feuille and panneau are independent, so a dialog and a source sheet are tracked separately.
    val feuille = remember { mutableStateOf<String?>(null) }
    val panneau = remember { mutableStateOf<Panneau?>(null) }
    // What a renew read (IndiceLoader) comes as a message.
    LaunchedEffect(viewModel) {
        // Only ConnectionInfo events become messages, and other events are ignored here.
        // Collection restarts if the view model instance changes.
        viewModel.events.collect { e -> if (e is ConnectionInfo) messages.submitText(e.toText(context), null, null) }
    }
    Column(Modifier.fillMaxSize().padding(contentPadding).verticalScroll(rememberScrollState())) {
        BackHeader(stringResource(R.string.ecran_connexions), null, navigator::goBack)
        Column(Modifier.padding(horizontal = 20.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(stringResource(R.string.cnx_sources), style = TextStyles.title, color = colors.text, fontWeight = FontWeight.SemiBold)
            etat.erreur?.let { Text(it.toText(context), color = colors.red) }
            val sources = etat.sources.orEmpty()
            // A null list, not yet loaded, shows no text, while a loaded empty list shows the
            // empty-state text.
            if (etat.sources != null && sources.isEmpty()) Text(stringResource(R.string.cnx_aucune_source), color = colors.soft)
            // A tap opens the form with the source's own type and the source itself, so the form
            // edits it rather than creating a new one.
            sources.forEach { source -> SourceRow(source) { panneau.value = Formulaire(source.type, source) } }
            Text(stringResource(R.string.cnx_nouvelle), style = TextStyles.title, color = colors.text, fontWeight = FontWeight.SemiBold)
            // Each kind opens a form with no source, which the footer and buildSourceParams treat
            // as creation.
            Utils.sourceTypes().forEach { (type, t) ->
                Column(Modifier.fillMaxWidth().clickable { panneau.value = Formulaire(type, null) }.padding(vertical = 6.dp)) {
                    Text(t.nom, color = colors.text, fontWeight = FontWeight.Medium)
                    Text(t.aide, color = colors.soft, style = TextStyles.bodySmall)
                }
            }
            // The probe heading shows only when at least one probe exists.
            if (etat.sondes.isNotEmpty()) Text(stringResource(R.string.cnx_sondes), style = TextStyles.title, color = colors.text, fontWeight = FontWeight.SemiBold)
            val projets = container.currentSpace.collectAsState().value?.projets.orEmpty()
            // A probe's space id is shown as that space's name when the current space lists it,
            // otherwise as the raw id.
            etat.sondes.forEach { (projetId, sonde) -> SondeRow(projets.firstOrNull { it.id == projetId }?.nom ?: projetId, sonde) }
            McpSection()
            Text(stringResource(R.string.cnx_autres), style = TextStyles.title, color = colors.text, fontWeight = FontWeight.SemiBold)
            Text(stringResource(R.string.cap_titre), Modifier.fillMaxWidth().clickable { feuille.value = "capture" }.padding(vertical = 10.dp), color = colors.text)
            Text(stringResource(R.string.abonnement_titre), Modifier.fillMaxWidth().clickable { feuille.value = "agenda" }.padding(vertical = 10.dp), color = colors.text)
        }
    }
    // Each dialog's dismiss clears feuille, which removes the dialog from the composition.
    when (feuille.value) {
        "capture" -> captureDialog { feuille.value = null }
        "agenda" -> agendaDialog { feuille.value = null }
    }
    // key(p) ties the form's remembered states to this Formulaire, so opening another source or
    // kind starts with fresh fields. The save action can swap the sheet for an Entrante through
    // the same slot.
    when (val p = panneau.value) {
        is Formulaire -> key(p) { SourceSheet(p, viewModel) { panneau.value = it } }
        is Entrante -> EntranteSheet(p) { panneau.value = null }
    }
}

/** A source's form in its sheet: the states ConnexionScreen and the jobs share, the footer's actions. */
@Composable
private fun SourceSheet(formulaire: Formulaire, viewModel: ProjectViewModel, ouvrir: (Panneau?) -> Unit) {
    val container = viewModel.container
    val context = LocalContext.current
    val messages = LocalNotifier.current
    val scope = rememberCoroutineScope()
    val source = formulaire.source
    val mode = formulaire.type
    // etat remembers by call position, so the calls below must keep their order and count across
    // recompositions.
    @Composable fun etat(v: Any?) = remember { mutableStateOf(v) }
    // Fields start from the edited source, or from defaults when creating: space "flotte", nature
    // "niveau", interval "1h". The header value and Stripe key always start empty, which
    // buildSourceParams reads as keep the stored one for an existing source.
    val nom = etat(source?.nom.orEmpty()); val second = etat(null); val cle = etat(source?.cle.orEmpty()); val fourth = etat(null)
    val message = etat(null); val espace = etat(source?.projetId ?: "flotte"); val unite = etat(source?.unite.orEmpty())
    val nature = etat(source?.nature ?: "niveau"); val intervalle = etat(source?.intervalle ?: "1h"); val url = etat(source?.url.orEmpty())
    val chemin = etat(source?.chemin.orEmpty()); val entete = etat(source?.entete?.nom.orEmpty()); val valeur = etat(""); val stripe = etat("")
    // The header block starts unfolded when the source already has a header.
    val deplie = etat(source?.entete != null); val adresse = etat(null); val enCours = etat(false)
    // The 11 fields in the order the jobs read them (buildSourceParams).
    val c = listOf(nom, url, chemin, unite, cle, espace, nature, intervalle, entete, valeur, stripe)
    // The keys already used by the loaded sources go to both the test and save actions.
    val cles = viewModel.state.collectAsState().value.sources.orEmpty().mapNotNull { it.cle }
    // Spaces in state "clos" are left out of the form's choices.
    val projets = container.currentSpace.collectAsState().value?.projets.orEmpty().filter { it.etat != "clos" }
    val echec = stringResource(R.string.cnx_echec)
    // getValue throws for a mode missing from sourceTypes, so a Formulaire must carry one of those
    // types.
    val type = Utils.sourceTypes().getValue(mode)
    val titre = source?.nom ?: type.nom
    val essayer = TestSourceAction(stringResource(R.string.cnx_essai_en_cours), scope, message, container, cles, context, echec, source, mode,
        c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[9], c[10])
    // Saving either closes the sheet or replaces it with the incoming address. The three values
    // are cast to its url, key and optional scope.
    val sauver = SaveSourceAction(0, context, container, source, { ouvrir(null) }, { u, k, portee -> ouvrir(Entrante(u as String, k as String, portee as String?)) },
        titre, echec, mode, echec, cles, messages, viewModel, scope, enCours, message, c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[9], c[10])
    ConnexionComposables.ConnectionDetail(titre, source, viewModel, { ouvrir(null) }) {
        // ConnexionScreen returns a content lambda that is invoked at once, with this sheet's
        // column as its receiver.
        ConnexionScreen(mode, source, type, LocalColorPalette.current, "", "", scope, container, viewModel, sauver, messages, context, { _, _, _ -> },
            cles, titre, nom, second, cle, fourth, message, espace, unite, nature, intervalle, url, chemin, entete, valeur, stripe,
            projets, deplie, adresse)(this)
        // The try button is offered only in json mode, and enCours is the flag that makes the save
        // button ignore taps.
        ConnectionSheet(source, scope, container, viewModel, { ouvrir(null) }, messages, context, mode == "json", essayer, sauver, enCours)
    }
}

/** An incoming source's address once created: where to send its values. */
@Composable
private fun EntranteSheet(entrante: Entrante, fermer: () -> Unit) {
    val context = LocalContext.current
    val messages = LocalNotifier.current
    val copiee = stringResource(R.string.cnx_adresse_copiee)
    app.ui.components.BottomSheet(fermer, stringResource(R.string.cnx_entrante_titre), expanded = true) {
        Column(Modifier.padding(horizontal = 20.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(entrante.url, color = LocalColorPalette.current.text, style = TextStyles.bodySmall)
            // The help text carries a sample JSON body built from the source's key with the value
            // 42.
            SubtitleText(stringResource(R.string.cnx_entrante_texte, "{\"${entrante.cle}\": 42}"))
            // Copying also posts a confirmation through the notifier.
            PillButton(stringResource(R.string.cnx_copier), { copyToClipboard(context, entrante.url); messages.submitText(copiee, null, null) })
        }
    }
}

/** An assistant client (MCP): a personal token, then its command line and JSON, a tap copies either. */
@Composable
private fun McpSection() {
    val container = getContainer()
    val context = LocalContext.current
    val messages = LocalNotifier.current
    val scope = rememberCoroutineScope()
    // Stays null until a token is created, then holds the security info and the new token
    // together.
    val acces = remember { mutableStateOf<Pair<Securite, JetonCree>?>(null) }
    val copie = stringResource(R.string.cnx_copie)
    Text(stringResource(R.string.cnx_assistant), style = TextStyles.title, color = LocalColorPalette.current.text, fontWeight = FontWeight.SemiBold)
    SubtitleText(stringResource(R.string.cnx_assistant_texte))
    val a = acces.value
    if (a == null) PillButton(stringResource(R.string.cnx_creer_jeton), {
        scope.launch {
            // Both calls share one runCatching, so a failure in either shows a single error and
            // leaves the button in place. Each successful tap posts to /api/jetons again.
            runCatching { container.api.get("/api/securite", Securite.serializer()) to container.api.sendRequest("POST", "/api/jetons", JsonObject(emptyMap()), JetonCree.serializer(), true) }
                .onSuccess { acces.value = it }.onFailure { showError(it, context, messages, null, null) }
        }
    }) else Column {
        // Kinds 0 and 1 draw the two copyable snippets from the same pair.
        ChampContent(a.first, a.second, context, messages, copie, 0)
        ChampContent(a.first, a.second, context, messages, copie, 1)
    }
}

@Composable
private fun SourceRow(source: Source, ouvrir: () -> Unit) {
    val colors = LocalColorPalette.current
    Column(Modifier.fillMaxWidth().clickable(onClick = ouvrir).padding(vertical = 4.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(source.nom, color = colors.text, fontWeight = FontWeight.Medium)
        val dernier = source.dernier
        // The type's short name (or the raw type when unknown), a paused mark only when inactive,
        // and the last read's summary are joined by dots, with missing parts skipped. For example,
        // an active source never read shows only its short name.
        val detail = listOfNotNull(
            Utils.sourceTypes()[source.type]?.court ?: source.type,
            if (source.actif) null else stringResource(R.string.cnx_en_pause),
            dernier?.let { Utils.summaryText(it.ok, it.mesures, it.erreur, null, null, emptyList()) },
        ).joinToString(" · ")
        Text(detail, color = colors.soft, style = TextStyles.bodySmall)
    }
}

/** A site probe: its latency line, failed checks in red (ChartDrawer). */
@Composable
private fun SondeRow(nom: String, sonde: SondeStatus) {
    val colors = LocalColorPalette.current
    // Failed checks are the null entries of the history.
    val echecs = sonde.historique.count { it == null }
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        // The latency part is left out when the probe has no current ms.
        Text(listOfNotNull(nom, sonde.ms?.let { "$it ms" }, stringResource(R.string.cnx_echecs, echecs)).joinToString(" · "), color = colors.text)
        ConnexionComposables.MeasurementChart(ConnexionComposables.points(sonde))
    }
}
