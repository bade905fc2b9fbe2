/*
 * Starts agenda synchronisation in a new coroutine and passes every argument through unchanged, so
 * this function returns before the work finishes.
 */
package app.agenda3

import android.content.Context
import androidx.compose.runtime.MutableState
import app.cockpit.AppContainer
import app.ui.composants.Messages
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Lance la synchronisation de l'abonnement dans [scope]. */
fun synchroniser(
    scope: CoroutineScope,
    container: AppContainer,
    messages: Messages,
    champ: String,
    valeur: String,
    questions: MutableState<List<Pair<String, List<String>>>>,
    context: Context
) {
    // Nothing waits for this job, so callers cannot tell when synchronisation ends.
    scope.launch { synchroniserAgenda(container, messages, champ, valeur, questions, context) }
}
