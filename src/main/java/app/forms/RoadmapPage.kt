package app.forms

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import app.model.Milestone
import app.model.Page
import app.model.ReportUtils
import app.model.Timeline
import app.model.TimelineBar
import app.theme2.ColorPalette
import app.theme2.LocalColorPalette
import app.theme2.TextStyles
import i18n.tr
import java.time.LocalDate
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * A roadmap page: the timeline of its milestones (a bar opens its milestone), the milestones by
 * date (a tap edits one, ✕ deletes it with Undo), "+ Jalon" and the steps proposed from a template.
 */
@Composable
fun RoadmapPage(page: Page, contexte: PageContexte) {
    val colors = LocalColorPalette.current
    val projet = contexte.etat.projets.firstOrNull { it.id == page.projetId }
    val timeline = ReportUtils.buildTimeline(listOf(projet to page.jalons.map { it to page }), contexte.aujourdhui)
    if (timeline != null) RoadmapTimeline(timeline, colors) { contexte.ouvrir(Jalon(page.id, it.id)) }
    page.jalons.sortedBy { it.start ?: it.end ?: "" }.forEach { j ->
        Row(Modifier.fillMaxWidth().clickable { contexte.ouvrir(Jalon(page.id, j.id)) }.padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("${j.title} · ${j.start.orEmpty()} → ${j.end.orEmpty()}", Modifier.weight(1f), style = TextStyles.body,
                color = if (j.status == "fait") colors.soft else colors.text)
            TextButton({ contexte.vm.deleteElement(page, page.elementBrut(j.id), tr("Jalon supprimé", "Milestone deleted")) }) { Text("✕") }
        }
    }
    Row {
        TextButton({ contexte.ouvrir(Jalon(page.id, null)) }) { Text(tr("+ Jalon", "+ Milestone")) }
        TextButton({ contexte.ouvrir(ChoisirEtapes(page.id)) }) { Text(tr("Proposer des étapes", "Suggest steps")) }
    }
}

/**
 * The timeline (what the fleet's compiled timeline shows): month marks and their labels, one line
 * per lane with its bars (green done, red late), and today's line and label.
 */
@Composable
fun RoadmapTimeline(timeline: Timeline, colors: ColorPalette, onOpen: (Milestone) -> Unit) {
    BoxWithConstraints(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        val trackStart = 8f
        val trackW = maxWidth.value - 16f
        Canvas(Modifier.matchParentSize()) {
            timeline.months.forEach { m ->
                val x = (trackStart + m.value.toFloat() * trackW).dp.toPx()
                drawLine(colors.border, Offset(x, 0f), Offset(x, size.height), 1.dp.toPx())
            }
            val t = (trackStart + timeline.todayPosition.toFloat() * trackW).dp.toPx()
            drawLine(colors.accent, Offset(t, 0f), Offset(t, size.height), 2.dp.toPx())
        }
        Column(Modifier.fillMaxWidth().padding(top = 30.dp, bottom = 18.dp)) {
            timeline.rows.forEach { row ->
                row.lanes.forEachIndexed { i, lane ->
                    Box(Modifier.fillMaxWidth().height(if (i > 0) 28.dp else 30.dp)) {
                        lane.forEach { bar -> TimelineBarItem(bar, (bar.start.toFloat() * trackW + trackStart), bar.length.toFloat() * trackW, colors) { onOpen(bar.milestone) } }
                    }
                }
            }
        }
        TimelineLabelsContent(0f, false, timeline, colors)(this)
        Text(tr("Aujourd'hui", "Today"), Modifier.align(Alignment.BottomStart).offset((timeline.todayPosition.toFloat() * trackW + trackStart + 5f).dp, (-2).dp),
            color = colors.accent, style = TextStyles.labelSmall)
    }
}

/** A milestone's bar at [x] dp, [w] dp wide, and its title after it. */
@Composable
private fun TimelineBarItem(bar: TimelineBar, x: Float, w: Float, colors: ColorPalette, onClick: () -> Unit) {
    val couleur = when {
        bar.milestone.status == "fait" -> colors.green
        bar.late -> colors.red
        else -> colors.accent
    }
    Row(Modifier.offset(x.dp).clickable(onClick = onClick).padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.width(w.dp).height(14.dp).background(couleur, RoundedCornerShape(4.dp)))
        Text(" " + bar.milestone.title, style = TextStyles.labelSmall, color = colors.text, maxLines = 1, softWrap = false)
    }
}

/**
 * A milestone's form (new when [jalon] is null): title (required), start and end (the end no
 * earlier than the start), status and note.
 */
