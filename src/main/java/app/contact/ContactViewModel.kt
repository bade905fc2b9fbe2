package app.contact

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cockpit.AppContainer
import app.donnees.api.ApiClient
import app.donnees.api.Contact
import app.tasks.toError
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

/**
 * État de l'écran contact : le contact courant, les projets liés et les
 * erreurs à afficher.
 */
class ContactViewModel(
    val session: AppContainer,
    val contactId: String,
) : ViewModel() {
    /** [ApiClient] de la session. */
    val apiClient: ApiClient = session.api

    /** Erreurs des opérations sur le contact. */
    val resultChannel = MutableSharedFlow<Any>(extraBufferCapacity = 8)
    /**
     * Errors are not replayed: a subscriber that starts collecting late does not see earlier
     * emissions.
     */
    val resultFlow: SharedFlow<Any> = resultChannel.asSharedFlow()

    /**
     * Null when the space is not yet fully loaded or the contact is not in it.
     */
    private val _contact = MutableStateFlow(
        session.currentSpace.value
            ?.contacts
            ?.firstOrNull { it.id == contactId },
    )
    val contactFlow: StateFlow<Contact?> = _contact.asStateFlow()

    /** Projets auxquels le contact est rattaché ; `null` tant qu'aucun n'est connu. */
    private val _tagsFlow = MutableStateFlow<List<String>?>(null)
    val tagsFlow: StateFlow<List<String>?> = _tagsFlow.asStateFlow()

    /**
     * Starts at zero; nothing in this class changes it.
     */
    private val _loadingFlow = MutableStateFlow(0)
    val loadingFlow: StateFlow<Int> = _loadingFlow.asStateFlow()

    /**
     * Reads the contact again from the space state that is already loaded; it does not fetch
     * anything itself.
     */
    fun refresh() {
        viewModelScope.launch {
            _contact.value = session.currentSpace.value
                ?.contacts
                ?.firstOrNull { it.id == contactId }
        }
    }

    /**
     * Applique une mise à jour `{champ: valeur}` au contact courant ; sans
     * contact, ne fait rien.
     */
    fun saveUpdate(updateJson: JsonObject, onResult: ((Any) -> Unit)?) {
        // Takes a snapshot: the id sent is that of the contact at call time, even if a refresh
        // lands before the update runs.
        val current = _contact.value ?: return
        // Runs in the session scope, so the save goes on after this screen's ViewModel is cleared;
        // onResult may therefore run once the screen is gone.
        session.scope.launch {
            // The state is reloaded after a save (the flux doesn't echo this client's own changes);
            // a failure goes to the result channel.
            val result = runCatching { apiClient.updateContact(current.id, updateJson) }
                .onSuccess { session.restartRefresh() }
                .getOrElse { toError(it).also(resultChannel::tryEmit) }
            onResult?.invoke(result)
        }
    }

    /** Enregistre le champ texte [champ] du contact. */
    fun updateField(champ: String, valeur: String) = saveUpdate(JsonObject(mapOf(champ to JsonPrimitive(valeur))), null)

    /**
     * The state is reloaded by the container on each change (the flux, a save); the first value is
     * skipped because refresh() has just read the current state.
     */
    init {
        refresh()
        viewModelScope.launch {
            session.currentSpace
                .drop(1) // la valeur initiale est déjà chargée
                .collectLatest {
                    refresh()
                }
        }
    }
}
