/*
 * Shows snackbar messages, launching each one in its own coroutine in the given scope, and runs an
 * optional callback when the user taps the snackbar's action.
 */
package app.tasks

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** What the task actions call their message line. */
typealias MessageSink = ScopedTextLauncher

class ScopedTextLauncher(private val hote: SnackbarHostState, private val portee: CoroutineScope) {

    fun submitText(texte: String, detail: String?, onAction: (() -> Unit)?) {

        portee.launch {
            // detail is passed as the action label. A label makes the snackbar Long instead of
            // Short. onAction runs only on ActionPerformed, not on dismissal.
            if (hote.showSnackbar(texte, detail, duration = if (detail == null) SnackbarDuration.Short else SnackbarDuration.Long) == SnackbarResult.ActionPerformed) {
                onAction?.invoke()
            }
        }
    }
}
