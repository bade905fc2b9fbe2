package app.forms

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Alignment
import app.model.DateLabels
import app.model.ReportUtils
import app.model.formatPct
import app.theme2.LocalColorPalette
import app.theme2.TextStyles
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.model.LigneBudget
import app.model.Page
import i18n.tr
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * A budget page: per month the expenses, income and net of the running lines (yearly amounts
 * count a twelfth), this year's one-off lines, the payments of the next 60 days, and the lines,
 * each with its next occurrence; a line opens its form, ✕ deletes it (with Undo).
 */
@Composable
fun BudgetPage(page: Page, contexte: PageContexte) {
    val colors = LocalColorPalette.current
    val today = contexte.aujourdhui
    val totaux = ReportUtils.buildBudgetSummary(page.lignes, today)
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp).background(colors.surface, RoundedCornerShape(12.dp)).padding(12.dp)) {
        Chiffre(tr("Dépenses / mois", "Expenses / month"), euros(totaux.expenses))
        Chiffre(tr("Revenus / mois", "Income / month"), euros(totaux.income))
        Chiffre(tr("Net / mois", "Net / month"), euros(totaux.net))
        if (totaux.oneOffExpenses != 0.0 || totaux.oneOffIncome != 0.0)
            Chiffre(tr("Ponctuel ${today.year}", "One-off ${today.year}"), "−${euros(totaux.oneOffExpenses)} · +${euros(totaux.oneOffIncome)}")
    }
    if (totaux.upcoming.isNotEmpty()) {
        Text(tr("Prochaines échéances", "Upcoming"), Modifier.padding(top = 8.dp, bottom = 4.dp), style = TextStyles.label, color = colors.soft)
        totaux.upcoming.forEach { l ->
            val date = ReportUtils.nextOccurrence(l, today)?.let { DateLabels.formatShortDate(it) + " · " }.orEmpty()
            Text("$date${l.libelle} · ${signe(l)}${euros(l.montant)}", style = TextStyles.caption, color = colors.text)
        }
    }
    Text(tr("Lignes", "Lines"), Modifier.padding(top = 12.dp, bottom = 4.dp), style = TextStyles.label, color = colors.soft)
    page.lignes.forEach { l ->
        Row(Modifier.fillMaxWidth().clickable { contexte.ouvrir(LineItem(page.id, l.id)) }.padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(listOf(l.libelle, l.categorie).filter { it.isNotEmpty() }.joinToString(" · "), style = TextStyles.body, color = colors.text)
                val prochaine = ReportUtils.nextOccurrence(l, today)
                Text("${signe(l)}${euros(l.montant)} ${frequence(l.frequence)}" +
                    (prochaine?.let { tr(" · prochaine : ", " · next: ") + DateLabels.formatShortDate(it) } ?: ""),
                    style = TextStyles.caption, color = if (l.sens == "revenu") colors.green else colors.soft)
            }
            TextButton({ contexte.vm.deleteElement(page, page.elementBrut(l.id), tr("Ligne supprimée", "Line deleted")) }) { Text("✕") }
        }
    }
    TextButton({ contexte.ouvrir(LineItem(page.id, null)) }) { Text(tr("+ Ajouter une ligne", "+ Add a line")) }
}

@Composable
private fun Chiffre(libelle: String, valeur: String) {
    val colors = LocalColorPalette.current
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
        Text(libelle, Modifier.weight(1f), style = TextStyles.caption, color = colors.soft)
        Text(valeur, style = TextStyles.body, color = colors.text)
    }
}

private fun euros(v: Double): String = formatPct(v, if (v == Math.floor(v)) 0 else 2) + " €"

private fun signe(l: LigneBudget): String = if (l.sens == "revenu") "+" else "−"

private fun frequence(f: String): String = when (f) { "an" -> tr("par an", "a year"); "unique" -> tr("une fois", "once"); else -> tr("par mois", "a month") }

/**
 * A budget line's form (new when [line] is null): label (required), expense or income, amount
 * (a comma or a dot; unreadable or negative counts 0), category (with the categories of the
 * budget pages), frequency, start no later than the end, note.
 */
