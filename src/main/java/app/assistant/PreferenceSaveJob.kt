/*
 * Forwards two strings and a flag to the owner's API client to create a voice session, returning
 * the call's result.
 */
package app.assistant

import app.donnees.api.createVoiceSession

internal class PreferenceSaveJob(
    private val owner: AssistantViewModel,
) : suspend (String, String, Boolean) -> Any? {
    override suspend operator fun invoke(first: String, second: String, flag: Boolean): Any? {
        return owner.apiClient.createVoiceSession(first, second, flag)
    }
}
