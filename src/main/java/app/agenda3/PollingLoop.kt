package app.agenda3

import app.donnees.api.ListeSources
import app.tasks.toError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update

/** Tâches de fond de l'écran agenda : suivi des changements, chargement des sources
 *  et rafraîchissement toutes les 60 s. */
@OptIn(kotlinx.coroutines.FlowPreview::class)
class PollingLoop(
    private val viewModel: AgendaViewModel,
) {

    /** Relance un rafraîchissement à chaque changement, après 500 ms de calme. */
    suspend fun watchChanges() {
        // Debouncing means a burst of session updates within 500 ms triggers a single refresh, not
        // one per update.
        viewModel.container.currentSpace.drop(1)
            .debounce(500)
            .collect { viewModel.refresh() }
    }

    suspend fun runOnce() {
        try {
            val sources = viewModel.container.api.fetchGet("/api/sources", ListeSources.serializer()).sources
            viewModel.uiState.update { it.copy(sources = sources, erreur = null, actualisation = false) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            viewModel.uiState.update { it.copy(erreur = toError(e), actualisation = false) }
        } finally {
            // Cleared on success, failure and cancellation alike, so a later refresh is never
            // blocked.
            viewModel.refreshInProgress = false
        }
    }

    /**
     * Returns Nothing because the loop ends only when cancellation makes delay throw.
     */
    suspend fun tick(): Nothing {
        while (true) {
            delay(60_000)
            viewModel.refresh()
        }
    }
}
