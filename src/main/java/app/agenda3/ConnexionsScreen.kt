package app.agenda3

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.donnees.api.MesureSource
import app.donnees.api.ReponseSource
import app.donnees.api.Source
import app.routes.NavController
import app.tasks.BackHeader
import app.tasks.getContainer
import app.tasks.toError
import app.tasks.toText
import app.theme2.LocalColorPalette
import app.theme2.TextStyles
import app.ui.PillButton
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import si.velmelio.app.R

/** The sources' JSON body, as `/api/sources/essayer` and `/api/sources` read it. */
internal fun corpsSource(nom: String, url: String, chemin: String, cle: String, unite: String): JsonObject = buildJsonObject {
    put("nom", nom.trim()); put("type", "json"); put("url", url.trim())
    put("chemin", chemin.trim()); put("cle", cle.trim()); put("unite", unite.trim())
    put("nature", "niveau"); put("intervalle", "1h")
}

internal fun resumeMesures(mesures: List<MesureSource>): String =
    mesures.joinToString(" · ") { m -> listOfNotNull(m.cle, m.valeur?.let { if (it % 1.0 == 0.0) it.toLong().toString() else it.toString() }, m.unite).joinToString(" ") }

/**
 * Connexions (RouteConnexions): the data sources from the server, a json source's form (try it,
 * then save it), and the capture address and agenda links sheets.
 */
@Composable
fun ConnexionsScreen(navigator: NavController, contentPadding: PaddingValues = PaddingValues()) {
    val container = getContainer()
    val viewModel: ProjectViewModel = viewModel { ProjectViewModel(container) }
    val etat = viewModel.state.collectAsState().value
    val colors = LocalColorPalette.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val feuille = remember { mutableStateOf<String?>(null) }
    val nom = remember { mutableStateOf("") }
    val url = remember { mutableStateOf("") }
    val chemin = remember { mutableStateOf("") }
    val cle = remember { mutableStateOf("") }
    val unite = remember { mutableStateOf("") }
    // The try's or the save's outcome: its text and whether it failed.
    val message = remember { mutableStateOf<Pair<String, Boolean>?>(null) }
    val branchee = stringResource(R.string.cnx_branchee)
    val essaiOk = stringResource(R.string.cnx_essai_ok)
    fun envoyer(chemin2: String, onOk: (ReponseSource) -> Unit) {
        scope.launch {
            runCatching {
                container.api.sendRequest("POST", chemin2, corpsSource(nom.value, url.value, chemin.value, cle.value, unite.value), ReponseSource.serializer(), true)
            }.onSuccess(onOk).onFailure { message.value = toError(it).toText(context) to true }
        }
    }
    Column(Modifier.fillMaxSize().padding(contentPadding).verticalScroll(rememberScrollState())) {
        BackHeader(stringResource(R.string.ecran_connexions), null, navigator::goBack)
        Column(Modifier.padding(horizontal = 20.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(stringResource(R.string.cnx_sources), style = TextStyles.title, color = colors.text, fontWeight = FontWeight.SemiBold)
            etat.erreur?.let { Text(it.toText(context), color = colors.red) }
            val sources = etat.sources.orEmpty()
            if (etat.sources != null && sources.isEmpty()) Text(stringResource(R.string.cnx_aucune_source), color = colors.soft)
            sources.forEach { source ->
                SourceRow(source) { methode, corps ->
                    scope.launch {
                        runCatching { container.api.sendRequest(methode, "/api/sources/" + java.net.URLEncoder.encode(source.id, "UTF-8"), corps, kotlinx.serialization.json.JsonElement.serializer(), true) }
                            .onSuccess { viewModel.refresh() }.onFailure { message.value = toError(it).toText(context) to true }
                    }
                }
            }
            Text(stringResource(R.string.cnx_nouvelle), style = TextStyles.title, color = colors.text, fontWeight = FontWeight.SemiBold)
            listOf(R.string.cnx_nom to nom, R.string.cnx_adresse to url, R.string.cnx_ou_lire to chemin, R.string.cnx_cle to cle, R.string.cnx_unite to unite)
                .forEach { (label, value) ->
                    OutlinedTextField(value.value, { value.value = it; message.value = null }, Modifier.fillMaxWidth(), label = { Text(stringResource(label)) }, singleLine = true)
                }
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                PillButton(stringResource(R.string.cnx_essayer), {
                    envoyer("/api/sources/essayer") { r ->
                        message.value = if (r.ok == true) essaiOk.format(resumeMesures(r.mesures)) to false else (r.erreur ?: "?") to true
                    }
                })
                PillButton(stringResource(R.string.cnx_brancher_bouton), {
                    envoyer("/api/sources") { r ->
                        viewModel.upsertSource(r.source)
                        message.value = branchee to false
                        nom.value = ""; url.value = ""; chemin.value = ""; cle.value = ""; unite.value = ""
                        container.restartRefresh()
                    }
                })
            }
            message.value?.let { (texte, echec) -> Text(texte, color = if (echec) colors.red else colors.green, style = TextStyles.bodySmall) }
            if (etat.sondes.isNotEmpty()) Text(stringResource(R.string.cnx_sondes), style = TextStyles.title, color = colors.text, fontWeight = FontWeight.SemiBold)
            val projets = container.currentSpace.collectAsState().value?.projets.orEmpty()
            etat.sondes.forEach { (projetId, sonde) -> SondeRow(projets.firstOrNull { it.id == projetId }?.nom ?: projetId, sonde) }
            Text(stringResource(R.string.cnx_autres), style = TextStyles.title, color = colors.text, fontWeight = FontWeight.SemiBold)
            Text(stringResource(R.string.cap_titre), Modifier.fillMaxWidth().clickable { feuille.value = "capture" }.padding(vertical = 10.dp), color = colors.text)
            Text(stringResource(R.string.abonnement_titre), Modifier.fillMaxWidth().clickable { feuille.value = "agenda" }.padding(vertical = 10.dp), color = colors.text)
        }
    }
    when (feuille.value) {
        "capture" -> captureDialog { feuille.value = null }
        "agenda" -> agendaDialog { feuille.value = null }
    }
}