@Composable
fun BudgetLineForm(page: Page, line: LigneBudget?, contexte: PageContexte, fermer: () -> Unit) {
    val isNew = line == null
    val libelle = remember { mutableStateOf(line?.libelle ?: "") }
    val sens = remember { mutableStateOf(line?.sens ?: "depense") }
    val montant = remember { mutableStateOf(FormRules.formatNumber(line?.montant)) }
    val categorie = remember { mutableStateOf(line?.categorie ?: "") }
    val frequence = remember { mutableStateOf(line?.frequence ?: "mois") }
    // Only a new line starts today by default.
    val debut = remember { mutableStateOf(line?.date ?: if (isNew) contexte.aujourdhui.toString() else "") }
    val fin = remember { mutableStateOf(line?.fin ?: "") }
    val note = remember { mutableStateOf(line?.note ?: "") }
    val erreur = remember { mutableStateOf<String?>(null) }
    val categories = remember(contexte.pages) {
        contexte.pages.filter { it.genre == "budget" }.flatMap { p -> p.lignes.map { it.categorie } }.filter { it.isNotEmpty() }.toSortedSet().toList()
    }
    val libelleRequis = tr("Un libellé est requis", "A label is required")
    val save = {
        erreur.value = if (libelle.value.isBlank()) libelleRequis else FormRules.dateError(debut.value, fin.value)
        if (erreur.value == null) {
            val valeurs = JsonObject(mapOf(
                "libelle" to JsonPrimitive(libelle.value.trim()), "sens" to JsonPrimitive(sens.value),
                "montant" to JsonPrimitive(FormRules.parseNumber(montant.value)?.takeIf { it >= 0 } ?: 0.0),
                "categorie" to JsonPrimitive(categorie.value.trim()), "frequence" to JsonPrimitive(frequence.value),
                "date" to (debut.value.trim().ifEmpty { null }?.let(::JsonPrimitive) ?: JsonNull),
                "fin" to (fin.value.trim().ifEmpty { null }?.let(::JsonPrimitive) ?: JsonNull),
                "note" to JsonPrimitive(note.value.trim()),
            ))
            if (line == null) contexte.vm.addElement(page, valeurs) else contexte.vm.updateElement(page, line.id, valeurs)
            fermer()
        }
    }
    FormWidgets.formDialog(if (isNew) tr("Nouvelle ligne", "New line") else tr("Ligne de budget", "Budget line"), fermer,
        { FormWidgets.footer(isNew, fermer, save) { if (line != null) contexte.vm.deleteElement(page, page.elementBrut(line.id), tr("Ligne supprimée", "Line deleted")) } }) {
        ChampsLigne(categories, libelle, sens, montant, categorie, frequence, debut, fin, note)
        FormWidgets.errorText(erreur.value)
    }
}

/** The budget line's fields. */
@Composable
fun ChampsLigne(
    categories: List<String>,
    libelle: androidx.compose.runtime.MutableState<String>,
    sens: androidx.compose.runtime.MutableState<String>,
    montant: androidx.compose.runtime.MutableState<String>,
    categorie: androidx.compose.runtime.MutableState<String>,
    frequence: androidx.compose.runtime.MutableState<String>,
    debut: androidx.compose.runtime.MutableState<String>,
    fin: androidx.compose.runtime.MutableState<String>,
    note: androidx.compose.runtime.MutableState<String>,
) {
    FormWidgets.textInputField(tr("Libellé", "Label"), libelle)
    FormWidgets.labeledField(tr("Sens", "Direction")) {
        FormWidgets.optionSelector(listOf("depense" to tr("Dépense", "Expense"), "revenu" to tr("Revenu", "Income")), sens.value) { sens.value = it }
    }
    FormWidgets.fieldRow(
        { FormWidgets.textInputField(tr("Montant", "Amount"), montant, "0", KeyboardType.Decimal, modifier = Modifier.weight(1f)) },
        { FormWidgets.textInputField(tr("Catégorie", "Category"), categorie, modifier = Modifier.weight(1f)) },
    )
    // The categories already used that match what is typed, eight at most.
    val suggestions = categories.filter { it != categorie.value && (categorie.value.isEmpty() || it.contains(categorie.value, true)) }.take(8)
    if (suggestions.isNotEmpty()) {
        FlowRow(Modifier.padding(vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            suggestions.forEach { c -> FormWidgets.chip(c, false) { categorie.value = c } }
        }
    }
    FormWidgets.labeledField(tr("Fréquence", "Frequency")) {
        FormWidgets.optionSelector(listOf("mois" to tr("Par mois", "Monthly"), "an" to tr("Par an", "Yearly"), "unique" to tr("Une fois", "Once")),
            frequence.value) { frequence.value = it }
    }
    FormWidgets.fieldRow(
        { FormWidgets.dateField(tr("Début", "Start"), debut, Modifier.weight(1f)) },
        { FormWidgets.dateField(tr("Fin", "End"), fin, Modifier.weight(1f)) },
    )
    FormWidgets.textInputField(tr("Note", "Note"), note, singleLine = false)
}
