/*
 * Builds the screen's view model from the session and id: a ContactViewModel for kind 0, and a
 * TaskViewModel for any other kind.
 */
package app.contact

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import app.cockpit.AppContainer
import app.tasks2.TaskViewModel

class ViewModelFactory(private val session: AppContainer, private val contactId: String, private val kind: Int) :
    (CreationExtras) -> ViewModel {
    override operator fun invoke(builder: CreationExtras): ViewModel = when (kind) {
        0 -> ContactViewModel(session, contactId)

        else -> TaskViewModel(session, contactId)
    }
}
