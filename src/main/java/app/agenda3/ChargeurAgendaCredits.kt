package app.agenda3

import androidx.compose.runtime.MutableState
import app.cockpit.AppContainer
import app.donnees.api.AgendaGoogle
import app.donnees.api.Credits
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Charge l'agenda Google et les crédits, chacun dans sa propre coroutine ; un échec est ignoré. */
fun AppContainer.chargerAgendaCredits(
    scope: CoroutineScope,
    agendaGoogle: MutableState<AgendaGoogle?>,
    credits: MutableState<Credits?>
) {
    // A failure shows no message and leaves the previous value in place, so the state stays null
    // until a request succeeds.
    scope.launch { runCatching { api.fetchGet("/api/agenda/google", AgendaGoogle.serializer()) }.onSuccess { agendaGoogle.value = it } }
    scope.launch { runCatching { api.fetchGet("/api/credits", Credits.serializer()) }.onSuccess { credits.value = it } }
}