@Composable
fun MilestoneForm(page: Page, jalon: Milestone?, contexte: PageContexte, fermer: () -> Unit) {
    val isNew = jalon == null
    val titre = remember { mutableStateOf(jalon?.title ?: "") }
    val debut = remember { mutableStateOf(jalon?.start ?: "") }
    val fin = remember { mutableStateOf(jalon?.end ?: "") }
    val statut = remember { mutableStateOf(jalon?.status ?: "prevu") }
    val note = remember { mutableStateOf(jalon?.note ?: "") }
    val erreur = remember { mutableStateOf<String?>(null) }
    val titreRequis = tr("Un titre est requis", "A title is required")
    val save = {
        erreur.value = if (titre.value.isBlank()) titreRequis else FormRules.dateError(debut.value, fin.value)
        if (erreur.value == null) {
            fun date(s: MutableState<String>) = s.value.trim().ifEmpty { null }?.let(::JsonPrimitive) ?: JsonNull
            val valeurs = JsonObject(mapOf(
                "titre" to JsonPrimitive(titre.value.trim()), "debut" to date(debut), "fin" to date(fin),
                "statut" to JsonPrimitive(statut.value), "note" to JsonPrimitive(note.value.trim()),
            ))
            if (jalon == null) contexte.vm.addElement(page, valeurs) else contexte.vm.updateElement(page, jalon.id, valeurs)
            fermer()
        }
    }
    FormWidgets.formDialog(if (isNew) tr("Nouveau jalon", "New milestone") else tr("Jalon", "Milestone"), fermer,
        { FormWidgets.footer(isNew, fermer, save) { if (jalon != null) contexte.vm.deleteElement(page, page.elementBrut(jalon.id), tr("Jalon supprimé", "Milestone deleted")) } }) {
        ChampsJalon(titre, debut, fin, statut, note)
        FormWidgets.errorText(erreur.value)
    }
}

/** The milestone's fields. */
@Composable
fun ChampsJalon(titre: MutableState<String>, debut: MutableState<String>, fin: MutableState<String>, statut: MutableState<String>, note: MutableState<String>) {
    FormWidgets.textInputField(tr("Titre", "Title"), titre)
    FormWidgets.fieldRow(
        { FormWidgets.dateField(tr("Début", "Start"), debut, Modifier.weight(1f)) },
        { FormWidgets.dateField(tr("Fin", "End"), fin, Modifier.weight(1f)) },
    )
    FormWidgets.labeledField(tr("Statut", "Status")) {
        FormWidgets.optionSelector(listOf("prevu" to tr("Prévu", "Planned"), "en_cours" to tr("En cours", "In progress"), "fait" to tr("Fait", "Done")),
            statut.value) { statut.value = it }
    }
    FormWidgets.textInputField(tr("Note", "Note"), note, singleLine = false)
}

/** The templates' kinds, with their labels. */
private fun categories() = listOf(
    "saas" to "SaaS", "site" to tr("Site", "Website"), "ecom" to tr("E-commerce", "E-commerce"), "autre" to tr("Autre", "Other"),
)

/** Steps proposed from a template: the kind of the space is chosen first; a kind opens its steps. */
@Composable
fun ProposeStepsSheet(page: Page, contexte: PageContexte, fermer: () -> Unit) {
    val type = contexte.etat.projets.firstOrNull { it.id == page.projetId }?.type
    val actuel = if (type != null && ReportUtils.defaultPhases.containsKey(type)) type else "autre"
    FormWidgets.formDialog(tr("Proposer des étapes", "Suggest steps"), fermer, { TextButton(fermer) { Text(tr("Annuler", "Cancel")) } }) {
        FormWidgets.hintText(tr("Quel genre de projet ?", "What kind of project?"))
        FormWidgets.optionSelector(categories(), actuel) { contexte.ouvrir(Etapes(page.id, it)) }
    }
}

/** The steps of template [categorie] after the page's last milestone, added on confirmation. */
@Composable
fun AddStepsDialog(page: Page, categorie: String, contexte: PageContexte, fermer: () -> Unit) {
    val etapes = remember(page.id, categorie) { proposedSteps(page.jalons, categorie, contexte.aujourdhui) }
    FormWidgets.confirmDialog(tr("Ajouter des étapes", "Add steps"), etapes.joinToString("\n") { "${it.title} · ${it.start} → ${it.end}" },
        tr("Ajouter ${etapes.size} étapes", "Add ${etapes.size} steps"), fermer) {
        contexte.vm.addElements(page, etapes.map {
            JsonObject(mapOf("titre" to JsonPrimitive(it.title), "debut" to JsonPrimitive(it.start), "fin" to JsonPrimitive(it.end), "statut" to JsonPrimitive(it.status)))
        }, tr("${etapes.size} jalons ajoutés", "${etapes.size} milestones added"))
    }
}

/**
 * The steps of template [categorie] ("autre" when it has none), one after the other from today,
 * or from the day after the latest milestone end when that end is today or later.
 */
fun proposedSteps(jalons: List<Milestone>, categorie: String, today: LocalDate): List<Milestone> {
    var debut = today
    val derniere = jalons.mapNotNull { app.model.DateLabels.parseDate(it.end) }.maxOrNull()
    if (derniere != null && !derniere.isBefore(debut)) debut = derniere.plusDays(1)
    val gabarit = ReportUtils.defaultPhases[categorie] ?: ReportUtils.defaultPhases.getValue("autre")
    return gabarit.map { (titre, jours) ->
        val fin = debut.plusDays(jours - 1L)
        Milestone(title = titre, start = debut.toString(), end = fin.toString()).also { debut = fin.plusDays(1) }
    }
}

/** Adds [elements] to [page] one after the other, then says [message]. */
fun PageViewModel.addElements(page: Page, elements: List<JsonObject>, message: String) {
    launch {
        elements.forEach { ApiRequests.addElement(repository.api, page.id, it) }
        repository.restartRefresh()
        showMessage(message)
    }
}
