/*
 * Runs one request through IndiceApi for indiceName, stores the result on owner, and emits a
 * one-line text outcome on owner.mutableEvents. Kind 0 fetches a source and summarises it against
 * the current space's pages. Any other kind fetches a probe and reports a status built from the
 * matching projet's link. Cancellation is rethrown, and any other Exception is emitted as an error
 * through toError.
 */
package app.agenda3

import app.cockpit.util.IndiceApi
import app.model.Utils.statusOf
import app.model.Utils.summaryText
import app.tasks.RawText
import app.tasks.toError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/** Runs one indice request and publishes its outcome as text. */
internal class IndiceLoader(
    private val kind: Int,
    private val owner: ProjectViewModel,
    private val indiceName: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = owner.container
        val api = repository.api
        val outcomeState = owner.mutableEvents
        try {
            if (kind == 0) {
                val source = IndiceApi.fetchSource(api, indiceName)
                // The source is stored before the summary is built, so an exception thrown by
                // summaryText still leaves it saved.
                owner.upsertSource(source.source)
                // With no current space or null pages, an empty list is passed.
                val pages = repository.currentSpace.value?.pages.orEmpty()
                val summary = summaryText(
                    succes = source.ok == true,
                    mesures = source.mesures,
                    erreur = source.erreur,
                    detail = source.avertissement,
                    slug = source.source?.projetId,
                    pages = pages,
                )
                outcomeState.tryEmit(RawText(summary))
            } else {
                val probe = IndiceApi.fetchProbe(api, indiceName)
                // The probe is stored under indiceName, so a name fetched again replaces its
                // earlier probe. update re-applies the copy if uiState changes concurrently.
                owner.uiState.update { it.copy(sondes = it.sondes + (indiceName to probe)) }
                val link = repository.currentSpace.value
                    ?.projets?.firstOrNull { it.id == indiceName }?.lien
                val status = statusOf(link, ConnexionComposables.points(probe))
                // A detail of "x" gives status.text + ", x"; an empty detail adds nothing.
                val extra = status.detail.let { if (it.isNotEmpty()) ", $it" else "" }
                outcomeState.tryEmit(RawText(status.text + extra))
            }
        } catch (err: CancellationException) {
            throw err // let cancellation propagate
        } catch (err: Exception) {
            outcomeState.tryEmit(toError(err))
        }
    }
}
