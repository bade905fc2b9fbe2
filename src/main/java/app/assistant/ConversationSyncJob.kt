package app.assistant

import app.donnees.api.Conversation
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * Interroge périodiquement le serveur sur une conversation encore en cours et reporte son contenu
 * dans l'état local, jusqu'à ce qu'elle soit terminée ou que la conversation courante change.
 */
internal class ConversationSyncJob(
    private val owner: AssistantViewModel,
    private val conversationId: String,
) {
    suspend fun run() {
        try {
            // The job polls at most 300 times with a 2 s delay each time, which is about 10
            // minutes.
            repeat(300) {
                delay(2_000)
                if (owner.uiState.value.currentTour != conversationId) return
                // A failed request is treated like no data, and polling goes on.
                val data = runCatching {
                    owner.apiClient.conversation(conversationId)
                }.getOrNull()
                if (data != null) {
                    // This is checked again after the network call, because the user may have
                    // switched conversations while it was in flight.
                    if (owner.uiState.value.currentTour != conversationId) return
                    owner.uiState.update { it.copy(tours = owner.withConversation(data)) }
                    if (!data.enCours) {
                        owner.uiState.update { it.copy(inProgress = false) }
                        owner.refresh()
                        return
                    }
                    // This is reached only while the conversation is still in progress.
                    owner.prepareReply()
                }
            }
        } finally {
            // Libère le suivi si cette conversation est toujours celle suivie.
            if (owner.currentTopic == conversationId) owner.currentTopic = null
        }
    }
}
