/*
 * Holds probes per space in a shared flow. setSonde adds or replaces one entry, and sendSondes
 * replaces the whole map with what loadProbes returns.
 */
package app.forms

import app.donnees.api.ApiClient
import app.donnees.api.Sonde
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object SondesUploader {
    private val sondesFlow = MutableStateFlow<Map<String, Sonde>>(emptyMap())
    val sondesStore: StateFlow<Map<String, Sonde>> = sondesFlow.asStateFlow()

    /** Keeps one space's probe, as a single check returned it. */
    fun setSonde(id: String, sonde: Sonde) {
        sondesFlow.value = sondesFlow.value + (id to sonde)
    }

    suspend fun sendSondes(api: ApiClient) {
        // Any failure is swallowed and leaves the current map unchanged.
        runCatching { api.loadProbes().espaces }
            .onSuccess { spaces ->
                sondesFlow.value = spaces
            }
    }
}
