/*
 * Saves the note, shares it to the given location, then posts a French-or-English confirmation
 * through the launcher and calls onMoved; if sharing or posting throws, the exception message is
 * posted instead.
 */
package app.assistant

import androidx.compose.runtime.MutableState
import app.donnees.api.ApiClient
import app.donnees.api.shareNote
import app.i18n.Greeting
import app.tasks.ScopedTextLauncher

suspend fun moveNote(
    api: ApiClient,
    noteId: String,
    locationId: String,
    locationName: String,
    launcher: ScopedTextLauncher,
    onMoved: () -> Unit,
    themeSlug: MutableState<String>,
    forceFireKey: MutableState<Int>,
    researchRequest: MutableState<String>,
) {
    // Runs before the try, so an exception from saving reaches the caller and is not posted.
    AssistantRepository.saveNote(themeSlug, forceFireKey, researchRequest, api, noteId, launcher)
    try {
        shareNote(api, noteId, locationId)
        // Location "flotte" gets a fixed display name; the English text repeats this check itself.
        val nomAffiche = if (locationId == "flotte") "la flotte" else locationName
        launcher.submitText(
            text = Greeting.localized(
                "Rangée dans $nomAffiche",
                "Moved to ${if (locationId == "flotte") "the fleet" else locationName}",
            ),
            onEcho = null,
            onOutcome = null,
        )
        onMoved()
    } catch (e: Exception) {
        // A null message posts an empty string.
        launcher.submitText(e.message ?: "", null, null)
    }
}
