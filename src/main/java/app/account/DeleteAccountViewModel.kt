/*
 * Drives the account-deletion screen. The screen writes the typed word into the shared state flow,
 * and confirm checks that word. deleteAccount then runs the request in viewModelScope. Progress,
 * error and success are all recorded in that same flow, and the container is notified once
 * deletion succeeds.
 */
package app.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cockpit.AppContainer
import app.cockpit.DataLoader
import app.tasks.RawText
import i18n.tr as t
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DeleteAccountViewModel(container: AppContainer) : ViewModel() {
    private val repository = DataLoader(container)
    private val _state = MutableStateFlow(EtatSuppression("", false, null, null, "", null, false))
    // The screen writes the typed word into the state.
    val state: MutableStateFlow<EtatSuppression> = _state
    /**
     * Bound to the container when the view model is built, and invoked only after a successful
     * delete.
     */
    val onDeleted: () -> Unit = container::compteSupprime

    fun deleteAccount(typedWord: String?) {
        // Clearing erreur and question before launching means a retry does not keep showing the
        // previous failure.
        _state.update { it.copy(enCours = true, erreur = null, question = null) }
        viewModelScope.launch {
            runCatching { repository.deleteAccount(typedWord) }
                .onSuccess {
                    _state.update { it.copy(enCours = false, supprime = true) }
                    onDeleted()
                }
                .onFailure { error ->
                    _state.update { it.copy(enCours = false, erreur = RawText(error.message.orEmpty())) }
                }
        }
    }

    fun confirm() {
        val current = _state.value
        // Blocks a second submission while a request runs, after success, or whenever espace is
        // set.
        if (current.enCours || current.espace != null || current.supprime) return
        val typedWord = current.mot.trim()
        if (typedWord != "SUPPRIMER" && typedWord != "DELETE") {
            _state.update {
                it.copy(
                    erreur = RawText(t("Écrivez SUPPRIMER, en majuscules, pour confirmer.", "Type DELETE, in capitals, to confirm.")),
                )
            }
            return
        }
        deleteAccount(null)
    }
}
