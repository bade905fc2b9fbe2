/*
 * Suspends while AssistantRepository.loadNotebook runs with the API client, session flag and store
 * given at construction.
 */
package app.assistant

import androidx.compose.runtime.MutableState
import app.compose.MutableState2
import app.donnees.api.ApiClient

class QuizLoader(
    private val repository: ApiClient,
    private val session: MutableState<Boolean>,
    private val store: MutableState2
) {
    suspend operator fun invoke() {
        AssistantRepository.loadNotebook(repository, session, store)
    }
}
