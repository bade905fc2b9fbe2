package app.tasks

import app.donnees.api.Tache
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import si.velmelio.app.R

/**
 * Actions rapides en arrière-plan sur une tâche : bascule du focus « journée »
 * (case 0) ou suppression (case 1), puis message avec ANNULER. En cas d'erreur,
 * seul le message d'erreur est affiché.
 */
internal class TaskCompletionFlow(
    private val controller: TaskController,
    private val task: Tache,
    caseIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Mutable and read only by run(), so it can be changed after construction to pick the action;
     * any value other than 0 or 1 makes run() do nothing.
     */
    var case: Int = caseIndex

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        when (case) {
            0 -> toggleFocus()
            1 -> delete()
        }
    }

    private suspend fun toggleFocus() {
        try {
            // Sends the inverse of the focus value held in this snapshot; a stale snapshot could
            // send the value the server already has.
            controller.api.updateTask(task.id, buildJsonObject {
                put("focus", JsonPrimitive(!task.focus))
            })
            // The undo is handed to TaskActionDispatcher with code 1 here and 3 after deletion.
            controller.messages.submitText(
                controller.formatString(if (task.focus) R.string.retiree_journee else R.string.ajoutee_journee),
                controller.formatString(R.string.annuler),
                TaskActionDispatcher(controller, task, 1),
            )
            // Progress is hidden here on success; a failed focus toggle hides it before showing
            // its error.
            controller.hideProgress()
        } catch (@Suppress("TooGenericExceptionCaught") error: Exception) {
            controller.hideProgress()
            controller.messages.submitText(toError(error).toText(controller.contexte), null, null)
        }
    }

    private suspend fun delete() {
        try {
            controller.api.deleteTask(task.id)
            controller.messages.submitText(
                controller.formatString(R.string.tache_supprimee, task.titre),
                controller.formatString(R.string.annuler),
                TaskActionDispatcher(controller, task, 3),
            )
            controller.hideProgress()
        } catch (@Suppress("TooGenericExceptionCaught") error: Exception) {
            // Like toggleFocus, a failed deletion also hides the progress indicator before
            // showing the error.
            controller.hideProgress()
            controller.messages.submitText(toError(error).toText(controller.contexte), null, null)
        }
    }
}
