package app.ui3

import a.localized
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
import app.model.AppLanguage
import app.model.DateLabels
import app.model.FormatUtils
import app.model.today
import app.donnees.api.Tache
import app.tasks.LocalMessages
import app.tasks.choiceDialog
import app.tasks.currentRepository
import app.tasks.dateDialog
import app.tasks.memberDialog
import app.tasks.textDialog
import si.velmelio.app.R
import app.tasks2.DetailDialog
import app.tasks2.TaskViewModel
import app.theme2.LocalColorPalette
import app.theme2.TextStyles
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

object ComposeDialogs {

    @Composable
    fun taskDetail(
        tache: Tache,
        vm: TaskViewModel,
    ) {
        val colors = LocalColorPalette.current
        val etat by currentRepository().etat.collectAsState()
        val equipe = etat?.equipe
        val focusManager = LocalFocusManager.current
        val aujourdhui = today()
        val echeance = tache.echeance
        val heure = tache.heure

        // Keyed on tache.id so that opening another task starts from that task's text instead of
        // keeping the previous one's edits.
        var titre by rememberSaveable(tache.id) { mutableStateOf(tache.titre) }
        var notes by rememberSaveable(tache.id) { mutableStateOf(tache.notes) }
        // Focus is plain remember, not saveable: after recreation the fields start unfocused and
        // so accept outside changes again.
        var titreFocused by remember { mutableStateOf(false) }
        var notesFocused by remember { mutableStateOf(false) }

        // Follow outside changes only while the field is not being edited
        LaunchedEffect(tache.titre) {
            // Skipping the copy while focused keeps a remote edit of the title from overwriting
            // what the user is typing; once focus leaves, the next change of tache.titre is taken
            // again.
            if (!titreFocused) titre = tache.titre
        }
        LaunchedEffect(tache.notes) {
            if (!notesFocused) notes = tache.notes
        }

        // Save the last typed text when the screen goes away
        val dernierTexte by rememberUpdatedState(Pair(titre, notes))
        DisposableEffect(vm) {
            // rememberUpdatedState makes onDispose read the title and notes of the latest
            // composition, not those captured when the effect started, so text typed since the
            // last focus loss is still saved.
            onDispose { vm.enregistrerTexte(dernierTexte.first, dernierTexte.second) }
        }

        var dialog by remember { mutableStateOf<DetailDialog?>(null) }
        var rappelDate by remember { mutableStateOf<LocalDate?>(null) }
        var resultats by remember { mutableStateOf<List<Tache>?>(null) }
        var livrableLibelle by remember { mutableStateOf("") }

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
                    done = tache.estFaite(),
                    onToggle = { vm.basculerFaite() },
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
                            titreFocused = it.isFocused
                            // Losing focus saves both fields together, so the title and notes are
                            // always written as one pair.
                            if (!it.isFocused) vm.enregistrerTexte(titre, notes)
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

            // Picking a property row only sets dialog; the matching dialog is drawn by the when
            // block after the column.
            taskProperties(tache, etat, vm, resultats, { resultats = null }) { dialog = it }
            taskTeam(tache, vm, equipe) { dialog = DetailDialog.RESPONSABLE }
            taskActions(tache, vm)
            section(stringResource(R.string.tache_notes)) {
                BasicTextField(
                    value = notes,
                    onValueChange = { notes = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged {
                            notesFocused = it.isFocused
                            if (!it.isFocused) vm.enregistrerTexte(titre, notes)
                        },
                    textStyle = TextStyles.body.copy(color = colors.text),
                    cursorBrush = SolidColor(colors.accent)
                )
            }

            // memoire
            val now = Instant.now()
            val zone = ZoneId.systemDefault()
            val faitePar = tache.faitePar
            val modifiePar = tache.modifiePar
            val creePar = tache.creePar
            val creeLeBrut = tache.creeLe
            // An unparseable creation timestamp gives an empty date rather than an exception; the
            // sentence then reads "Created on ." with nothing between.
            val creeLe = if (creeLeBrut != null) {
                runCatching {
                    DateLabels.format(Instant.parse(creeLeBrut).atZone(zone).toLocalDate())
                }.getOrNull() ?: ""
            } else {
                ""
            }
            val jours = FormatUtils.daysSince(tache.modifieLe, now)
            // Only a zero day count reads as "today"; any other value, including one, goes through
            // the plural "days ago" form.
            val ilYa = if (jours == 0L) {
                localized("aujourd'hui", "today")
            } else {
                localized("il y a $jours jours", "$jours days ago")
            }
            var mem = if (equipe == null) {
                localized("Créée le $creeLe. Modifiée $ilYa.", "Created on $creeLe. Changed $ilYa.")
            } else {
                // Only a "service" source or one starting with "jeton:" is named in the line; any
                // other source value is left out of the text.
                val source = tache.source?.takeIf { it == "service" || it.startsWith("jeton:") }
                val via = if (source != null) {
                    localized(", avec le " + FormatUtils.sourceLabel(source), ", with the " + FormatUtils.sourceLabel(source))
                } else {
                    ""
                }
                localized(
                    "Créée le $creeLe${FormatUtils.byLine(equipe, creePar)}$via. Modifiée $ilYa${FormatUtils.byLine(equipe, modifiePar)}.",
                    "Created on $creeLe${FormatUtils.byLine(equipe, creePar)}$via. Changed $ilYa${FormatUtils.byLine(equipe, modifiePar)}."
                )
            }
            // "Done by" is added only for a task whose statut is exactly "fait" and that has a
            // faitePar, and only when team data is loaded.
            if (equipe != null && tache.statut == "fait" && faitePar != null) {
                mem += localized(" Faite par ${equipe.nomDe(faitePar)}.", " Done by ${equipe.nomDe(faitePar)}.")
            }
            Text(
                text = mem,
                modifier = Modifier.padding(start = 16.dp, top = 14.dp, end = 16.dp),
                color = colors.textDim,
                style = TextStyles.bodySmall
            )
            if (equipe != null) {
                teamActivity(vm, equipe)
            }
        }

        // At most one dialog shows at a time; each one's dismiss callback resets dialog to null.
        when (dialog) {
            null -> {}
            DetailDialog.ECHEANCE -> {
                dateDialog(
                    stringResource(R.string.tache_echeance),
                    DateLabels.parse(echeance),
                    { dialog = null }
                ) { vm.setEcheance(it) }
            }
            DetailDialog.PAS_AVANT -> {
                dateDialog(
                    stringResource(R.string.tache_pas_avant),
                    DateLabels.parse(tache.pasAvant),
                    { dialog = null }
                ) { vm.setPasAvant(it) }
            }
            DetailDialog.PROJET -> {
                val projets = remember(etat) { etat?.let { FormatUtils.projets(it) } ?: emptyList() }
                choiceDialog(
                    tache.projet,
                    projets,
                    { dialog = null },
                    null,
                    { nom, couleur -> vm.creerProjet(nom, couleur) }
                ) { vm.setProjet(tache, it) }
            }
            DetailDialog.RESPONSABLE -> {
                memberDialog(
                    tache.responsable,
                    equipe?.membres ?: emptyList(),
                    equipe?.moi,
                    { dialog = null },
                    false,
                    null
                ) { vm.setResponsable(it) }
            }
            DetailDialog.DUREE -> {
                val invalide = stringResource(R.string.tache_duree_invalide)
                val messages = LocalMessages.current
                textDialog(
                    stringResource(R.string.detail_duree_estimee),
                    { dialog = null },
                    stringResource(R.string.tache_duree_minutes),
                    initial = tache.dureeMinutes?.toString() ?: ""
                ) { texte, fermer ->
                    if (vm.setDuree(texte)) fermer() else messages.afficher(invalide)
                }
            }
            DetailDialog.HEURE -> {
                val invalide = stringResource(R.string.detail_heure_invalide)
                val messages = LocalMessages.current
                textDialog(
                    stringResource(R.string.detail_heure),
                    { dialog = null },
                    stringResource(R.string.detail_hhmm),
                    heure ?: "",
                    stringResource(R.string.detail_heure_exemple)
                ) { texte, fermer ->
                    if (vm.setHeure(texte)) fermer() else messages.afficher(invalide)
                }
            }
            DetailDialog.RAPPEL_JOUR -> {
                dateDialog(
                    stringResource(R.string.detail_rappel_le_jour),
                    DateLabels.parse(echeance) ?: aujourdhui,
                    { dialog = null },
                    false
                ) {
                    rappelDate = it
                    // Choosing the day does not close the flow: it moves on to the time step,
                    // which reads rappelDate.
                    dialog = DetailDialog.RAPPEL_HEURE
                }
            }
            DetailDialog.RAPPEL_HEURE -> {
                val invalide = stringResource(R.string.detail_rappel_invalide)
                val messages = LocalMessages.current
                textDialog(
                    stringResource(R.string.detail_rappel_l_heure),
                    { dialog = null },
                    stringResource(R.string.detail_hhmm),
                    initial = heure ?: "09:00"
                ) { texte, fermer ->
                    if (vm.setRappel(rappelDate, texte)) fermer() else messages.afficher(invalide)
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
                    // The dialog closes whatever name was entered, since creerAgent's outcome is
                    // not checked.
                    fermer()
                }
            }
            DetailDialog.ATTENTE -> {
                val aucune = stringResource(R.string.f5_aucune_tache_mots)
                val messages = LocalMessages.current
                textDialog(
                    stringResource(R.string.f5_elle_attend_quelle),
                    { dialog = null },
                    stringResource(R.string.f5_quelques_mots),
                    confirmLabel = stringResource(R.string.f5_chercher)
                ) { mots, fermer ->
                    val trouvees = FormatUtils.chercher(etat, tache, mots)
                    // An empty search keeps the dialog open with a message; any match stores the
                    // results for taskProperties and closes it.
                    if (trouvees.isEmpty()) {
                        messages.afficher(aucune)
                    } else {
                        resultats = trouvees
                        fermer()
                    }
                }
            }
            DetailDialog.JOURS -> {
                val invalide = stringResource(R.string.f5_jours_invalides)
                val messages = LocalMessages.current
                val titreJours = stringResource(R.string.f5_quels_jours)
                val libelle = stringResource(R.string.f5_jours_semaine)
                val noms = ArrayList<String>()
                // Day numbers start at 1, so number n maps to list index n - 1; numbers outside
                // the list are dropped, e.g. [1, 3, 9] gives only the first and third names.
                for (numero in tache.recurrence?.jours ?: emptyList()) {
                    val liste = if (AppLanguage.isEnglish) FormatUtils.dayNamesEn else FormatUtils.dayNamesFr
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
                    if (vm.setJours(texte)) fermer() else messages.afficher(invalide)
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
                    // The deliverable is added with the label from the first step, and the dialog
                    // closes without checking the value.
                    fermer()
                }
            }
        }
    }
}
