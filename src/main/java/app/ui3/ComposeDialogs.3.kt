/*
 * Builds the task detail screen as one composable: an editable title and notes, the property, team
 * and action sections, a history line, and at most one dialog at a time. Title and notes are local
 * drafts keyed by task id. They follow the stored task only while unfocused and go to
 * `vm.editTitle` on blur and when the screen is disposed. The sections open a dialog by setting
 * `dialog`, and the `when` at the end renders it. Each confirm either writes through `vm` or moves
 * on to a follow-up dialog (day then hour for reminders, label then value for deliverables,
 * repetition then days). The ATTENTE and BLOCAGE search fills `resultats` and `pourBlocage`, which
 * `taskProperties` reads back.
 */
package app.ui3

import i18n.tr as localized
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.AccessMessages
import app.model.DateLabels
import app.tasks2.InputParser
import app.donnees.api.Tache
import app.tasks.choiceDialog
import app.tasks.getContainer
import app.ui.components.LocalNotifier
import app.tasks.dateDialog
import app.tasks.memberDialog
import app.tasks.textDialog
import si.velmelio.app.R
import app.tasks2.DetailDialog
import app.tasks2.FieldUpdateAction
import app.tasks2.TaskActionHandler
import app.tasks2.TaskViewModel
import app.theme2.AppTheme
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import app.theme2.TextStyles
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

object ComposeDialogs {

