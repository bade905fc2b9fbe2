/*
 * Groups the main screen's callbacks and builds the NavController wrapper that screens use. A
 * creation request from any screen stores its text in draft and then calls openNote, so the
 * prefill is in place when the editor opens. handlePendingAction turns a pending ActionType into a
 * navigation or an editor change, then clears the container's exportState.
 */
package app.routes

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavHostController
import app.cockpit.ActionType
import app.viewmodel.CockpitViewModel
import si.velmelio.app.ui.RouteAssistant

/**
 * Les actions de l'écran principal : la navigation, l'éditeur de nouvelle tâche (aussi ouvert par
 * [NavController.ouvrirCreation]), le plan, le menu « + » et la recherche.
 */
class TabActions(
    controller: NavHostController,
    val openNote: () -> Unit,
    val openPlan: () -> Unit,
    val openPlusMenu: () -> Unit,
    val openSearch: () -> Unit,
) {
    /** The text the new-task editor opens with (a link's or a screen's prefill), taken by the editor. */
    val draft = mutableStateOf("")
    val navigator = NavController(controller, onCreation = { draft.value = it; openNote() })

    /** Une action `cockpilot:` : appel, écrire à l'assistant, nouvelle tâche ou assistant. */
    fun handlePendingAction(
        viewModel: CockpitViewModel,
        action: Any?,
        noteEditor: MutableState<Boolean>,
        planEditor: MutableState<Boolean>,
        meetingPicker: MutableState<Boolean>,
        refreshTick: MutableIntState,
    ) {
        // With no pending action nothing runs, and the state is left as it is.
        if (action !is ActionType) return
        when (action) {
            ActionType.APPEL -> {
                navigator.navigate(RouteAssistant)
                // APPEL also sets the container's filterState to "appel" once the assistant route
                // is requested.
                viewModel.container.filterState.value = "appel"
            }
            ActionType.ECRIRE -> {
                navigator.navigate(RouteAssistant)
                // ECRIRE increments refreshTick, so whatever reads that counter runs again even
                // when the assistant is already on top.
                refreshTick.intValue++
            }
            ActionType.NOUVELLE -> {
                // NOUVELLE opens the note editor and closes the plan editor and the meeting
                // picker, so only one of these three is open.
                noteEditor.value = true
                planEditor.value = false
                meetingPicker.value = false
            }
            ActionType.ASSISTANT -> navigator.navigate(RouteAssistant)
        }
        // Cleared after every handled action, whichever branch ran.
        viewModel.container.exportState.value = null
    }
}
