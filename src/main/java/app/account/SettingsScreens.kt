/*
 * Builds the settings screen and the account deletion screen, plus AppContainer extensions that
 * apply a theme or a language. SettingsScreen loads the account, preferences, team, credits and
 * security views once on entry into local state holders, and each section appears once its value
 * is there. Every write goes through one send helper: it launches the call on the screen's scope,
 * passes the answer to a callback that stores it, and shows any failure through the notifier.
 * Theme and language choices are written to the session's SharedPreferences before the live state
 * changes. DeleteAccountScreen edits the state flow of DeleteAccountViewModel and calls its
 * confirm.
 */
package app.account

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.cockpit.AppContainer
import app.donnees.api.ApiClient
import app.donnees.api.ApiException
import app.donnees.api.Credits
import app.donnees.api.JetonCree
import app.donnees.api.Menage
import app.donnees.api.Moi
import app.donnees.api.Preferences
import app.donnees.api.Securite
import app.donnees.api.VueEquipe
import app.routes.NavController
import app.tasks.ScopedTextLauncher
import app.tasks.toError
import app.tasks.toText
import app.tasks.toTextInCompose
import app.theme2.AppTheme
import app.theme2.TextStyles
import app.ui.components.ListRow
import app.ui.components.LocalNotifier
import i18n.tr
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import localization.ComposeUtils
import si.velmelio.app.R
import si.velmelio.app.ui.RouteSuppression
import storage.ThemeMode

/** Applique l'apparence [mode] tout de suite (AppShell la suit) et la garde pour les prochains démarrages. */
fun AppContainer.applyThemeSetting(mode: ThemeMode, launcher: ScopedTextLauncher?, message: String?) {
    // Saved as the enum ordinal, so reordering ThemeMode's entries would remap values already
    // stored; apply writes to disk in the background.
    sessionStore.prefs.edit().putInt("apparence", mode.ordinal).apply()
    // Setting the flow value recolours at once, since collectors such as SettingsScreen's theme
    // recompose on it.
    sessionStore.appearance.value = mode
    // A message is shown only when both a launcher and a text are given; SettingsScreen passes
    // nulls, so picking a theme shows nothing.
    if (launcher != null && message != null) launcher.submitText(message, null) {}
}

/** Passe l'application en [langue] ("fr" ou "en") : gardée pour les prochains démarrages, les textes suivent. */
fun AppContainer.applyLanguage(activity: Activity, langue: String) {
    sessionStore.prefs.edit().putString("langue", langue).apply()
    // The chosen code is handed to ComposeUtils and applied to the application's resources;
    // recreate then rebuilds the activity so its strings are read again.
    ComposeUtils.chosen = langue
    ComposeUtils.applyLocale(appli.resources)
    activity.recreate()
}

/**
 * Gives the key sent as "theme" in the team appearance request; the when is exhaustive, so a new
 * ThemeMode won't compile until it is mapped here.
 */
private fun themeKey(mode: ThemeMode) = when (mode) {
    ThemeMode.SOMBRE -> "sombre"
    ThemeMode.SYSTEME -> "systeme"
    ThemeMode.CLAIR -> "clair"
}

/** Montant en centimes écrit en euros : 1250 donne « 12,50 € ». */
private fun euros(centimes: Long): String = tr(
    "%d,%02d €".format(centimes / 100, centimes % 100),
    "€%d.%02d".format(centimes / 100, centimes % 100),
)

@Composable
fun SectionTitle(text: String) {
    // Upper-cased without regard to locale, with more space above (24dp) than below (6dp) so the
    // title sits with the rows that follow it.
    Text(text.uppercase(), Modifier.padding(start = 20.dp, end = 20.dp, top = 24.dp, bottom = 6.dp),
        style = TextStyles.labelSmallMedium, color = AppTheme.LocalColors.current.soft)
}

/** Une carte : un titre, une valeur en grand et son unité ou sa précision ; [highlighted] la met en avant. */
@Composable
fun ItemCard(title: String, value: String, unit: String?, modifier: Modifier = Modifier, highlighted: Boolean = false) {
    val palette = AppTheme.LocalColors.current
    // Clip comes before background so the fill takes the rounded corners, and padding comes after
    // so the text sits inside the fill.
    Column(
        modifier.clip(RoundedCornerShape(10.dp))
            .background(if (highlighted) palette.accentSoft else palette.surface2)
            .padding(horizontal = 14.dp, vertical = 10.dp)
    ) {
        Text(title, style = TextStyles.caption, color = palette.soft)
        Text(value, style = TextStyles.titleMedium, color = palette.text)
        // A null unit leaves the card at two lines.
        if (unit != null) Text(unit, style = TextStyles.caption, color = palette.soft)
    }
}

