/*
 * Collects one turn's stream of FluxEvent values and folds each into the AssistantViewModel state.
 * Text, tool, result and note events update the message keyed by eventHandler through
 * replaceMessage, Montrer events go to viewModel.actions, and a new conversation is recorded and
 * prepended to the list. Outcomes are written into the shared Ref cells: pendingTitle holds a
 * conversation created during this turn, and the two flags are set on error or end. currentTour
 * changes only while requestId still equals the view model's request count.
 */
package app.assistant

import app.donnees.api.Audio
import app.donnees.api.ConversationResume
import app.donnees.api.Erreur
import app.donnees.api.FinEvent
import app.donnees.api.FluxEvent
import app.donnees.api.Idle
import app.donnees.api.Montrer
import app.donnees.api.Resultat
import app.donnees.api.NouvelleConversation
import app.donnees.api.Note
import app.donnees.api.Outil
import app.donnees.api.Texte
import app.donnees.api.Voix
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import java.time.Instant

/**
 * Collecteur des événements d'un tour : `requestId` est comparé au compteur de requêtes courant,
 * pour qu'un tour plus ancien ne remplace pas la conversation courante.
 */
internal class ConversationEventCollector(
    private val onEvent: ((FluxEvent) -> Unit)?,
    private val viewModel: AssistantViewModel,
    private val pendingTitle: Ref.ObjectRef<String?>,
    private val requestId: Int,
    private val loadingFlag: Ref.BooleanRef,
    private val refreshFlag: Ref.BooleanRef,
    private val eventHandler: TourView,
    private val errorHandler: TourView,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Any value that is not a FluxEvent throws ClassCastException here.
        val event = value as FluxEvent
        // Le callback est un simple crochet d'observation : une exception ne doit pas interrompre
        // le traitement de l'événement.
        runCatching { onEvent?.invoke(event) }
        when (event) {
            is Audio -> {}
            is Voix -> {}
            is Montrer -> viewModel.actions.tryEmit(event)
            is NouvelleConversation -> {
                val cid = event.conversationId
                val alreadyCurrent = viewModel.uiState.value.currentTour == cid
                // The id is remembered so a cancelled turn can later remove the conversation it
                // created; a conversation that was already current is not recorded.
                if (!alreadyCurrent) pendingTitle.element = cid
                if (requestId == viewModel.getRequestCount()) {
                    viewModel.uiState.update { it.copy(currentTour = cid) }
                }
                if (!alreadyCurrent) {
                    // Prepends a summary stamped with the current instant, unless there is no info
                    // yet or the id is already listed, so repeated events add no duplicate.
                    viewModel.uiState.update { s ->
                        if (s.info == null || s.info.conversations.any { it.id == cid }) s
                        else s.copy(
                            info = s.info.copy(
                                conversations = listOf(
                                    ConversationResume(cid, event.title, Instant.now().toString(), event.space)
                                ) + s.info.conversations,
                            ),
                        )
                    }
                }
            }
            is Texte -> viewModel.replaceMessage(eventHandler) { current ->
                current.copy(
                    text = current.text + event.delta,
                    modifiedAt = Instant.now().toString(),
                )
            }
            is Outil -> viewModel.replaceMessage(eventHandler) { current ->
                current.copy(
                    modifiedAt = Instant.now().toString(),
                    actions = current.actions + ActionMessage("«${event.name}»", "⟳"),
                )
            }
            is Resultat -> viewModel.replaceMessage(eventHandler) { current ->
                current.copy(
                    modifiedAt = Instant.now().toString(),
                    actions = current.actions + ActionMessage(event.summary, "✓"),
                )
            }
            is Note -> viewModel.replaceMessage(eventHandler) { current ->
                current.copy(
                    modifiedAt = Instant.now().toString(),
                    notes = current.notes + ActionMessage(event.content, "✎"),
                )
            }
            is Erreur -> {
                // An error keeps the partial reply and marks it as failed. It sets loadingFlag but
                // not refreshFlag.
                viewModel.replaceMessage(eventHandler) {
                    it.copy(error = true, modifiedAt = Instant.now().toString())
                }
                loadingFlag.element = true
            }
            is FinEvent -> {
                // Both tour keys are filtered out in one update. currentTour is cleared only if it
                // still names the pending conversation and this request is the latest, so a newer
                // turn keeps its selection.
                if (event.annule) {
                    // Tour interrompu : retire le tour partiel (question et réponse) de l'état local,
                    // ainsi que la conversation créée pendant ce tour.
                    refreshFlag.element = true
                    loadingFlag.element = true
                    viewModel.uiState.update { s ->
                        var next = s.copy(
                            tours = s.tours.filter {
                                it.key != errorHandler.key && it.key != eventHandler.key
                            },
                        )
                        // With no conversation created in this turn, only the tours are removed;
                        // with info null the conversation list stays null.
                        pendingTitle.element?.let { cid ->
                            val info = next.info
                            next = next.copy(
                                info = info?.copy(
                                    conversations = info.conversations.filterNot { c -> c.id == cid },
                                ),
                            )
                            if (next.currentTour == cid && requestId == viewModel.getRequestCount()) {
                                next = next.copy(currentTour = null)
                            }
                        }
                        next
                    }
                } else {
                    // A normal end marks the message as failed only when arrete is set. Either way
                    // loadingFlag is set and refreshFlag is left alone.
                    if (event.arrete) {
                        viewModel.replaceMessage(eventHandler) {
                            it.copy(error = true, modifiedAt = Instant.now().toString())
                        }
                    }
                    loadingFlag.element = true
                }
            }
            // Audio, Voix and Idle events are ignored by this collector.
            Idle -> {}
        }
    }
}
