package app.contact

import android.content.Context
import android.view.HapticFeedbackConstants

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.actions.LambdaAction
import app.cockpit.AppContainer
import app.cockpit.DataLoader
import app.cockpit.util.IndiceApi
import app.donnees.api.ApiClient
import app.donnees.api.Contact
import app.donnees.api.TeamState
import app.model.AccessMessages
import app.tasks.ErrorMessages
import app.tasks.ScopedTextLauncher
import si.velmelio.app.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

internal suspend fun createContactEntry(
    viewModel: AppContainer, onDone: () -> Unit, onCreated: (Contact) -> Unit,
    snackbar: ScopedTextLauncher, context: Context,
    nameState: MutableState<String>, typeState: MutableState<String>,
    companyState: MutableState<String>, emailState: MutableState<String>,
    phoneState: MutableState<String>, loading: MutableState<Boolean>,
) {
    // Cancellation is rethrown ahead of the general catch so a cancelled save stops instead of
    // showing an error snackbar. The finally block clears loading on success, failure and
    // cancellation.
    try {
        val api = viewModel.api
        var value = buildJsonObject {
            put("nom", JsonPrimitive(nameState.value.trim()))
            put("type", JsonPrimitive(typeState.value))
            // Optional fields are sent only when non-blank, so whitespace-only input leaves the
            // key out. The name is always sent, even when empty after trimming.
            if (!companyState.value.isBlank())
                put("entreprise", JsonPrimitive(companyState.value.trim()))
            if (!emailState.value.isBlank())
                put("email", JsonPrimitive(emailState.value.trim()))
            if (!phoneState.value.isBlank())
                put("telephone", JsonPrimitive(phoneState.value.trim()))
        }
        val created = api.createContact(value)
        // The refresh and both callbacks run only after createContact returns. If it throws, none
        // of them run.
        viewModel.restartRefresh()
        onDone()
        onCreated(created)
    } catch (m: CancellationException) {
        throw m
    } catch (m: Exception) {
        val err = ErrorMessages.toError(m)
        snackbar.submitText(ErrorMessages.toText(err, context), null, null)
    } finally {
        loading.value = false
    }
}

internal suspend fun createTaskEntry(
    viewModel: AppContainer, api: ApiClient, text: String,
    haptics: HapticFeedback, snackbar: ScopedTextLauncher, context: Context,
    warningsState: MutableState<List<String>>, inputState: MutableState<TextFieldValue>,
    errorState: MutableState<Exception?>, loading: MutableState<Boolean>,
    team: TeamState?,
) {
    try {
        val c = IndiceApi.createTask(api, text)
        val created = c.tache
        haptics.performHapticFeedback(HapticFeedbackType(HapticFeedbackConstants.CONFIRM))
        warningsState.value = c.avertissements
        // Text containing '@' also starts a DataLoader run in the container scope, in addition to
        // the sync request.
        if ('@' in text) viewModel.scope.launch(block = DataLoader(viewModel, null, 1))
        viewModel.syncer.requestSync()
        // Only name the assignee when the task went to someone other than the current member.
        val resp = created.responsable
            .takeUnless { team == null || it == team.me }
        snackbar.submitText(
            if (resp != null)
                context.getString(R.string.saisie_confiee, AccessMessages.resolveName(team, resp))
            else context.getString(R.string.saisie_ajoutee),
            context.getString(R.string.annuler),
            LambdaAction(viewModel, api, created, 21),
        )
    } catch (m: Exception) {
        haptics.performHapticFeedback(HapticFeedbackType(HapticFeedbackConstants.REJECT))
        // A failed save puts the text back only if the field is still empty, so anything typed
        // since is kept. The cursor goes to the end.
        if (inputState.value.text.length == 0) {
            inputState.value = TextFieldValue(
                text, TextRange(text.length, text.length)
            )
        }
        errorState.value = ErrorMessages.toError(m)
    } finally {
        loading.value = false
    }
}