@Composable
private fun SourceRow(source: Source, envoyer: (String, JsonObject) -> Unit) {
    val colors = LocalColorPalette.current
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(source.nom, color = colors.text, fontWeight = FontWeight.Medium)
        val dernier = source.dernier
        val detail = listOfNotNull(
            source.type,
            if (source.actif) null else stringResource(R.string.cnx_en_pause),
            dernier?.let { if (it.ok) resumeMesures(it.mesures) else it.erreur },
        ).joinToString(" · ")
        Text(detail, color = colors.soft, style = TextStyles.bodySmall)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Pause/resume is PATCH {actif}; removing is DELETE.
            PillButton(stringResource(if (source.actif) R.string.cnx_pause else R.string.cnx_reprendre), {
                envoyer("PATCH", buildJsonObject { put("actif", !source.actif) })
            })
            PillButton(stringResource(R.string.cnx_retirer), { envoyer("DELETE", JsonObject(emptyMap())) })
        }
    }
}

/** A site probe: its latency line as bars, failed checks in red at full height. */
@Composable
private fun SondeRow(nom: String, sonde: SondeStatus) {
    val colors = LocalColorPalette.current
    val max = sonde.historique.filterNotNull().maxOrNull()?.coerceAtLeast(1) ?: 1
    val echecs = sonde.historique.count { it == null }
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(listOfNotNull(nom, sonde.ms?.let { "$it ms" }, stringResource(R.string.cnx_echecs, echecs)).joinToString(" · "), color = colors.text)
        Row(Modifier.fillMaxWidth().height(32.dp), horizontalArrangement = Arrangement.spacedBy(2.dp), verticalAlignment = Alignment.Bottom) {
            sonde.historique.forEach { ms ->
                Box(Modifier.weight(1f).fillMaxHeight(if (ms == null) 1f else ms / max.toFloat()).background(if (ms == null) colors.red else colors.green))
            }
        }
    }
}
