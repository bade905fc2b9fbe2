package app.agenda3

import android.content.Context
import androidx.compose.runtime.MutableState
import app.cockpit.AppContainer
import app.sources.summaryText
import kotlin.coroutines.cancellation.CancellationException
import si.velmelio.app.R
import app.donnees.api.MesureSource
import app.donnees.api.ResponseSource
import app.donnees.api.Source

/**
 * Test-runs the form against the server without saving; the result lands in resultState as text
 * plus a success flag.
 */
internal class TrySourceJob(
    private val client: AppContainer,
    private val tagOptions: List<String>,
    private val context: Context,
    private val fallbackMessage: String,
    private val source: Source,
    private val draftName: String,
    private val titleState: MutableState<String>,
    private val urlState: MutableState<String>,
    private val typeState: MutableState<String>,
    private val textState: MutableState<String>,
    private val noteState: MutableState<String>,
    private val contactState: MutableState<String>,
    private val stepsState: MutableState<String>,
    private val dueState: MutableState<String>,
    private val prioritiesState: MutableState<String>,
    private val statusState: MutableState<String>,
    private val ownerState: MutableState<String>,
    private val resultState: MutableState<Pair<String, Boolean>?>,
) {
    suspend fun run() {
        try {
            val reponse = client.api.request<ResponseSource>("POST", "/api/sources/essayer",
                buildSourceParams(
                    source, draftName, titleState, urlState, typeState, textState, noteState,
                    contactState, stepsState, dueState, prioritiesState, statusState, ownerState
                )
            )
            // A missing ok flag counts as failure, same as false.
            if (reponse.ok != true) {
                resultState.value = Pair(reponse.error ?: fallbackMessage, false)
            } else {
                // Measures without a unit take the one typed in the form, if any.
                val measures = reponse.measures.map { m ->
                    if (m.unite == null && textState.value.isNotBlank())
                        // The typed unit is trimmed; a blank field leaves measures untouched, and
                        // a measure with its own unit keeps it.
                        MesureSource(m.cle, m.valeur, textState.value.trim(), m.jour)
                    else m
                }
                val resume = summaryText(true, measures, null, reponse.warning, null, tagOptions)
                // Success always sets the flag true, even when no measures came back.
                resultState.value = Pair(context.getString(R.string.cnx_essai_rien, resume), true)
            }
        } catch (e: CancellationException) {
            // Cancellation propagates instead of being reported as a failed try.
            throw e
        } catch (e: Exception) {
            // Other errors are shown with the same failure flag as a server refusal.
            resultState.value = Pair(errorMessage(context, fallbackMessage, e), false)
        }
    }

}