/** Un choix parmi plusieurs, le choix en cours en couleur d'accent. */
@Composable
private fun Choice(label: String, selected: Boolean, onClick: () -> Unit) {
    val palette = AppTheme.LocalColors.current
    // Clickable comes before padding, so the whole pill is the touch target; a selected choice is
    // filled and bordered in accent, another is transparent with the plain border, so both keep
    // the same size.
    Text(
        label,
        Modifier.clip(RoundedCornerShape(16.dp))
            .background(if (selected) palette.accent else Color.Transparent)
            .border(1.dp, if (selected) palette.accent else palette.border, RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 7.dp),
        style = TextStyles.body,
        color = if (selected) palette.accentContrast else palette.text,
    )
}

@Composable
private fun ChoiceRow(content: @Composable () -> Unit) {
    // Pills sit 8dp apart in one row and are not wrapped, so a long set can run past the edge.
    Row(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) { content() }
}

@Composable
fun dangerButton(label: String, enabled: Boolean, busy: Boolean, onClick: () -> Unit) {
    val palette = AppTheme.LocalColors.current
    // Disabled while busy, so a second tap can't fire the action again; the label becomes an
    // ellipsis meanwhile.
    Button(
        onClick, Modifier.fillMaxWidth().padding(horizontal = 20.dp).height(50.dp), enabled = enabled && !busy,
        colors = ButtonDefaults.buttonColors(containerColor = palette.red, contentColor = Color.White),
    ) { Text(if (busy) "…" else label) }
}

@Composable
fun cancelButton(label: String, onClick: () -> Unit) {
    // Also serves as the plain text row that opens account deletion at the bottom of
    // SettingsScreen.
    TextButton(onClick, Modifier.fillMaxWidth().padding(horizontal = 20.dp)) { Text(label) }
}

