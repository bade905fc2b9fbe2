/*
 * Turns each (id, label) pair into an ActionItem, ticks the one equal to the task's current status
 * or priority, and passes the list with onTap to choiceList; nothing is drawn unless groupKey
 * names that field.
 */
package app.tasks2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.donnees.api.Tache
import app.tasks.ActionItem
import app.tasks.choiceList
import si.velmelio.app.R
import y0.x0_2

// Choice list for the task's status (kind 0) or priority (other kinds), shown
// only while groupKey names that field; the current value is ticked.
class GroupedListContent(val kind: Int, val items: ArrayList<Pair<String, String>>, val onTap: () -> Unit, val groupKey: x0_2<String?>, val task: Tache, val viewModel: TaskViewModel){
	@Composable fun Content() {
		when (kind) {
			0 -> if (groupKey.value == "statut") {
				val statuts = items.map { (idStr, label) ->
						val s =   idStr as String
						val l = label as String
					ActionItem(l, if (task.statut == s) R.drawable.ic_coche else null, remember(viewModel, s) {
						// Status choices use mode 2 and priority choices use mode 1; remember,
						// keyed on the view model and the value, keeps one parcel per choice
						// across recompositions.
						IntStringParcel(viewModel, s, 2)
					})
				}
				choiceList(statuts, onTap)
			}
			else -> if (groupKey.value == "priorite") {
				val priorites = items.map { (value, label) ->
					val v =   value as String
					val l = label as String
					ActionItem(l, if (task.priorite == v) R.drawable.ic_coche else null, remember(viewModel, v) { IntStringParcel(viewModel, v, 1)  })
				}
				choiceList(priorites, onTap)
			}
		}
	}
}