    /**
     * Must run inside composition; `tache` is the snapshot shown on this pass, and every edit is
     * sent to `vm` rather than to `tache`.
     */
    @Composable
    fun taskDetail(
        tache: Tache,
        vm: TaskViewModel,
    ) {
        val colors = AppTheme.LocalColors.current
        // Recomposes whenever the current space emits; a null space makes `equipe` null, which
        // hides team activity and switches the history line to its team-less wording.
        val etat by getContainer().currentSpace.collectAsState()
        val equipe = etat?.equipe
        val focusManager = LocalFocusManager.current
        // Read on every recomposition; used only as the fallback day of the reminder date picker.
        val aujourdhui = DateLabels.today()
        val echeance = tache.echeance
        val heure = tache.heure

        // Keyed on `tache.id`, so opening another task resets both drafts, while the same task
        // keeps its typed text across configuration changes.
        var titre by rememberSaveable(tache.id) { mutableStateOf(tache.titre) }
        var notes by rememberSaveable(tache.id) { mutableStateOf(tache.notes.orEmpty()) }
        // The focus flags are plain `remember`, so after recreation they start false until the
        // field reports focus again.
        var titreFocused by remember { mutableStateOf(false) }
        var notesFocused by remember { mutableStateOf(false) }

        // Follow outside changes only while the field is not being edited
        LaunchedEffect(tache.titre) {
            // Reruns each time the stored title changes, but skips the copy while the user is
            // typing so a remote update cannot overwrite the draft; an update that arrives during
            // editing is not reapplied after blur.
            if (!titreFocused) titre = tache.titre
        }
        LaunchedEffect(tache.notes) {
            if (!notesFocused) notes = tache.notes.orEmpty()
        }

        // Save the last typed text when the screen goes away
        val dernierTexte by rememberUpdatedState(Pair(titre, notes))
        DisposableEffect(vm) {
            // Passes `true` here, while the focus-loss saves below pass `false`.
            onDispose { vm.editTitle(dernierTexte.first, dernierTexte.second, true) }
        }

        // Null means no dialog; because this single state drives the `when` below, opening one
        // dialog replaces any other.
        var dialog by remember { mutableStateOf<DetailDialog?>(null) }
        // Holds the day chosen in RAPPEL_JOUR until RAPPEL_HEURE confirms it together with the
        // typed time.
        var rappelDate by remember { mutableStateOf<LocalDate?>(null) }
        // Null means no search results are shown; `taskProperties` receives the list and a
        // callback that sets it back to null.
        var resultats by remember { mutableStateOf<List<Tache>?>(null) }
        // Carries the label from the first deliverable step to the second, where it also serves as
        // the dialog title.
        var livrableLibelle by remember { mutableStateOf("") }
        // The search of ATTENTE and BLOCAGE fills resultats; this says which field a pick sets.
        var pourBlocage by remember { mutableStateOf(false) }

        // `imePadding` keeps the focused field above the keyboard, and the bottom padding adds 32
        // dp on top of the navigation bar inset so the last text can scroll clear of it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .imePadding()
                .padding(bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() + 32.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 2.dp, end = 16.dp, bottom = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                doneCheckbox(
                    done = tache.fait,
                    onToggle = { vm.toggleDone() },
                    modifier = Modifier.padding(top = 5.dp)
                )
                BasicTextField(
                    value = titre,
                    onValueChange = { nouveau ->
                        if (nouveau.contains('\n')) focusManager.clearFocus() else titre = nouveau
                    },
                    modifier = Modifier
                        .weight(1f)
                        .padding(vertical = 1.dp)
                        .onFocusChanged {
                            // Saves only on a focused-to-unfocused transition; the flag is tested
                            // before it is updated, so the first callback, which reports no focus,
                            // does not save.
                            if (titreFocused && !it.isFocused) vm.editTitle(titre, notes, false)
                            titreFocused = it.isFocused
                        },
                    textStyle = TextStyles.title.copy(
                        color = colors.text,
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = (-0.22).sp,
                        lineHeight = 28.6.sp
                    ),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                    cursorBrush = SolidColor(colors.accent)
                )
            }

            // The last lambda opens whichever dialog a property row asks for; the one before it
            // clears the search results once they have been used or dismissed.
            taskProperties(tache, etat, vm, resultats, pourBlocage, { resultats = null }) { dialog = it }
            // The first callback opens the responsible picker and the trailing one opens the
            // agent-creation dialog.
            taskTeam(tache, vm, equipe, { dialog = DetailDialog.RESPONSABLE }) { dialog = DetailDialog.AGENT }
            taskActions(tache, vm) { dialog = it }
            section(stringResource(R.string.tache_notes)) {
                BasicTextField(
                    value = notes,
                    onValueChange = { notes = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged {
                            // Same transition rule as the title, and it sends both drafts so
                            // neither field's pending text is lost.
                            if (notesFocused && !it.isFocused) vm.editTitle(titre, notes, false)
                            notesFocused = it.isFocused
                        },
                    textStyle = TextStyles.body.copy(color = colors.text),
                    cursorBrush = SolidColor(colors.accent)
                )
            }

            // memoire
            val now = Instant.now()
            val zone = ZoneId.systemDefault()
            val faitePar = tache.faitPar
            val modifiePar = tache.majPar
            val creePar = tache.creePar
            val creeLeBrut = tache.cree
            // Parses `cree` as an ISO-8601 instant and converts it to a local day in the system
            // zone; a missing or unparsable value gives an empty string instead of throwing.
            val creeLe = if (creeLeBrut != null) {
                runCatching {
                    DateLabels.formatDayMonth(Instant.parse(creeLeBrut).atZone(zone).toLocalDate())
                }.getOrNull() ?: ""
            } else {
                ""
            }
            // Counts the days since `maj`; a count of 0 selects the "today" wording, and any other
            // count is inserted into the "days ago" phrase.
            val jours = AccessMessages.daysSince(tache.maj, now)
            val ilYa = if (jours == 0L) {
                localized("aujourd'hui", "today")
            } else {
                localized("il y a $jours jours", "$jours days ago")
            }
            // Declared `var` because the "done by" sentence may be appended after it.
            var mem = if (equipe == null) {
                localized("Créée le $creeLe. Modifiée $ilYa.", "Created on $creeLe. Changed $ilYa.")
            } else {
                // Only the value "service" or a value starting with "jeton:" adds the "with the …"
                // clause; any other `creeVia`, or null, leaves it out.
                val source = tache.creeVia?.takeIf { it == "service" || it.startsWith("jeton:") }
                val via = if (source != null) {
                    localized(", avec le " + AccessMessages.describeSource(source), ", with the " + AccessMessages.describeSource(source))
                } else {
                    ""
                }
                // The user phrases from `formatByUser` are joined straight after the date and the
                // day count with no separator, so any spacing must come from that helper.
                localized(
                    "Créée le $creeLe${AccessMessages.formatByUser(equipe, creePar)}$via. Modifiée $ilYa${AccessMessages.formatByUser(equipe, modifiePar)}.",
                    "Created on $creeLe${AccessMessages.formatByUser(equipe, creePar)}$via. Changed $ilYa${AccessMessages.formatByUser(equipe, modifiePar)}."
                )
            }
            // The "done by" sentence needs all three conditions: a team, status "fait", and a
            // recorded `faitPar`.
            if (equipe != null && tache.statut == "fait" && faitePar != null) {
                mem += localized(" Faite par ${equipe.labelFor(faitePar)}.", " Done by ${equipe.labelFor(faitePar)}.")
            }
            Text(
                text = mem,
                modifier = Modifier.padding(start = 16.dp, top = 14.dp, end = 16.dp),
                color = colors.soft,
                style = TextStyles.bodySmall
            )
            if (equipe != null) {
                teamActivity(vm, equipe)
            }
        }

        // Rendered after the column so the screen content stays composed beneath it. Each branch's
        // dismiss callback sets `dialog` back to null.
        when (dialog) {
            null -> {}
            // The picker starts on the parsed due date, and the chosen date is passed to a
            // `TaskActionHandler` built with 1.
            DetailDialog.ECHEANCE -> {
                dateDialog(
                    stringResource(R.string.tache_echeance),
                    DateLabels.parseDate(echeance),
                    { dialog = null }
                ) { TaskActionHandler(vm, 1)(it) }
            }
            DetailDialog.PAS_AVANT -> {
                dateDialog(
                    stringResource(R.string.tache_pas_avant),
                    DateLabels.parseDate(tache.reveil),
                    { dialog = null }
                ) { TaskActionHandler(vm, 2)(it) }
            }
            DetailDialog.PROJET -> {
                // Rebuilt only when the space changes; with no space the list is empty, but the
                // dialog still receives the callback that creates a project.
                val projets = remember(etat) { etat?.let { AccessMessages.buildTaskRows(it) }.orEmpty().map { it.id to it.name } }
                choiceDialog(
                    tache.projetId,
                    projets,
                    { dialog = null },
                    stringResource(R.string.tache_espace),
                    { nom, couleur -> vm.creerProjet(nom, couleur) }
                ) { vm.setField(JsonPrimitive(it), "projetId") }
            }
            DetailDialog.RESPONSABLE -> {
                // Without a team, the member list is empty and no current member is passed.
                memberDialog(
                    tache.responsable,
                    equipe?.personnes ?: emptyList(),
                    equipe?.moi,
                    { dialog = null },
                    true,
                    null
                ) { TaskActionHandler(vm, 0)(it) }
            }
            DetailDialog.DUREE -> {
                // `stringResource` and `LocalNotifier.current` are composable reads, so they are
                // taken here; the confirm lambda is not composable and cannot call them.
                val invalide = stringResource(R.string.tache_duree_invalide)
                val messages = LocalNotifier.current
                textDialog(
                    stringResource(R.string.detail_duree_estimee),
                    { dialog = null },
                    stringResource(R.string.tache_duree_minutes),
                    initial = tache.duree?.toString() ?: ""
                ) { texte, fermer ->
                    InputParser(messages, invalide, vm, 0)(texte, null)
                    // The dialog closes whatever the text was; the notifier and the invalid-input
                    // message are handed to `InputParser` along with the text.
                    fermer()
                }
            }
            DetailDialog.HEURE -> {
                val invalide = stringResource(R.string.detail_heure_invalide)
                val messages = LocalNotifier.current
                textDialog(
                    stringResource(R.string.detail_heure),
                    { dialog = null },
                    stringResource(R.string.detail_hhmm),
                    heure ?: "",
                    stringResource(R.string.detail_heure_exemple)
                ) { texte, fermer ->
                    InputParser(messages, invalide, vm, 1)(texte, null)
                    fermer()
                }
            }
            // Opens on the due date, or on today when the task has none or the date does not
            // parse.
            DetailDialog.RAPPEL_JOUR -> {
                dateDialog(
                    stringResource(R.string.detail_rappel_le_jour),
                    DateLabels.parseDate(echeance) ?: aujourdhui,
                    { dialog = null },
                    false
                ) {
                    // Does not save anything yet; it stores the day and swaps this dialog for the
                    // time entry.
                    rappelDate = it
                    dialog = DetailDialog.RAPPEL_HEURE
                }
            }
            DetailDialog.RAPPEL_HEURE -> {
                val invalide = stringResource(R.string.detail_rappel_invalide)
                val messages = LocalNotifier.current
                textDialog(
                    stringResource(R.string.detail_rappel_l_heure),
                    { dialog = null },
                    stringResource(R.string.detail_hhmm),
                    initial = heure ?: "09:00"
                ) { texte, fermer ->
                    if (vm.setRappel(rappelDate, texte)) fermer() else messages.submitText(invalide, null) {}
                }
            }
            DetailDialog.AGENT -> {
                textDialog(
                    stringResource(R.string.f5_quel_agent),
                    { dialog = null },
                    stringResource(R.string.f5_nom_court),
                    hint = stringResource(R.string.f5_nom_court_indice)
                ) { nom, fermer ->
                    vm.creerAgent(nom)
                    fermer()
                }
            }
            DetailDialog.ATTENTE, DetailDialog.BLOCAGE -> {
                // One dialog serves both fields; the flag is recorded with the results so a later
                // pick in `taskProperties` sets the right one.
                val blocage = dialog == DetailDialog.BLOCAGE
                val aucune = stringResource(R.string.f5_aucune_tache_mots)
                val messages = LocalNotifier.current
                textDialog(
                    stringResource(R.string.f5_elle_attend_quelle),
                    { dialog = null },
                    stringResource(R.string.f5_quelques_mots),
                    confirmLabel = stringResource(R.string.f5_chercher)
                ) { mots, fermer ->
                    val trouvees = chercher(etat, tache, mots)
                    // When nothing matches, the dialog stays open and shows a notice so the user
                    // can try other words.
                    if (trouvees.isEmpty()) {
                        messages.submitText(aucune, null) {}
                    } else {
                        resultats = trouvees
                        pourBlocage = blocage
                        fermer()
                    }
                }
            }
            DetailDialog.JOURS -> {
                val invalide = stringResource(R.string.f5_jours_invalides)
                val messages = LocalNotifier.current
                val titreJours = stringResource(R.string.f5_quels_jours)
                val libelle = stringResource(R.string.f5_jours_semaine)
                val noms = ArrayList<String>()
                // Weekday numbers are treated as 1-based, and `getOrNull` drops any number outside
                // the list. For example, days [1, 3] prefill the first and third abbreviations
                // separated by a space.
                for (numero in tache.recurrence?.jours ?: emptyList()) {
                    // `localized("fr", "en")` returning "en" is how the current language is
                    // detected to choose the abbreviation list.
                    val liste = if (localized("fr", "en") == "en") AccessMessages.weekdaysAbbrEn else AccessMessages.weekdaysAbbrFr
                    val nom = liste.getOrNull(numero - 1)
                    if (nom != null) {
                        noms.add(nom)
                    }
                }
                textDialog(
                    titreJours,
                    { dialog = null },
                    libelle,
                    noms.joinToString(" "),
                    stringResource(R.string.f5_jours_indice)
                ) { texte, fermer ->
                    InputParser(messages, invalide, vm, 2)(texte, null)
                    fermer()
                }
            }
            DetailDialog.LIVRABLE -> {
                textDialog(
                    stringResource(R.string.f5_un_livrable),
                    { dialog = null },
                    stringResource(R.string.f5_ce_que_c_est),
                    hint = stringResource(R.string.f5_livrable_indice),
                    confirmLabel = stringResource(R.string.f5_suivant)
                ) { texte, _ ->
                    livrableLibelle = texte
                    dialog = DetailDialog.LIVRABLE_VALEUR
                }
            }
            DetailDialog.LIVRABLE_VALEUR -> {
                textDialog(
                    livrableLibelle,
                    { dialog = null },
                    stringResource(R.string.f5_livrable_valeur),
                    confirmLabel = stringResource(R.string.f5_ajouter)
                ) { valeur, fermer ->
                    vm.ajouterLivrable(livrableLibelle, valeur)
                    fermer()
                }
            }
            DetailDialog.STATUT -> {
                // The current status is preselected, and the chosen key goes to a
                // `FieldUpdateAction` built with 2.
                choiceDialog(tache.statut, STATUTS.map { it to statusLabel(it) }, { dialog = null }, stringResource(R.string.tache_statut), null) {
                    FieldUpdateAction(vm, it, 2)()
                }
            }
            DetailDialog.PRIORITE -> {
                // The leading null option lets the user clear the priority.
                choiceDialog(tache.priorite, listOf(null, "haute", "moyenne", "basse").map { it to priorityLabel(it) }, { dialog = null },
                    stringResource(R.string.tache_priorite), null) { FieldUpdateAction(vm, it, 1)() }
            }
            DetailDialog.REPETITION -> {
                val certains = stringResource(R.string.f5_certains_jours)
                val presets = AccessMessages.recurrenceOptions
                val cle = AccessMessages.recurrenceKey(tache.recurrence)
                // A recurrence that is none of the presets reads as "some days".
                val actuelle = if (presets.any { AccessMessages.recurrenceKey(it.first) == cle }) cle else "jours"
                val options = presets.map { AccessMessages.recurrenceKey(it.first) to it.second } + ("jours" to certains)
                choiceDialog(actuelle, options, { dialog = null }, stringResource(R.string.tache_repetition), null) { choisie ->
                    if (choisie == "jours") dialog = DetailDialog.JOURS
                    else vm.setField(presets.first { AccessMessages.recurrenceKey(it.first) == choisie }.first?.let { AccessMessages.recurrenceToMap(it) } ?: JsonNull, "recurrence")
                }
            }
            DetailDialog.JALON -> {
                // Recomputed when the space or the task's project changes; a "none" entry with a
                // null key is placed first so the milestone can be cleared.
                val jalons = remember(etat, tache.projetId) { jalonsDe(etat, tache.projetId) }
                choiceDialog(tache.jalonId, listOf<Pair<String?, String>>(null to stringResource(R.string.aucun)) + jalons, { dialog = null },
                    stringResource(R.string.detail_jalon), null) { FieldUpdateAction(vm, it, 0)() }
            }
            DetailDialog.VISIBILITE -> {
                // Any non-null `perso` counts as private; the stored value itself is not shown.
                choiceDialog(if (tache.perso != null) "perso" else null,
                    listOf(null to stringResource(R.string.f5_toute_equipe), "perso" to stringResource(R.string.f5_moi_seul_perso)),
                    { dialog = null }, stringResource(R.string.f5_visible_par), null) {
                    // Making the task private stores the user's own member id, or the literal
                    // "moi" when there is no team.
                    vm.setField(if (it == null) JsonNull else JsonPrimitive(equipe?.moi ?: "moi"), "perso")
                }
            }
        }
    }
}
