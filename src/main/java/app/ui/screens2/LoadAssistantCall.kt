/*
 * Fills a Compose produceState scope from the API. Kind 0 loads the widget layout of the
 * "aujourdhui" board, and any other kind fetches the assistant state from /api/assistant. Both
 * catch failures with runCatching. Kind 0 then falls back to keep a layout in place, while the
 * other kind sets the value to null.
 */
package app.ui.screens2

import androidx.compose.runtime.ProduceStateScope
import app.donnees.api.ApiClient
import app.donnees.api.AssistantState
import app.model.Disposition
import app.model.WidgetPreferences

public class LoadAssistantCall public constructor(
    private val repository: ApiClient,
    private val kind: Int
) : suspend (ProduceStateScope<Any?>) -> Unit {
    override suspend fun invoke(scope: ProduceStateScope<Any?>) {
        if (kind == 0) {
            // A thrown exception and a null result are handled alike: both lead into the fallback
            // chain below.
            var state = runCatching {
                WidgetPreferences.loadLayout(repository, "aujourdhui")
            }.getOrNull()
            // Fall back to the current value, then to the default layout.
            if (state == null) {
                state = scope.value as Disposition?
                if (state == null) {
                    // With no default registered for the board, the layout is built from an empty
                    // list.
                    val list = WidgetPreferences.defaultLayouts["aujourdhui"] ?: emptyList()
                    state = Disposition(list, null, null, false, false)
                }
            }
            scope.value = state
        } else {
            scope.value = runCatching {
                repository.fetch("/api/assistant", AssistantState.serializer())
            }.getOrNull()
        }
    }
}
