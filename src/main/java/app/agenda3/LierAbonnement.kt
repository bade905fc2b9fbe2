/*
 * Runs the agenda linking call in a new coroutine in the given scope and returns at once.
 */
package app.agenda3

import android.content.Context
import app.cockpit.AppContainer
import app.tasks.ScopedTextLauncher
import app.theme2.ColorPalette
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Lance la liaison de l'agenda dans [scope]. */
fun lier(
    scope: CoroutineScope,
    container: AppContainer,
    context: Context,
    couleurs: ColorPalette,
    messages: ScopedTextLauncher
) {
    // Cancelling the scope also cancels this linking job.
    scope.launch { lierAgenda(container, context, couleurs, messages) }
}
