package app.agenda3

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.cockpit.AppContainer
import app.net.encodePath
import app.sources.summaryText
import app.tasks.ScopedTextLauncher
import app.ui.handlers.ScreenModel
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.launch
import si.velmelio.app.R
import app.donnees.api.ResponseSource
import app.donnees.api.Source

/**
 * Saves the source form and reports the outcome; progress is always finished, even on failure.
 */
internal class SaveSourceJob(
    private val source: Source?,
    private val client: AppContainer,
    private val callbacks: ScreenModel,
    private val onDone: () -> Unit,
    private val messenger: ScopedTextLauncher,
    private val context: Context,
    private val onRedirect: (raison: String, chemin: String, permanent: Boolean) -> Unit,
    private val sources: List<String>,
    private val draftName: String,
    private val nameState: MutableState<String>,
    private val urlState: MutableState<String>,
    private val kindState: MutableState<String>,
    private val tagsState: MutableState<String>,
    private val noteState: MutableState<String>,
    private val frequencyState: MutableState<String>,
    private val contactState: MutableState<String>,
    private val stepsState: MutableState<String>,
    private val formState: MutableState<String>,
    private val statusState: MutableState<String>,
    private val dueDateState: MutableState<String>,
    private val fallbackMessage: String,
    private val resultState: MutableState<Pair<String, Boolean>?>,
    private val progressState: MutableState<String?>
) {
    suspend fun run() {
        try {
            // A new source is created; an existing one is patched by its id.
            val reponse = if (source == null) {
                client.api.post(buildSourceParams(
                    source, draftName, nameState, urlState, kindState,
                    tagsState, noteState, frequencyState, contactState,
                    stepsState, formState, statusState,
                    dueDateState
                ))
            } else {
                client.api.request<ResponseSource>("PATCH", "/api/sources/${encodePath(source.id)}",
                    buildSourceParams(
                        source, draftName, nameState, urlState, kindState,
                        tagsState, noteState, frequencyState, contactState,
                        stepsState, formState, statusState,
                        dueDateState
                    )
                )
            }
            // The saved source is handed to the screen before onDone, whichever branch ran.
            callbacks.setForeground(reponse.source)
            onDone()
            if (source != null) {
                val saved = reponse.source
                // An existing source is refreshed only when it is active and not of type
                // "entrant"; otherwise only a confirmation text is shown.
                if (saved != null && saved.type != "entrant" && saved.actif) {
                    val id = saved.id
                    // The refresh runs in the screen model's scope, so it outlives this job.
                    callbacks.viewModelScope.launch { callbacks.refresh(id) }
                } else {
                    messenger.submitText(context.getString(R.string.cnx_source_enregistree), null, null)
                }
            } else {
                val saved = reponse.source
                val raison = reponse.raison
                if (raison != null) {
                    // When the server gives a reason, the caller redirects; a missing path is
                    // passed as an empty string.
                    onRedirect(raison, saved?.chemin ?: "", reponse.scope)
                } else {
                    val branchement = saved?.branchement
                    // A new source reports its connection result: measures on success, else the
                    // server error or a generic unknown message.
                    val message = if (branchement != null && branchement.ok) {
                        context.getString(
                            R.string.cnx_branchee,
                            summaryText(true, branchement.mesures, null, null, saved?.unite, sources)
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
            // Cancellation is rethrown so the coroutine stops instead of showing it as a save
            // error.
            throw e
        } catch (e: Exception) {
            // Any other failure becomes a non-success result message, falling back to
            // fallbackMessage.
            resultState.value = Pair(errorMessage(context, fallbackMessage, e), false)
        } finally {
            // Runs after success, failure and cancellation alike.
            finishProgress(progressState)
        }
    }

}
