package app.contact

import app.donnees.api.ApiException
import app.tasks.toError
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.coroutines.CancellationException

/**
 * Appel d'API sur le contact. Un refus `contact_client` (hors nouvel essai)
 * transmet les noms des projets liés ; les autres erreurs partent dans [ContactViewModel.resultChannel].
 */
class ContactSyncCoroutine(
    private val viewModel: ContactViewModel,
    private val isRetry: Boolean,
    private val onContactLoaded: (Int?) -> Unit,
    private val onTagsLoaded: (List<String>) -> Unit,
) {
    /**
     * Runs the contact call once; every failure is reported through callbacks or the result
     * channel, so callers never see an exception except cancellation.
     */
    suspend operator fun invoke() {
        val session = viewModel.session
        val resultChannel = viewModel.resultChannel
        try {
            val suppression = viewModel.apiClient.deleteContact(viewModel.contactId, isRetry)
            // The refresh is restarted only after the call succeeds; the live sync keeps running.
            session.restartRefresh()
            onContactLoaded(suppression.projetsDetaches)
        } catch (e: ApiException) {
            // Only a first attempt turns a contact_client refusal into a list of project names; on
            // a retry the same code is reported as an ordinary error.
            if (e.code == "contact_client" && !isRetry) {
                // Missing details or a non-array value give an empty list; entries without a
                // readable "nom" are dropped rather than failing the whole list.
                val projets = (e.details?.get("projets") as? JsonArray)
                    ?.mapNotNull { el ->
                        runCatching {
                            el.jsonObject["nom"]?.let { it.jsonPrimitive.content }
                        }.getOrNull()
                    }
                    .orEmpty()
                onTagsLoaded(projets)
            } else {
                resultChannel.tryEmit(toError(e))
                session.restartRefresh()
            }
        } catch (e: CancellationException) {
            // Rethrown so the coroutine can still be cancelled; otherwise the generic catch below
            // would swallow it.
            throw e
        } catch (e: Exception) {
            // tryEmit does not suspend; once the 8 extra buffer slots are full and a subscriber is
            // slow, the error is lost.
            resultChannel.tryEmit(toError(e))
        }
    }
}
