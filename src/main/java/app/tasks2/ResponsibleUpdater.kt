package app.tasks2

import app.donnees.api.EquipeEtat
import app.donnees.api.Tache
import app.tasks.toError
import app.tasks.ResourceMessage
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import si.velmelio.app.R

/**
 * Changes who is responsible for the task and reports the outcome.
 */
class ResponsibleUpdater(val kind: Int, val viewModel: TaskViewModel, val ownerId: String?, val member: EquipeEtat? = null, val data: Any? = null) {

	/**
	 * Sends the new responsible person, then announces who now holds the task
	 * and, when the task was removed from someone's day, whose day it left.
	 */
	suspend fun notifyOwner(task:  Tache, team:  EquipeEtat) {
		// A null ownerId sends JSON null, which frees the task; a failed sync stops here.
		val c = viewModel.syncTask(buildJsonObject { put("responsable", ownerId?.let { JsonPrimitive(it) } ?: JsonNull) }) ?: return
		// Whether you took the task is checked against team.moi, not the previous responsible
		// person.
		val taken = ownerId == team.moi
		val releasedFocus = c.focusRetire
		val owner = when {
			ownerId == null -> ResourceMessage(R.string.action_rendue_libre)
			taken -> ResourceMessage(R.string.action_prise_en_charge)
			else -> ResourceMessage(R.string.action_confiee_a, listOf(team.labelFor(ownerId)))
		}
		val releasedMessage = when {
			// task is the state before the change, so its responsable is the person whose day was
			// cleared.
			releasedFocus -> when (task.responsable) {
				team.moi -> ResourceMessage(R.string.action_retiree_votre_journee)
				else -> ResourceMessage(R.string.action_retiree_journee_de, listOf(team.labelFor(task.responsable)))
			}
			else -> null
		}
		// The message list can hold a null second entry when no focus was removed.
		viewModel.eventState.tryEmit(
			Message(
				arrayListOf(owner, releasedMessage),
				ResourceMessage(R.string.annuler),
				TaskDetailsAction(viewModel, c, task, 0),
			),
		)
	}
	/**
	 * Sends the task update, shows the error if it fails, then refreshes.
	 */
	suspend fun syncOwnerJson(payload:  JsonObject) {
		runCatching {
			// When ownerId is set it is added as "siMaj"; otherwise the payload goes unchanged.
			val json = ownerId?.let { JsonObject(payload.plus("siMaj" to JsonPrimitive(it))) } ?: payload
			viewModel.api.updateTask(viewModel.taskId,json)
		}.onFailure { viewModel.showMessage(toError(it),null,null) }
		viewModel.container.restartRefresh()
		viewModel.refresh()
	}
	suspend fun run() {
		when (kind) {
			// Kind 0 needs a JsonObject in data; other kinds need a Tache and a non-null member.
			0 -> syncOwnerJson(data as JsonObject)
			else-> notifyOwner(data as Tache,member!!)
		}
	}
}
