/*
 * Sends form input to the API to create a contact or a task, then updates Compose state and shows
 * feedback. Both functions refresh the container after success, turn non-cancellation failures
 * into a visible error, and reset loading to false on every exit, cancellation included. Contact
 * creation reports back through onDone and then onCreated. Task creation instead publishes
 * warnings and offers an undo in the snackbar.
 */
package app.contact

import android.content.Context
import android.view.HapticFeedbackConstants

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.cockpit.AppContainer
import app.cockpit.util.IndiceApi
import app.donnees.api.ApiClient
import app.donnees.api.Contact
import app.donnees.api.Avertissement
import app.donnees.api.EquipeEtat
import app.tasks.toError
import app.tasks.toText
import app.tasks.ConnectionInfo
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
    try {
        val api = viewModel.api
        // Blank optional fields are left out entirely, so an email of only spaces sends no email
        // key. The name is trimmed and always sent, and the type is sent untrimmed.
        var value = buildJsonObject {
            put("nom", JsonPrimitive(nameState.value.trim()))
            put("type", JsonPrimitive(typeState.value))
            if (!companyState.value.isBlank())
                put("entreprise", JsonPrimitive(companyState.value.trim()))
            if (!emailState.value.isBlank())
                put("email", JsonPrimitive(emailState.value.trim()))
            if (!phoneState.value.isBlank())
                put("telephone", JsonPrimitive(phoneState.value.trim()))
        }
        // If this throws, the refresh and both callbacks are skipped, so they run only after the
        // contact exists.
        val created = api.createContact(value)
        viewModel.restartRefresh()
        onDone()
        onCreated(created)
    } catch (m: CancellationException) {
        // Rethrown so that a cancelled coroutine is not reported as an error.
        throw m
    } catch (m: Exception) {
        val err = toError(m)
        snackbar.submitText(err.toText(context), null) {}
    } finally {
        loading.value = false
    }
}

internal suspend fun createTaskEntry(
    viewModel: AppContainer, api: ApiClient, text: String,
    haptics: HapticFeedback, snackbar: ScopedTextLauncher, context: Context,
    warningsState: MutableState<List<Avertissement>>, inputState: MutableState<TextFieldValue>,
    errorState: MutableState<ConnectionInfo?>, loading: MutableState<Boolean>,
    team: EquipeEtat?,
) {
    try {
        val c = IndiceApi.createTask(api, text)
        val created = c.tache
        haptics.performHapticFeedback(HapticFeedbackType(HapticFeedbackConstants.CONFIRM))
        warningsState.value = c.avertissements
        // The reload of the state also brings the projects, whose counts an '@' changes.
        viewModel.restartRefresh()
        // Only name the assignee when the task went to someone other than the current member.
        val resp = created.responsable
            .takeUnless { team == null || it == team.moi }
        // With a null team, resp is null and the plain added message is shown. Otherwise the label
        // from labelFor is shown, or the raw responsable when labelFor returns null.
        snackbar.submitText(
            if (resp != null)
                context.getString(R.string.saisie_confiee, team?.labelFor(resp) ?: resp)
            else context.getString(R.string.saisie_ajoutee),
            context.getString(R.string.annuler),
        ) {
            // Annuler : la tâche créée est supprimée.
            viewModel.scope.launch {
                // Runs in the container scope, so the undo still happens after this call has
                // returned. A failed deletion is reported, and the refresh runs either way.
                runCatching { api.deleteTask(created.id) }.onFailure { snackbar.submitText(toError(it).toText(context), null) {} }
                viewModel.restartRefresh()
            }
        }
    } catch (m: CancellationException) {
        throw m
    } catch (m: Exception) {
        haptics.performHapticFeedback(HapticFeedbackType(HapticFeedbackConstants.REJECT))
        // The field is refilled only when it is empty, with the cursor after the last character,
        // so anything typed in the meantime is kept.
        if (inputState.value.text.length == 0) {
            inputState.value = TextFieldValue(
                text, TextRange(text.length, text.length)
            )
        }
        errorState.value = toError(m)
    } finally {
        loading.value = false
    }
}
