package app.tasks2

import androidx.lifecycle.viewModelScope
import app.common.ScopedCoroutine
import app.tasks.DocumentLoadCoroutine
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive

/**
 * Two-argument callbacks of the task screen, chosen by kind.
 */
class TaskEditHandler(val kind: Int, val viewModel: TaskViewModel) {
	operator fun invoke(e: Any?, data: Any?){
		when(kind){
			0->{
				val nom = e as String
				val couleur = data as String
				viewModel.viewModelScope.launch(
					block = ScopedCoroutine(viewModel,nom,couleur,null,13)
				)
			}
			1 -> {
				val texte = e as String
				val couleur = data as String?
				// Lower-case id: other character runs become '-', edges trimmed, at most 40 characters.
				val id = texte.trim().lowercase().replace(Regex("[^a-z0-9_-]+"), "-").trim('-').take(40)
				// Text with no letters or digits gives an empty id and is ignored.
				if (id.isNotEmpty()) viewModel.setField(JsonPrimitive(id),"agent")
			}
			else->{
				val r = e as String
				val agentId = data as String?
				viewModel.viewModelScope.launch(
					block = DocumentLoadCoroutine(viewModel,r,agentId,null,3)
				)
			}
		}
	}
}