/** Réglages et compte : apparence, langue, compte, équipe, crédits, jetons, données, déconnexion. */
@Composable
fun SettingsScreen(container: AppContainer, navigator: NavController, contentPadding: PaddingValues) {
    val palette = AppTheme.LocalColors.current
    val context = LocalContext.current
    val notifier = LocalNotifier.current
    val scope = rememberCoroutineScope()
    // Each holder starts null; a section whose value never arrives stays empty.
    val moi = remember { mutableStateOf<Moi?>(null) }
    val preferences = remember { mutableStateOf<Preferences?>(null) }
    val equipe = remember { mutableStateOf<VueEquipe?>(null) }
    val credits = remember { mutableStateOf<Credits?>(null) }
    val securite = remember { mutableStateOf<Securite?>(null) }
    val jetonCree = remember { mutableStateOf<JetonCree?>(null) }
    // Runs once while the screen is in composition; the loads run one after another, and each of
    // the last three turns a failure into null.
    LaunchedEffect(Unit) {
        AccountLoader(container, moi).loadAccount()
        loadPreferences(container, preferences)
        equipe.value = runCatching { container.api.get("/api/equipe", VueEquipe.serializer()) }.getOrNull()
        credits.value = runCatching { container.api.get("/api/credits", Credits.serializer()) }.getOrNull()
        securite.value = runCatching { container.api.get("/api/securite", Securite.serializer()) }.getOrNull()
    }
    // Collected so the theme pills, the stream dot and the revision line recompose whenever these
    // flows change.
    val theme by container.sessionStore.appearance.collectAsState()
    val fluxOuvert by container.syncer.connected.collectAsState()
    val etat by container.currentSpace.collectAsState()
    // Un appel qui échoue montre son message ; [fait] reçoit la réponse.
    val send: (suspend () -> Any?, (Any?) -> Unit) -> Unit = { call, fait ->
        scope.launch { runCatching { call() }.onSuccess(fait).onFailure { notifier.submitText(toError(it).toText(context), null) {} } }
    }

    Column(Modifier.fillMaxSize().padding(contentPadding).verticalScroll(rememberScrollState()).padding(bottom = 32.dp)) {
        Text(stringResource(R.string.ecran_reglages), Modifier.padding(horizontal = 20.dp, vertical = 12.dp), style = TextStyles.heading, color = palette.text)
        // Le profil : nom, adresse et rôle.
        val personne = moi.value?.personne
        // The address comes from the team view's own entry, so it stays blank until /api/equipe
        // answers.
        val membre = equipe.value?.personnes?.firstOrNull { it.moi }
        Row(Modifier.padding(horizontal = 20.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(48.dp).clip(CircleShape).background(palette.accentSoft), contentAlignment = Alignment.Center) {
                // Uses initiale, else the first letter of nom, else nothing; a name starting with
                // "a" and no initiale shows "A".
                Text((personne?.initiale ?: personne?.nom?.take(1)).orEmpty().uppercase(), style = TextStyles.titleLarge, color = palette.accent)
            }
            Spacer(Modifier.width(14.dp))
            Column {
                // Toucher le nom l'ouvre à la modification.
                val nom = remember { mutableStateOf<String?>(null) }
                // A null draft means the name is shown; a tap seeds the draft with the current
                // name and swaps in the field.
                val saisie = nom.value
                if (saisie == null) {
                    Text(personne?.nom.orEmpty(), Modifier.clickable { nom.value = personne?.nom.orEmpty() }, style = TextStyles.titleLarge, color = palette.text)
                } else {
                    OutlinedTextField(saisie, { nom.value = it }, singleLine = true, label = { Text(tr("Nom", "Name")) })
                    TextButton({
                        // Sends the draft read at this composition; the returned Moi is ignored,
                        // and on success the editor closes and the account is reloaded so the
                        // header shows the saved name.
                        send({ container.api.sendRequest("PATCH", "/api/moi", buildJsonObject { put("nom", saisie) }, Moi.serializer(), true) }) {
                            nom.value = null
                            scope.launch { AccountLoader(container, moi).loadAccount() }
                        }
                    }) { Text(tr("Enregistrer", "Save")) }
                }
                // Address and role are joined by " · ", and a missing part drops its separator;
                // the role shows only once Moi has loaded.
                Text(listOfNotNull(membre?.email, moi.value?.let { stringResource(if (it.admin) R.string.reglages_admin else R.string.reglages_membre) })
                    .joinToString(" · "), style = TextStyles.caption, color = palette.soft)
            }
        }

        SectionTitle(stringResource(R.string.reglages_apparence))
        ChoiceRow {
            for ((mode, label) in listOf(ThemeMode.SOMBRE to R.string.reglages_sombre, ThemeMode.SYSTEME to R.string.reglages_systeme, ThemeMode.CLAIR to R.string.reglages_clair)) {
                // Tapping the current mode does nothing; null launcher and message mean no
                // confirmation text.
                Choice(stringResource(label), theme == mode) { if (theme != mode) container.applyThemeSetting(mode, null, null) }
            }
        }
        val prefs = preferences.value
        // The person's own appearance wins; the team's is used only when the person has none.
        val apparence = prefs?.moi?.apparence ?: prefs?.equipe?.apparence
        ChoiceRow {
            for ((densite, label) in listOf("confortable" to tr("Confortable", "Comfortable"), "compacte" to tr("Compacte", "Compact"))) {
                // With no density set anywhere, "confortable" counts as the current one.
                Choice(label, (apparence?.densite ?: "confortable") == densite) {
                    // Only the density is sent; the server's updated Preferences replace the local
                    // value, which moves the highlight.
                    send({ container.api.sendRequest("PATCH", "/api/preferences", buildJsonObject { putJsonObject("apparence") { put("densite", densite) } }, Preferences.serializer(), true) }) { preferences.value = it as Preferences }
                }
            }
        }
        // Shown only when the server says this person may set the team's preferences.
        if (prefs?.peutReglerEquipe == true) {
            ListRow(stringResource(R.string.rgl_proposer), subtitle = tr("Votre apparence devient celle de l'équipe", "Your appearance becomes the team's")) {
                // Proposes the person's style (default "verre"), the device's current theme rather
                // than a stored one, and the density (default "confortable") as the team's
                // appearance.
                val corps = buildJsonObject {
                    putJsonObject("apparence") {
                        put("style", apparence?.style ?: "verre")
                        put("theme", themeKey(theme))
                        put("densite", apparence?.densite ?: "confortable")
                    }
                }
                send({ container.api.sendRequest("PATCH", "/api/preferences/equipe", corps, Preferences.serializer(), true) }) {
                    preferences.value = it as Preferences
                    notifier.submitText(context.getString(R.string.rgl_proposee), null) {}
                }
            }
        }

        SectionTitle(tr("Langue", "Language"))
        // Any default language but "en" counts as French, so a device in German shows French as
        // current.
        val langue = if (java.util.Locale.getDefault().language == "en") "en" else "fr"
        val langues = mapOf("fr" to "Français", "en" to "English")
        // La langue en cours d'abord, puis les autres.
        for (cle in listOf(langue) + langues.keys.filter { it != langue }) {
            // The current language comes first and carries the star; tapping it does nothing,
            // while the other applies it and recreates the activity.
            ListRow(langues.getValue(cle), icon = if (cle == langue) R.drawable.ic_etoile else null) {
                if (cle != langue) container.applyLanguage(context as Activity, cle)
            }
        }

        SectionTitle(tr("Compte", "Account"))
        // The plan comes from Moi when loaded, else from the current space.
        val abonnement = moi.value?.abonnement ?: etat?.abonnement
        if (abonnement != null) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 20.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Two PlanAndSeatsLabel cards, indexes 0 and 1, share the row equally by weight.
                PlanAndSeatsLabel(abonnement, 0).invoke(Modifier.weight(1f))
                PlanAndSeatsLabel(abonnement, 1).invoke(Modifier.weight(1f))
            }
        }
        Row(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            // Le point montre si le flux en direct est ouvert.
            Box(Modifier.size(10.dp).clip(CircleShape).background(if (fluxOuvert) palette.green else palette.softer))
            Spacer(Modifier.width(14.dp))
            Column {
                Text(stringResource(R.string.reglages_serveur) + " · " + container.sessionStore.serverUrl.orEmpty(), style = TextStyles.body, color = palette.text)
                Text(stringResource(if (fluxOuvert) R.string.reglages_flux_ouvert else R.string.reglages_flux_ferme), style = TextStyles.caption, color = palette.soft)
                // Shown only when the current space has a revision, passed as an Int to the format
                // string.
                etat?.revision?.let { Text(stringResource(R.string.reglages_revision, it.toInt()), style = TextStyles.caption, color = palette.softer) }
            }
        }
        // The version text is fixed in this call, and the row's click does nothing.
        ListRow(stringResource(R.string.app_name), subtitle = stringResource(R.string.reglages_version, "1.2.9 (112)")) {}

        SectionTitle(stringResource(R.string.rgl_equipe))
        equipe.value?.let { vue ->
            for (m in vue.personnes) {
                // One row per team member; the admin tag joins the address only for admins.
                ListRow(m.nom, icon = R.drawable.ic_personne, subtitle = listOfNotNull(m.email, if (m.admin) stringResource(R.string.reglages_admin) else null).joinToString(" · ")) {}
            }
            // Shown only when the team has a seat limit; used seats fall back to the number
            // listed, so 3 people, places 5 and no utilisees read "3 places sur 5".
            vue.places?.let { Text(tr("${vue.utilisees ?: vue.personnes.size} places sur $it", "${vue.utilisees ?: vue.personnes.size} of $it seats"),
                Modifier.padding(horizontal = 20.dp), style = TextStyles.caption, color = palette.soft) }
        }

        SectionTitle(tr("Crédits et clé API", "Credits and API key"))
        // The balance is floored at zero and missing amounts count as 0, so no balance shows "0,00
        // €".
        credits.value?.let { c ->
            ItemCard(tr("Crédits de l'assistant", "Assistant credits"), euros(maxOf(0L, c.soldeCentimes ?: 0L)),
                tr(euros(c.consoMoisCentimes ?: 0L) + " ce mois-ci", euros(c.consoMoisCentimes ?: 0L) + " this month"),
                Modifier.fillMaxWidth().padding(horizontal = 20.dp))
            for (r in c.recharges) {
                // Each top-up's subtitle joins its date and its reason, skipping whichever is
                // missing.
                ListRow(tr("Recharge de ", "Top-up of ") + euros(r.centimes), subtitle = listOfNotNull(r.le, r.motif).joinToString(" · ")) {}
            }
            ListRow(tr("Clé API personnelle", "Personal API key"),
                subtitle = if (c.cleAPerso) tr("En place", "In use") else tr("Aucune : les crédits de l'équipe servent", "None: the team's credits are used")) {}
        }

        SectionTitle(tr("Jetons personnels", "Personal tokens"))
        securite.value?.let { s ->
            for (j in s.jetons) {
                // The subtitle keeps the first ten characters of cree, the date part of an ISO
                // timestamp; a tap revokes at once with no confirmation, and the server's Securite
                // replaces the list.
                ListRow(j.id, subtitle = j.cree?.take(10)?.let { tr("Créé le $it · toucher pour révoquer", "Created $it · tap to revoke") }) {
                    send({ container.api.sendRequest("DELETE", "/api/jetons/${j.id}", JsonObject(emptyMap()), Securite.serializer(), true) }) { securite.value = it as Securite }
                }
            }
            ListRow(tr("Créer un jeton", "Create a token"), icon = R.drawable.ic_plus) {
                // On success the new token is added to the list locally instead of reloading, and
                // the whole JetonCree is kept so its secret can be shown.
                send({ container.api.sendRequest("POST", "/api/jetons", JsonObject(emptyMap()), JetonCree.serializer(), true) }) {
                    val cree = it as JetonCree
                    jetonCree.value = cree
                    securite.value = s.copy(jetons = s.jetons + app.donnees.api.JetonPersonnel(cree.id, cree.cree))
                }
            }
            // The secret lives only in this composition's state, so leaving the screen drops it,
            // which is why it won't be shown again.
            jetonCree.value?.let { cree ->
                Text(tr("Brancher un assistant (le jeton ne sera plus montré) :", "Connect an assistant (the token won't be shown again):"),
                    Modifier.padding(horizontal = 20.dp), style = TextStyles.caption, color = palette.soft)
                // The line is built by Utils from the server's mcp value and the new secret.
                Text(app.model.Utils.claudeCommand(s.mcp, cree.jeton),
                    Modifier.padding(horizontal = 20.dp, vertical = 4.dp), style = TextStyles.monoBody, color = palette.text)
            }
        }

        SectionTitle(tr("Données", "Data"))
        // DataRows gets the same send helper, so its failures show the same way.
        DataRows(container, context, notifier, send)

        // Les rappels : seul l'état des notifications est dit, l'appareil ne programme pas de rappels.
        val bloquees = remember { mutableStateOf(context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != android.content.pm.PackageManager.PERMISSION_GRANTED) }
        // The permission is checked once when first composed and handed on to ReminderSheetContent
        // as state; the section shows only while notifications are not granted.
        if (bloquees.value) {
            SectionTitle(tr("Rappels", "Reminders"))
            Column(Modifier.padding(horizontal = 20.dp)) {
                // ReminderSheetContent returns a ColumnScope block, invoked here with this Column
                // as its receiver.
                ReminderSheetContent(palette, remember { mutableStateOf(false) }, bloquees).invoke(this)
            }
        }

        Spacer(Modifier.height(28.dp))
        OutlinedButton(
            onClick = {
                scope.launch {
                    // Logs out only when the confirmation comes back true; declining leaves
                    // everything as it was.
                    if (container.askConfirmation(context.getString(R.string.reglages_deconnexion_titre), context.getString(R.string.reglages_deconnexion_texte),
                            context.getString(R.string.reglages_deconnexion), false)) container.logout()
                }
            },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp).height(50.dp),
        ) { Text(stringResource(R.string.reglages_deconnexion)) }
        Spacer(Modifier.height(10.dp))
        // Opens the deletion screen through its route; nothing is deleted from here.
        cancelButton(stringResource(R.string.sup_titre)) { navigator.navigate(RouteSuppression) }
    }
}

