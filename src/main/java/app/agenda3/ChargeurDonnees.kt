/*
 * Starts three independent coroutines in the given scope, and each one fetches one resource from
 * the API and stores it in its own MutableState. The requests run at the same time, so the order
 * in which they finish and update their states is not fixed. Each failure is reported separately,
 * so one load can call onError up to three times.
 */
package app.agenda3

import android.content.Context
import androidx.compose.runtime.MutableState
import app.cockpit.AppContainer
import app.donnees.api.AbonnementAgenda
import app.donnees.api.InfosCapture
import app.donnees.api.ListeAbonnements
import app.donnees.api.VueEquipe
import app.tasks.ScopedTextLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Charge les abonnements, l'adresse de capture et l'équipe, chacun dans sa propre coroutine.
 *  Un échec est signalé via [messages], puis [onError] est appelé. */
fun AppContainer.chargerDonnees(
    scope: CoroutineScope,
    abonnements: MutableState<List<AbonnementAgenda>?>,
    infosCapture: MutableState<InfosCapture?>,
    equipe: MutableState<VueEquipe?>,
    context: Context,
    messages: ScopedTextLauncher,
    onError: () -> Unit
) {
    scope.launch {
        runCatching { api.fetchGet("/api/agenda/abonnements", ListeAbonnements.serializer()).abonnements }
            .onSuccess { abonnements.value = it }
            .onFailure {
                showError(it, context, messages, null, null)
                // This runs after every failed request, not once per load, and the matching state
                // keeps its previous value.
                onError()
            }
    }
    scope.launch {
        runCatching { api.fetchGet("/api/capture/adresse", InfosCapture.serializer()) }
            .onSuccess { infosCapture.value = it }
            .onFailure {
                showError(it, context, messages, null, null)
                onError()
            }
    }
    scope.launch {
        runCatching { api.fetchGet("/api/equipe", VueEquipe.serializer()) }
            .onSuccess { equipe.value = it }
            .onFailure {
                showError(it, context, messages, null, null)
                onError()
            }
    }
}
