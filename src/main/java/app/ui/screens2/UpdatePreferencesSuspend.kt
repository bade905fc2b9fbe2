/*
 * Suspend task chosen by id. With id 0, it sends a PATCH to /api/preferences that sets
 * tableaux.aujourdhui to JSON null. Otherwise, it suspends until the continuation it stores is
 * resumed.
 */
package app.ui.screens2

import app.donnees.api.ApiClient
import app.donnees.api.ApiRequests
import kotlin.coroutines.Continuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.buildJsonObject

class UpdatePreferencesSuspend(
    val api: Any,
    completion: Continuation<Unit>?,
    val id: Int
) : suspend () -> Unit {
    override suspend fun invoke() {
        when (id) {
            0 -> {
                // Clears the "aujourdhui" board preference
                val body = buildJsonObject {
                    put(
                        "tableaux",
                        buildJsonObject {
                            put("aujourdhui", JsonNull)
                        }
                    )
                }
                ApiRequests.request(api as ApiClient, "PATCH", "/api/preferences", body)
            }

            else -> {
                val state = api as u0.l4_2
                // The flag is set to true and the continuation is stored in c inside the
                // suspending block, so this call returns only once that stored continuation is
                // resumed or cancelled.
                suspendCancellableCoroutine<Unit> { continuation ->
                    state.b.c.setValue(true)
                    state.c = continuation
                }
            }
        }
    }
}
