/*
 * Runs one source action against the API and reflects the result on screen. Kind 0 sends a PATCH
 * that flips the source's actif flag, and any other kind sends a DELETE. Each request is wrapped
 * in runCatching, and the Result goes to handleUpdate or handleDelete. On failure, those hand the
 * error to showError and stop. On success, they update formState, call onRefresh and show a
 * confirmation text through messenger.
 */
package app.agenda3

import android.content.Context
import app.tasks.ScopedTextLauncher
import app.cockpit.util.IndiceApi
import app.donnees.api.encodePathSegment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import app.cockpit.AppContainer
import si.velmelio.app.R
import app.donnees.api.ReponseSource as ResponseSource
import app.donnees.api.Source

// kind 0 toggles the source's active flag, any other kind deletes the source
class SourceActionCoroutine(
    private val kind: Int,
    private val container: AppContainer,
    private val source: Source,
    private val formState: ScreenModel,
    private val onRefresh: () -> Unit,
    private val messenger: ScopedTextLauncher,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (kind != 0) {
            handleDelete(
                runCatching {
                    // The DELETE sends an empty JSON object and ignores the reply body, so the
                    // success value is just Unit.
                    IndiceApi.request(
                        container.api,
                        "DELETE",
                        "/api/sources/" + source.id.encodePathSegment(),
                        JsonObject(linkedMapOf()),
                        JsonElement.serializer(),
                    )
                    Unit
                }
            )
            return
        }
        handleUpdate(
            runCatching {
                // The body asks for the opposite of the current actif value, and the reply is
                // parsed as ResponseSource.
                IndiceApi.request(
                    container.api,
                    "PATCH",
                    "/api/sources/" + source.id.encodePathSegment(),
                    buildJsonObject { put("actif", !source.actif) },
                    ResponseSource.serializer(),
                )
            }
        )
    }

    private fun handleUpdate(outcome: Result<ResponseSource>) {
        outcome.exceptionOrNull()?.let { error ->
            showError(error, context, messenger, null, null)
            return
        }

        val response = outcome.getOrThrow()
        // The source returned by the server is what gets stored, so the screen shows the server's
        // state rather than the local toggle.
        formState.upsertSource(response.source)
        onRefresh()
        messenger.submitText(
            context.getString(
                if (response.source?.actif == true) {
                    R.string.cnx_reprise
                } else {
                    R.string.cnx_en_pause
                }
            ),
            null,
            null,
        )
    }

    private fun handleDelete(outcome: Result<Unit>) {
        outcome.exceptionOrNull()?.let { error ->
            showError(error, context, messenger, null, null)
            return
        }

        // Removes the deleted source from the state list by id; a null list stays null.
        formState.mutableState.update { screenState ->
            screenState.copy(sources = screenState.sources?.filterNot { it.id == source.id })
        }
        onRefresh()
        messenger.submitText(context.getString(R.string.cnx_retiree), null, null)
    }
}
