package app.forms

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.donnees.api.ApiClient
import app.model.Milestone
import app.model.Page
import app.theme2.LocalColorPalette
import app.theme2.TextStyles
import i18n.tr
import kotlinx.serialization.json.jsonObject

/** A roadmap page: its milestones by date, each deleted with Undo, and the form adding one. */
@Composable
fun RoadmapPage(page: Page, vm: PageViewModel) {
    val colors = LocalColorPalette.current
    page.jalons.sortedBy { it.start ?: it.end ?: "" }.forEach { j ->
        Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("${j.title} · ${j.start.orEmpty()} → ${j.end.orEmpty()}", Modifier.weight(1f), style = TextStyles.body, color = colors.text)
            TextButton({ vm.deleteElement(page, ApiClient.json.encodeToJsonElement(Milestone.serializer(), j).jsonObject, tr("Jalon supprimé", "Milestone deleted")) }) { Text("✕") }
        }
    }
    MilestoneForm(page, vm)
}

/** The new milestone's fields: a title is required, and the start comes no later than the end. */
@Composable
fun MilestoneForm(page: Page, vm: PageViewModel) {
    val titre = remember(page.id) { mutableStateOf("") }
    val debut = remember(page.id) { mutableStateOf("") }
    val fin = remember(page.id) { mutableStateOf("") }
    val erreur = remember(page.id) { mutableStateOf<String?>(null) }
    val titreRequis = tr("Un titre est requis", "A title is required")
    val ordre = tr("La fin précède le début", "The end comes before the start")
    Column(Modifier.padding(top = 12.dp)) {
        OutlinedTextField(titre.value, { titre.value = it }, Modifier.fillMaxWidth(), label = { Text(tr("Jalon", "Milestone")) }, singleLine = true)
        Row {
            OutlinedTextField(debut.value, { debut.value = it }, Modifier.weight(1f), label = { Text(tr("Début", "Start")) }, singleLine = true)
            OutlinedTextField(fin.value, { fin.value = it }, Modifier.weight(1f), label = { Text(tr("Fin", "End")) }, singleLine = true)
        }
        erreur.value?.let { Text(it, color = LocalColorPalette.current.red, style = TextStyles.caption) }
        TextButton({
            val d = debut.value.trim().ifEmpty { null }
            val f = fin.value.trim().ifEmpty { null }
            erreur.value = when {
                titre.value.isBlank() -> titreRequis
                d != null && f != null && d > f -> ordre
                else -> null
            }
            if (erreur.value == null) {
                vm.addElement(page, ApiClient.json.encodeToJsonElement(Milestone.serializer(), Milestone(title = titre.value.trim(), start = d, end = f)).jsonObject
                    .let { kotlinx.serialization.json.JsonObject(it - "id") })
                titre.value = ""; debut.value = ""; fin.value = ""
            }
        }) { Text(tr("Ajouter le jalon", "Add the milestone")) }
    }
}
