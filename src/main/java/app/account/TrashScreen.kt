/*
 * Shows the trash as a bottom sheet. The items are fetched once into local state; a tap on one
 * asks the server to restore it, then removes that row locally, restarts the container's refresh
 * and names the item in a message. Until the list arrives a spinner shows, and an empty list shows
 * its own text.
 */
package app.account

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.cockpit.AppContainer
import app.donnees.api.Corbeille
import app.model.DateLabels
import app.tasks.toError
import app.tasks.toText
import app.theme2.AppTheme
import app.theme2.TextStyles
import app.ui.components.ListRow
import app.ui.components.LocalNotifier
import kotlinx.coroutines.launch
import si.velmelio.app.R

/** The trash (Réglages › Données): the deleted items, the latest first; a tap puts one back. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CorbeilleScreen(container: AppContainer, onBack: () -> Unit) {
    val palette = AppTheme.LocalColors.current
    val context = LocalContext.current
    val notifier = LocalNotifier.current
    val scope = rememberCoroutineScope()
    val corbeille = remember { mutableStateOf<Corbeille?>(null) }
    // Fetched once; on failure the value stays null, so the spinner keeps showing beside the error
    // message.
    LaunchedEffect(Unit) {
        runCatching { container.api.get("/api/corbeille", Corbeille.serializer()) }
            .onSuccess { corbeille.value = it }
            .onFailure { notifier.submitText(toError(it).toText(context), null) {} }
    }
    // A missing or blank title falls back to this text, both in the row and in the restore
    // message.
    val sansTitre = stringResource(R.string.rgl_corbeille_sans_titre)
    ModalBottomSheet(onDismissRequest = onBack) {
        Column(Modifier.verticalScroll(rememberScrollState()).padding(bottom = 24.dp)) {
            Text(stringResource(R.string.rgl_corbeille), Modifier.padding(horizontal = 20.dp, vertical = 8.dp), style = TextStyles.heading, color = palette.text)
            val c = corbeille.value
            // Null means still loading, an empty list gets its own text, otherwise the rows
            // follow.
            when {
                c == null -> Box(Modifier.fillMaxWidth().height(120.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                c.elements.isEmpty() -> Column(Modifier.padding(horizontal = 18.dp, vertical = 24.dp)) {
                    Text(stringResource(R.string.rgl_corbeille_vide), style = TextStyles.title, color = palette.text)
                    Text(stringResource(R.string.rgl_corbeille_vide_texte), Modifier.padding(top = 6.dp), style = TextStyles.caption, color = palette.soft)
                }
                else -> {
                    val today = DateLabels.today()
                    c.elements.forEachIndexed { index, element ->
                        val titre = element.titre?.takeIf { it.isNotBlank() } ?: sansTitre
                        // "projet" and "contact" get their own icons; any other type uses the done
                        // icon.
                        val icon = when (element.type) {
                            "projet" -> R.drawable.ic_projet
                            "contact" -> R.drawable.ic_contacts
                            else -> R.drawable.ic_termine
                        }
                        // The subtitle is the relative day of le when it parses, otherwise none;
                        // restaurable is passed on to ListRow.
                        ListRow(titre, icon, DateLabels.parseDate(element.le)?.let { DateLabels.relativeDay(it, today) }, element.restaurable) {
                            scope.launch {
                                runCatching { container.api.restoreFromTrash(element.id) }
                                    .onSuccess {
                                        // The restored item is dropped and total lowered by one,
                                        // working from the list captured at this composition
                                        // instead of fetching it again.
                                        corbeille.value = c.copy(total = c.total - 1, elements = c.elements - element)
                                        // The restored item must show up again in the other
                                        // screens, so their refresh restarts.
                                        container.restartRefresh()
                                        notifier.submitText(context.getString(R.string.rgl_remis, titre), null) {}
                                    }
                                    .onFailure { notifier.submitText(toError(it).toText(context), null) {} }
                            }
                        }
                        // Dividers go only between rows, none after the last.
                        if (index < c.elements.lastIndex) HorizontalDivider(Modifier.padding(horizontal = 20.dp), color = palette.border)
                    }
                    // The note states how many days the server keeps deleted items.
                    Text(stringResource(R.string.rgl_corbeille_note, c.retenuJours), Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                        style = TextStyles.caption, color = palette.soft)
                }
            }
        }
    }
}
