/*
 * Moves one widget by a single place in the board order and saves the new order of ids through
 * WidgetPreferences.reorderWidgets. The caller's list is copied first, so items itself is not
 * changed.
 */
package app.ui.screens2

import app.donnees.api.ApiClient
import app.model.Widget
import app.model.WidgetPreferences

public class ReorderItemCall public constructor(
    private val repository: ApiClient,
    private val items: ArrayList<Widget>,
    private val index: Int,
    private val kind: Int
) : suspend () -> Unit {
    override suspend fun invoke() {
        val tableauList = items.toMutableList()
        // kind 0 moves the item one place up, any other kind one place down.
        if (kind == 0) {
            // Moving up needs index of at least 1, and moving down needs index of at most size
            // minus 2. Otherwise add throws IndexOutOfBoundsException. For example, [a,b,c] with
            // index 2 moving up gives [a,c,b].
            val newPosition = index - 1
            val tableauReorderElement = tableauList.removeAt(index)
            tableauList.add(newPosition, tableauReorderElement)
        } else {
            val newPosition = index + 1
            val tableauReorderElement = tableauList.removeAt(index)
            tableauList.add(newPosition, tableauReorderElement)
        }
        // Only the widget ids are sent, in their new order.
        WidgetPreferences.reorderWidgets(repository, ArrayList(tableauList.map { it.id }))
    }
}
