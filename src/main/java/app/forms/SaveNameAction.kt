package app.forms

import androidx.compose.runtime.MutableState
import app.model.Page
import storage.AppPreferences
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class SaveNameAction(
    private val project: Page,
    private val store: AppPreferences,
    private val nameState: MutableState<String?>,
    private val pageId: String,
) : () -> Unit {
    /**
     * Writes "cible" only when the edited value differs from the page's current target, so closing
     * without changes sends nothing.
     */
    override fun invoke() {
        val value = nameState.value
        if (value != project.getTarget()) {
            store.appearance.updatePage(
                project,
                buildJsonObject { put("cible", nameState.value) },
                null,
                null,
                ObjectiveRefreshHandler(store, pageId),
            )
        }
    }
}

/** Ferme le dialogue puis envoie le choix pour la page. */
class CloseAndNotifyAction(
    private val store: AppPreferences,
    private val project: Page,
    private val pageId: String,
    private val dialogState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        dialogState.value = false
        // The dialog is closed before the event is sent, so it is hidden even if handling the
        // choice shows something else.
        store.onEvent(PageChoice(project.id, pageId))
    }
}
