package app.tasks

import android.content.Context
import android.view.HapticFeedbackConstants
import app.donnees.api.ApiClient
import app.donnees.api.Tache
import app.model.DateLabels
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import si.velmelio.app.R

/**
 * Actions rapides sur une tâche : changement de statut et marquage « fait ».
 */
internal class TaskController(
    val api: ApiClient,
    val portee: CoroutineScope,
    val messages: MessageSink,
    val contexte: Context,
    val haptique: Haptics,
    val onStatusChanged: (String, String?) -> Unit,
    val hideProgress: () -> Unit,
) {
    fun formatString(resId: Int, vararg args: Any): String = contexte.getString(resId, *args)

    /** Bascule terminé ↔ à faire depuis la case à cocher. */
    fun toggleDone(t: Tache) {
        if (t.fait) updateStatus(t, statut = "a_faire") // rouvrir vers « à faire »
        else markDone(t)
    }

    /** Met à jour le statut d'une tâche localement puis sur le serveur (optimiste). */
    fun updateStatus(t: Tache, statut: String?, recurrent: Boolean = false) {
        haptique.perform(HapticFeedbackConstants.TOGGLE_OFF)
        // The list is updated before the request; on failure only an error is shown and the local
        // status is not rolled back, unlike markDone.
        onStatusChanged(t.id, statut ?: "a_faire")
        portee.launch {
                @Suppress("TooGenericExceptionCaught")
                try {
                    api.updateTask(t.id, buildJsonObject {
                        // With a null status and recurrent false, updateTask receives an empty
                        // object.
                        if (statut != null) put(TaskModel.FIELD_STATUT, JsonPrimitive(statut))
                        if (recurrent) put(TaskModel.FIELD_RECURRENT_UNTICKED, JsonPrimitive(true))
                    })
                } catch (error: Exception) { messages.submitText(toError(error).toText(contexte), null, null) }
            }
    }

    /** Change le statut. « fait » passe par [markDone] ; une tâche terminée est
     * rouverte via [updateStatus] ; les autres statuts passent par la mise à
     * jour simple. */
    fun changeStatus(t: Tache, statut: String) {
        // Picking the current status again sends no request and gives no haptic feedback.
        if (statut == t.statut) return
        when {
            statut == "fait" -> markDone(t)
            // Leaving "fait" sets the recurrent-unticked flag alongside the new status.
            t.fait -> updateStatus(t, statut, recurrent = true) // rouvre la tâche
            else -> {
                haptique.perform(HapticFeedbackConstants.SEGMENT_FREQUENT_TICK)
                onStatusChanged(t.id, statut)
                portee.launch {
                        @Suppress("TooGenericExceptionCaught")
                    try {
                        api.updateTask(t.id, buildJsonObject {
                            put(TaskModel.FIELD_STATUT, JsonPrimitive(statut))
                        })
                    } catch (error: Exception) { messages.submitText(toError(error).toText(contexte), null, null) }
                    }
            }
        }
    }

    /**
     * Marque la tâche comme faite sur le serveur, puis affiche un message
     * (avec la prochaine échéance s'il y en a une) et ANNULER.
     */
    fun markDone(t: Tache) {
        haptique.perform(HapticFeedbackConstants.CONFIRM)
        onStatusChanged(t.id, "fait")
        portee.launch {
            @Suppress("TooGenericExceptionCaught")
            try {
                val bascule = api.completeTask(t.id)
                // Message avec la prochaine échéance si la tâche suivante est datée,
                // sinon message simple.
                val next = bascule.suivante
                // A missing or unparsable next due date gives null, which falls back to the plain
                // done message.
                val nextDate = DateLabels.parseDate(next?.echeance)
                val nextLabel = if (nextDate != null) {
                    DateLabels.relativeDay(nextDate, DateLabels.today())
                } else null
                val message = if (nextLabel != null) {
                    formatString(R.string.fait_prochaine, nextLabel)
                } else formatString(R.string.fait_toast)
                messages.submitText(
                    message,
                    formatString(R.string.annuler),
                    {
                        // Undo deletes the next occurrence, reopens the task and puts back the
                        // status held in the snapshot t.
                        portee.launch {
                            try {
                                bascule.suivante?.let { api.deleteTask(it.id) }
                                api.reopenTask(t.id)
                                if (t.statut != "a_faire") api.updateTask(t.id, buildJsonObject { put(TaskModel.FIELD_STATUT, JsonPrimitive(t.statut)) })
                            } catch (error: Exception) { messages.submitText(toError(error).toText(contexte), null, null) }
                        }
                        onStatusChanged(t.id, t.statut)
                    },
                )
                // Progress stays visible for half a second after the message appears.
                delay(500)
                hideProgress()
            } catch (error: Exception) {
                // Restores the status captured before the optimistic "fait".
                onStatusChanged(t.id, t.statut) // annule l'effet optimiste
                messages.submitText(toError(error).toText(contexte), null, null)
            }
        }
    }

}
