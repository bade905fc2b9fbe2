/*
 * Bundles saveNote's six arguments into one object, so the save can be started later with a single
 * suspend call.
 */
package app.assistant

import androidx.compose.runtime.MutableState
import app.donnees.api.ApiClient
import app.tasks.ScopedTextLauncher

/**
 * Appelle [saveNote] avec les valeurs reçues.
 */
class AssistantSyncTask(private val title: MutableState<Any?>, private val noteId: MutableState<Any?>, private val scope: MutableState<Any?>, private val state: ApiClient, private val snackbar: String, private val onOpenNote: ScopedTextLauncher) {
    /**
     * saveNote receives the MutableState holders themselves, not snapshots of their values.
     */
    suspend fun run() {
        saveNote(title, noteId, scope, state, snackbar, onOpenNote)
    }
}
