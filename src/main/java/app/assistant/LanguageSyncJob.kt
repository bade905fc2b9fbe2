/*
 * Runs one of two suspending calls against the owner's API client. Kind 0 creates a voice from the
 * input string and returns that result. Any other kind asks the server to set the language to
 * English and, on success, stores the returned settings in the view model's UI state.
 */
package app.assistant

import app.donnees.api.createVoice
import app.donnees.api.updateSettings
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class LanguageSyncJob(
    private val kind: Int,
    private val owner: AssistantViewModel,
) : suspend (Any?) -> Any? {
    override suspend operator fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                return createVoice(owner.apiClient, "appel", input as String)
            }
            else -> {
                // A thrown failure is caught here and dropped, so the state stays as it was.
                val result = runCatching {
                    val options = JsonObject(mapOf("langue" to JsonPrimitive("en")))
                    updateSettings(owner.apiClient, options)
                }
                // Only a successful update is written back into the current info
                result.onSuccess { updated ->
                    owner.uiState.update { current ->
                        current.copy(info = current.info?.copy(settings = updated))
                    }
                }
            }
        }
        // Only the settings branch gets here.
        return Unit
    }
}
