/*
 * Wraps a save request as a no-argument function object that a callback slot can hold and call
 * later. The constructor captures the form's strings, the services and the Compose state holders.
 * Each call of invoke hands them all to ConnexionComposables.enregistrer, which works on the
 * caller's own state instances.
 */
package app.agenda3

import android.content.Context
import androidx.compose.runtime.MutableState
import app.cockpit.AppContainer
import app.donnees.api.Source
import app.tasks.ScopedTextLauncher
import kotlinx.coroutines.CoroutineScope

/**
 * Implementing () -> Unit lets an instance go wherever a plain lambda callback is expected. The
 * state holders are typed MutableState<Any?>, so their contents are not type-checked here.
 */
internal class SaveSourceAction(
    private val variant: Int,
    private val context: Context,
    private val appContainer: AppContainer,
    private val source: Source?,
    private val onSaved: () -> Unit,
    private val onError: (Any?, Any?, Any?) -> Unit,
    private val name: String,
    private val address: String,
    private val sourceType: String,
    private val sourceId: String,
    private val existingSources: List<String>,
    private val messages: ScopedTextLauncher,
    private val viewModel: ConnexionsViewModel,
    private val scope: CoroutineScope,
    private val savingState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val nameInputState: MutableState<Any?>,
    private val urlInputState: MutableState<Any?>,
    private val typeState: MutableState<Any?>,
    private val formatState: MutableState<Any?>,
    private val passwordState: MutableState<Any?>,
    private val userState: MutableState<Any?>,
    private val enabledState: MutableState<Any?>,
    private val loadingState: MutableState<Any?>,
    private val dialogState: MutableState<Any?>,
    private val resultState: MutableState<Any?>,
    private val callbackState: MutableState<Any?>
) : () -> Unit {

    /**
     * Each call sends the strings fixed at construction, so later form edits reach enregistrer
     * only through the shared state objects.
     */
    override fun invoke() {
        // Arguments are named, so name goes to modeleCompte and address to motDePasse even if
        // enregistrer's parameter order changes.
        ConnexionComposables.enregistrer(
            source = source,
            modeleCompte = name, 
            motDePasse = address, 
            scope = scope,
            savingState = savingState, 
            errorState = errorState, 
            appContainer = appContainer, 
            viewModel = viewModel,
            onSaved = onSaved, 
            messages = messages, 
            context = context, 
            onError = onError, 
            existingSources = existingSources, 
            sourceType = sourceType,
            nameInputState = nameInputState, 
            urlInputState = urlInputState, 
            typeState = typeState, 
            formatState = formatState,
            passwordState = passwordState, 
            userState = userState, 
            enabledState = enabledState, 
            loadingState = loadingState,
            dialogState = dialogState, 
            resultState = resultState, 
            callbackState = callbackState, 
            sourceId = sourceId
        )
    }
}
