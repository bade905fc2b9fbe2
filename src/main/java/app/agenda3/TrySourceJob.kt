/*
 * Test-runs a source form without saving it. The form is posted to the try endpoint, and the
 * outcome is written to `resultState` as a text with a success flag. Unlike the save job, this job
 * updates no screen model and has no progress state.
 */
package app.agenda3

import android.content.Context
import androidx.compose.runtime.MutableState
import app.cockpit.AppContainer
import app.model.Utils.summaryText
import kotlin.coroutines.cancellation.CancellationException
import si.velmelio.app.R
import app.donnees.api.MesureSource
import app.donnees.api.ReponseSource
import app.donnees.api.ReponseSource as ResponseSource
import app.donnees.api.Source

internal class TrySourceJob(
    private val client: AppContainer,
    private val tagOptions: List<String>,
    private val context: Context,
    private val fallbackMessage: String,
    private val source: Source?,
    private val draftName: String,
    private val titleState: MutableState<Any?>,
    private val urlState: MutableState<Any?>,
    private val typeState: MutableState<Any?>,
    private val textState: MutableState<Any?>,
    private val noteState: MutableState<Any?>,
    private val contactState: MutableState<Any?>,
    private val stepsState: MutableState<Any?>,
    private val dueState: MutableState<Any?>,
    private val prioritiesState: MutableState<Any?>,
    private val statusState: MutableState<Any?>,
    private val ownerState: MutableState<Any?>,
    private val resultState: MutableState<Any?>,
) {
    suspend fun run() {
        try {
            // This is always a POST, even when editing an existing source; `source` only feeds the
            // parameters.
            val reponse = client.api.sendRequest("POST", "/api/sources/essayer",
                buildSourceParams(
                    source, draftName, titleState, urlState, typeState, textState, noteState,
                    contactState, stepsState, dueState, prioritiesState, statusState, ownerState
                ), ReponseSource.serializer(), true
            )
            // A missing `ok` counts as failure, just like `false`. The server's error text is
            // preferred over the fallback.
            if (reponse.ok != true) {
                resultState.value = Pair(reponse.erreur ?: fallbackMessage, false)
            } else {
                // Measures without a unit take the one typed in the form, if any.
                val measures = reponse.mesures.map { m ->
                    if (m.unite == null && (textState.value as String).isNotBlank())
                        // Example: a measure with no unit and typed text "  kWh " becomes one with
                        // unit "kWh", keeping its key, value and day. A measure that already has a
                        // unit is left unchanged.
                        MesureSource(m.cle, m.valeur, (textState.value as String).trim(), m.jour)
                    else m
                }
                // No unit argument is passed here because units now sit on each measure. The
                // server's warning is included in the summary.
                val resume = summaryText(true, measures, null, reponse.avertissement, null, emptyList())
                resultState.value = Pair(context.getString(R.string.cnx_essai_rien, resume), true)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other failure becomes an error message built from the exception and the fallback
            // text, flagged `false`.
            resultState.value = Pair(errorMessage(context, fallbackMessage, e), false)
        }
    }

}
