package app.tasks

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.donnees.api.Personne
import app.model.DateLabels
import app.theme2.AppTheme
import app.theme2.TextStyles
import i18n.tr
import si.velmelio.app.R
import java.time.LocalDate

/** A dialog with one text field; [onConfirm] gets the text and a way to close the dialog. */
@Composable
fun textDialog(
    title: String,
    onDismiss: () -> Unit,
    label: String,
    initial: String = "",
    hint: String? = null,
    confirmLabel: String? = null,
    onConfirm: (String, () -> Unit) -> Unit,
) {
    var texte by remember(title) { mutableStateOf(initial) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            OutlinedTextField(texte, { texte = it }, label = { Text(label) }, singleLine = true,
                supportingText = hint?.let { { Text(it) } })
        },
        confirmButton = { TextButton({ onConfirm(texte.trim(), onDismiss) }) { Text(confirmLabel ?: stringResource(R.string.dialogue_ok)) } },
        dismissButton = { TextButton(onDismiss) { Text(stringResource(R.string.annuler)) } },
    )
}

/** Picks a day: today, tomorrow, next week, or one typed as YYYY-MM-DD; [clearable] offers "none". */
@Composable
fun dateDialog(title: String, initial: LocalDate?, onDismiss: () -> Unit, clearable: Boolean = true, onPick: (LocalDate?) -> Unit) {
    var texte by remember { mutableStateOf(initial?.toString() ?: "") }
    val aujourdhui = DateLabels.today()
    // Closed first, so a pick that opens a next step (the reminder's time) keeps it open.
    fun choisir(d: LocalDate?) {
        onDismiss()
        onPick(d)
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column {
                for ((libelle, jour) in listOf(
                    tr("Aujourd'hui", "Today") to aujourdhui,
                    tr("Demain", "Tomorrow") to aujourdhui.plusDays(1),
                    tr("Dans une semaine", "In a week") to aujourdhui.plusWeeks(1),
                )) {
                    choiceRow(libelle, jour == initial) { choisir(jour) }
                }
                if (clearable) choiceRow(stringResource(R.string.aucune), initial == null) { choisir(null) }
                OutlinedTextField(texte, { texte = it }, label = { Text(tr("Date (AAAA-MM-JJ)", "Date (YYYY-MM-DD)")) }, singleLine = true)
            }
        },
        confirmButton = {
            TextButton({ DateLabels.parseDate(texte.trim())?.let { choisir(it) } }) { Text(stringResource(R.string.dialogue_ok)) }
        },
        dismissButton = { TextButton(onDismiss) { Text(stringResource(R.string.annuler)) } },
    )
}

/** Picks one of [options] (value to label); the current one is ticked; [onCreate] adds a field to make a new one. */
@Composable
fun choiceDialog(
    current: String?,
    options: List<Pair<String?, String>>,
    onDismiss: () -> Unit,
    title: String?,
    onCreate: ((String, String?) -> Unit)?,
    onPick: (String?) -> Unit,
) {
    var nouveau by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = title?.let { { Text(it) } },
        text = {
            Column(Modifier.heightIn(max = 420.dp).verticalScroll(rememberScrollState())) {
                for ((valeur, libelle) in options) {
                    choiceRow(libelle, valeur == current) {
                        onDismiss()
                        if (valeur != current) onPick(valeur)
                    }
                }
                if (onCreate != null) {
                    OutlinedTextField(nouveau, { nouveau = it }, label = { Text(tr("Nouveau…", "New…")) }, singleLine = true)
                }
            }
        },
        confirmButton = {
            if (onCreate != null) TextButton({
                if (nouveau.isNotBlank()) {
                    onCreate(nouveau.trim(), null)
                    onDismiss()
                }
            }) { Text(tr("Créer", "Create")) }
        },
        dismissButton = { TextButton(onDismiss) { Text(stringResource(R.string.annuler)) } },
    )
}

/** Picks a member of the team ("me" first); [allowNone] adds "free". */
@Composable
fun memberDialog(
    current: String?,
    members: List<Personne>,
    me: String?,
    onDismiss: () -> Unit,
    allowNone: Boolean,
    title: String?,
    onPick: (String?) -> Unit,
) {
    val options = buildList<Pair<String?, String>> {
        if (allowNone) add(null to tr("Libre", "Free"))
        members.filter { !it.parti }.sortedBy { if (it.id == me) 0 else 1 }.forEach {
            add(it.id to if (it.id == me) tr("Moi (${it.nom})", "Me (${it.nom})") else it.nom)
        }
    }
    choiceDialog(current, options, onDismiss, title ?: stringResource(R.string.tache_responsable), null) { onPick(it) }
}

@Composable
private fun choiceRow(libelle: String, coche: Boolean, onClick: () -> Unit) {
    val palette = AppTheme.LocalColors.current
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp)) {
        Text((if (coche) "✓ " else "") + libelle, style = TextStyles.body, color = if (coche) palette.accent else palette.text)
    }
}
