/*
 * Saves a source form to the server. `run` turns the form state holders into parameters with
 * `buildSourceParams` and sends a POST when there is no source yet, or a PATCH addressed by id
 * when there is. It then stores the returned source in the screen model and calls `onDone` before
 * reporting the outcome. An edit either triggers a refresh or shows a saved message. A creation
 * either hands a redirect address to the caller or reports the first connection's result. Failures
 * land in `resultState` as a message with `false`, and the progress indicator is finished on every
 * path.
 */
package app.agenda3

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.cockpit.AppContainer
import app.donnees.api.encodePathSegment
import app.model.Utils.summaryText
import app.tasks.ScopedTextLauncher
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.launch
import si.velmelio.app.R
import app.donnees.api.ReponseSource
import app.donnees.api.Source

/**
 * Form fields arrive as `MutableState` holders, and `run` passes the holders themselves to
 * `buildSourceParams`.
 */
internal class SaveSourceJob(
    private val source: Source?,
    private val client: AppContainer,
    private val callbacks: ScreenModel,
    private val onDone: () -> Unit,
    private val messenger: ScopedTextLauncher,
    private val context: Context,
    private val onRedirect: (url: String, cle: String, portee: String?) -> Unit,
    private val sources: List<String>,
    private val draftName: String,
    private val nameState: MutableState<Any?>,
    private val urlState: MutableState<Any?>,
    private val kindState: MutableState<Any?>,
    private val tagsState: MutableState<Any?>,
    private val noteState: MutableState<Any?>,
    private val frequencyState: MutableState<Any?>,
    private val contactState: MutableState<Any?>,
    private val stepsState: MutableState<Any?>,
    private val formState: MutableState<Any?>,
    private val statusState: MutableState<Any?>,
    private val dueDateState: MutableState<Any?>,
    private val fallbackMessage: String,
    private val resultState: MutableState<Any?>,
    private val progressState: MutableState<Any?>
) {
    suspend fun run() {
        try {
            // A new source is created; an existing one is patched by its id.
            val reponse = if (source == null) {
                client.api.sendRequest("POST", "/api/sources", buildSourceParams(
                    source, draftName, nameState, urlState, kindState,
                    tagsState, noteState, frequencyState, contactState,
                    stepsState, formState, statusState,
                    dueDateState
                ), ReponseSource.serializer(), true)
            } else {
                client.api.sendRequest("PATCH", "/api/sources/${source.id.encodePathSegment()}",
                    buildSourceParams(
                        source, draftName, nameState, urlState, kindState,
                        tagsState, noteState, frequencyState, contactState,
                        stepsState, formState, statusState,
                        dueDateState
                    ), ReponseSource.serializer(), true
                )
            }
            // This runs before `onDone` and before any message, using whatever source the response
            // carries; that may be null, as the checks below allow.
            callbacks.upsertSource(reponse.source)
            onDone()
            if (source != null) {
                val saved = reponse.source
                // A refresh is launched only for a saved source that is active and not of type
                // "entrant". A null result, an inactive source or an incoming one gets the plain
                // saved message instead. Launching in `viewModelScope` detaches the refresh from
                // the coroutine running this job.
                if (saved != null && saved.type != "entrant" && saved.actif) {
                    val id = saved.id
                    callbacks.viewModelScope.launch { callbacks.refresh(id) }
                } else {
                    messenger.submitText(context.getString(R.string.cnx_source_enregistree), null, null)
                }
            } else {
                val saved = reponse.source
                val url = reponse.url
                if (url != null) {
                    // An incoming source answers its address: the caller shows it with the key to
                    // send (empty when missing) and the space it feeds.
                    onRedirect(url, saved?.cle ?: "", reponse.portee)
                } else {
                    // Without an address, the last connection decides the message. If it
                    // succeeded, its measures are summarised with the source's unit; otherwise its
                    // error is shown, or `cnx_inconnu` when there is no connection or no error
                    // text.
                    val branchement = saved?.dernier
                    val message = if (branchement != null && branchement.ok) {
                        context.getString(
                            R.string.cnx_branchee,
                            summaryText(true, branchement.mesures, null, null, saved?.unite, emptyList())
                        )
                    } else {
                        context.getString(
                            R.string.cnx_branchee_echec,
                            branchement?.erreur ?: context.getString(R.string.cnx_inconnu)
                        )
                    }
                    messenger.submitText(message, null, null)
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that stopping the caller is not reported as a save
            // error. This catch must come first because `CancellationException` is itself an
            // `Exception`.
            throw e
        } catch (e: Exception) {
            resultState.value = Pair(errorMessage(context, fallbackMessage, e), false)
        } finally {
            // Runs after success, failure and cancellation alike.
            finishProgress(progressState)
        }
    }

}
