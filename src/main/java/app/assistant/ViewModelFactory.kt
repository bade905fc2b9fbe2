/*
 * Builds a view model from the shared AppContainer: kind 0 gives AssistantViewModel, 1 gives
 * ProjectViewModel, and any other value gives DeleteAccountViewModel; the creation extras are
 * ignored.
 */
package app.assistant

import androidx.lifecycle.viewmodel.CreationExtras
import app.agenda3.ProjectViewModel
import app.account.DeleteAccountViewModel
import app.cockpit.AppContainer

class ViewModelFactory(
    private val repository: AppContainer,
    private val kind: Int,
) : (CreationExtras) -> Any {

    override fun invoke(builder: CreationExtras): Any = when (kind) {
        0 -> AssistantViewModel(repository)
        1 -> ProjectViewModel(repository)
        else -> DeleteAccountViewModel(repository)
    }
}