/** La corbeille, export vers un fichier choisi, import d'un fichier, ménage. */
@Composable
private fun DataRows(container: AppContainer, context: Context, notifier: ScopedTextLauncher, send: (suspend () -> Any?, (Any?) -> Unit) -> Unit) {
    // A null uri means the picker was dismissed, so nothing is fetched or written.
    val export = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri: Uri? ->
        if (uri != null) send({
            // The export is fetched as one JsonElement and written back through toString, all of
            // it held in memory.
            val texte = container.api.get("/api/export", JsonElement.serializer()).toString()
            context.contentResolver.openOutputStream(uri)!!.use { it.write(texte.toByteArray()) }
        }) { notifier.submitText(tr("Export enregistré", "Export saved"), null) {} }
    }
    val import = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        if (uri != null) send({
            // The whole file is read into memory and decoded as UTF-8.
            val texte = context.contentResolver.openInputStream(uri)!!.use { it.readBytes().decodeToString() }
            // The file must parse as a JSON object; anything else, such as an array or broken
            // text, becomes an ApiException 400 "import_invalide" whose localized message send
            // shows.
            val corps = runCatching { ApiClient.json.parseToJsonElement(texte).jsonObject }
                .getOrElse { throw ApiException(400, "import_invalide", tr("Ce fichier n'est pas un export Velmelio", "This file is not a Velmelio export"), null, null) }
            container.api.sendRequest("POST", "/api/import", corps, JsonElement.serializer(), true)
        }) {
            // restartRefresh makes the other screens load the imported data again.
            container.restartRefresh()
            notifier.submitText(context.getString(R.string.rgl_import_fait), null) {}
        }
    }
    // La corbeille d'abord, comme dans la feuille des données.
    val corbeille = remember { mutableStateOf(false) }
    // The flag shows the trash sheet, and its onBack clears it again.
    ListRow(stringResource(R.string.rgl_corbeille), icon = R.drawable.ic_corbeille) { corbeille.value = true }
    if (corbeille.value) CorbeilleScreen(container) { corbeille.value = false }
    // "export.json" is only the suggested name in the system picker.
    ListRow(stringResource(R.string.rgl_exporter), subtitle = stringResource(R.string.rgl_donnees_note)) { export.launch("export.json") }
    // The picker offers only files typed application/json.
    ListRow(stringResource(R.string.rgl_importer)) { import.launch(arrayOf("application/json")) }
    ListRow(stringResource(R.string.rgl_menage), subtitle = tr("Retire les tâches faites depuis plus de 30 jours", "Removes tasks done more than 30 days ago")) {
        send({ container.api.sendRequest("POST", "/api/menage", JsonObject(emptyMap()), Menage.serializer(), true) }) {
            container.restartRefresh()
            // The server's count of removed tasks, so 4 reads "4 tâche(s) retirée(s)".
            val n = (it as Menage).retirees
            notifier.submitText(tr("$n tâche(s) retirée(s)", "$n task(s) removed"), null) {}
        }
    }
}

