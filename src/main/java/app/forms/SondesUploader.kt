package app.forms

import app.donnees.api.ApiClient
import app.donnees.api.Sondes
import app.donnees.api.Space
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object SondesUploader {
    /**
     * Starts empty until the first successful fetch.
     */
    private val sondesFlow = MutableStateFlow<Map<String, Space>>(emptyMap())
    val sondesStore: StateFlow<Map<String, Space>> = sondesFlow.asStateFlow()

    /**
     * A failed fetch is swallowed and leaves the previous map in place, so collectors never see an
     * error or an empty reset.
     */
    suspend fun sendSondes(api: ApiClient) {
        runCatching { api.fetchGet("/api/sondes", Sondes.serializer()).spaces }
            .onSuccess { spaces ->
                sondesFlow.value = spaces
            }
    }
}