/** Supprimer le compte : le mot SUPPRIMER (ou DELETE) tapé exactement, puis l'écran de connexion. */
@Composable
fun DeleteAccountScreen(container: AppContainer, navigator: NavController, contentPadding: PaddingValues) {
    val palette = AppTheme.LocalColors.current
    val focusManager = LocalFocusManager.current
    // The view model is remembered with this composition, so it survives recomposition but not
    // leaving the screen.
    val viewModel = remember { DeleteAccountViewModel(container) }
    val etat by viewModel.state.collectAsState()
    Column(Modifier.fillMaxSize().padding(contentPadding).verticalScroll(rememberScrollState()).padding(vertical = 16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(stringResource(R.string.sup_titre), Modifier.padding(horizontal = 20.dp), style = TextStyles.heading, color = palette.text)
        Text(stringResource(R.string.sup_continuer), Modifier.padding(horizontal = 20.dp), style = TextStyles.body, color = palette.soft)
        // Each keystroke stores the word and clears any earlier error, so a stale error disappears
        // as soon as the user types.
        OutlinedTextField(
            etat.mot, { mot -> viewModel.state.update { it.copy(mot = mot, erreur = null) } },
            Modifier.fillMaxWidth().padding(horizontal = 20.dp), singleLine = true,
            placeholder = { Text(tr("SUPPRIMER", "DELETE")) },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus(); viewModel.confirm() }),
        )
        etat.erreur?.let { Text(it.toTextInCompose(), Modifier.padding(horizontal = 20.dp), style = TextStyles.caption, color = palette.red) }
        // Enabled only when the state says canDelete and no request is in progress.
        dangerButton(stringResource(R.string.sup_definitif), etat.canDelete, etat.enCours) {
            // Clearing focus hides the keyboard first; the Done key takes the same path.
            focusManager.clearFocus()
            viewModel.confirm()
        }
        cancelButton(stringResource(R.string.annuler)) { navigator.goBack() }
    }
}
