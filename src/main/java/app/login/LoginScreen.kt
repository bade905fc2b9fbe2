/*
 * Draws the sign-in screen from LoginViewModel's uiState, collected as state so the screen
 * recomposes on each change. Every field edit goes back through viewModel.publish with a copy of
 * the current state, so the view model stays the owner of the values; buttons call its submit
 * methods and are disabled while inProgress. The view toggles between e-mail entry and the server
 * form. In the form, a null step shows identifier, password, passkey and provider buttons, and a
 * non-null step swaps all of them for the code field. The progress, error and view toggle sit
 * below both views.
 */
package app.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.cockpit.AppContainer
import app.tasks.toTextInCompose
import app.theme2.AppTheme
import app.theme2.TextStyles
import si.velmelio.app.R

/** L'écran de connexion : la vue e-mail, ou le formulaire serveur, identifiant, mot de passe et code. */
@Composable
fun LoginScreen(container: AppContainer) {
    // The view model is created with a SavedStateHandle from the factory's creation extras, so its
    // saved state survives process death; the lambda runs only when no view model exists yet for
    // this owner.
    val viewModel = viewModel { LoginViewModel(container, createSavedStateHandle()) }
    val state by viewModel.uiState.collectAsState()
    val palette = AppTheme.LocalColors.current
    val focus = LocalFocusManager.current
    // Scrolling plus imePadding keep the lower buttons reachable when the keyboard takes space;
    // safeDrawingPadding keeps content clear of system bars and cutouts.
    Column(
        Modifier.fillMaxSize().safeDrawingPadding().imePadding().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.app_name), style = TextStyles.displayLarge, color = palette.text)
        Text(stringResource(R.string.connexion_titre), style = TextStyles.body, color = palette.soft)
        if (state.view == LoginMode.EMAIL) {
            // Editing the e-mail also clears emailError, so a stale message doesn't stay under
            // corrected text. The Go key passes 1 to FormKeyboardActions, against 0 for the
            // password and 2 for the code.
            OutlinedTextField(
                state.email,
                { email -> viewModel.publish(state.copy(email = email, emailError = null)) },
                Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.connexion_email)) },
                isError = state.emailError != null,
                supportingText = state.emailError?.let { { Text(it.toTextInCompose()) } },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Go),
                keyboardActions = KeyboardActions(onGo = FormKeyboardActions(focus, viewModel, 1)),
            )
            // Disabled while a request is in progress, so a second tap can't send the e-mail
            // again.
            Button(viewModel::submitEmail, Modifier.fillMaxWidth(), enabled = !state.inProgress) {
                Text(stringResource(R.string.connexion_continuer))
            }
        } else {
            // The server field appears only when showServerField is set; otherwise the form goes
            // on with the server value already in state.
            if (state.showServerField) {
                OutlinedTextField(
                    state.server,
                    { server -> viewModel.publish(state.copy(server = server)) },
                    Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.connexion_serveur)) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri, imeAction = ImeAction.Next),
                    keyboardActions = KeyboardActions(onNext = KeyboardDoneAction(focus, 0)),
                )
            }
            // A null step shows the first-factor inputs; a non-null step shows only the code field
            // and its verifyCode button.
            if (state.step == null) {
                OutlinedTextField(
                    state.identifier,
                    { identifier -> viewModel.publish(state.copy(identifier = identifier)) },
                    Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.connexion_identifiant)) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
                    keyboardActions = KeyboardActions(onNext = KeyboardDoneAction(focus, 1)),
                )
                // The trailing button flips passwordVisible, which swaps
                // PasswordVisualTransformation for none; the stored text is the same either way.
                OutlinedTextField(
                    state.password,
                    { password -> viewModel.publish(state.copy(password = password)) },
                    Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.connexion_mot_de_passe)) },
                    singleLine = true,
                    visualTransformation = if (state.passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                    trailingIcon = {
                        TextButton({ viewModel.publish(state.copy(passwordVisible = !state.passwordVisible)) }) {
                            Text(stringResource(if (state.passwordVisible) R.string.connexion_cacher else R.string.connexion_montrer))
                        }
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Go),
                    keyboardActions = KeyboardActions(onGo = FormKeyboardActions(focus, viewModel, 0)),
                )
                Button(viewModel::submitForm, Modifier.fillMaxWidth(), enabled = !state.inProgress) {
                    Text(stringResource(R.string.connexion_se_connecter))
                }
                // Read during composition because composition locals can't be read inside onClick
                // lambdas; both the passkey and the provider buttons use it.
                val context = LocalContext.current
                // canUsePasskey is true only when the normalized server's host is the main server,
                // so every other server gets no passkey button.
                if (state.canUsePasskey()) {
                    OutlinedButton({ viewModel.submitServer(CredentialPasskey(context)) }, Modifier.fillMaxWidth(), enabled = !state.inProgress) {
                        Text(stringResource(R.string.connexion_cle))
                    }
                }
                // One button per provider in state; an empty list shows none.
                state.providers.forEach { provider ->
                    OutlinedButton(connexionExterne(focus, viewModel, provider, context), Modifier.fillMaxWidth(), enabled = !state.inProgress) {
                        Text(stringResource(R.string.connexion_avec, provider.label))
                    }
                }
            } else {
                // Only the label changes with useBackupCode; both kinds of code use the numeric
                // keyboard.
                OutlinedTextField(
                    state.code,
                    { code -> viewModel.publish(state.copy(code = code)) },
                    Modifier.fillMaxWidth(),
                    label = { Text(stringResource(if (state.useBackupCode) R.string.connexion_code_secours else R.string.connexion_code)) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = FormKeyboardActions(focus, viewModel, 2)),
                )
                Button(viewModel::verifyCode, Modifier.fillMaxWidth(), enabled = !state.inProgress) {
                    Text(stringResource(R.string.connexion_verifier))
                }
            }
        }
        if (state.inProgress) CircularProgressIndicator(color = palette.accent)
        // loginError shows below whichever view and step are current.
        state.loginError?.let { Text(it.toTextInCompose(), style = TextStyles.body, color = palette.red) }
        // The label names the other view: from e-mail it offers the server form, and from the form
        // it offers e-mail.
        TextButton(viewModel::switchView) {
            Text(stringResource(if (state.view == LoginMode.EMAIL) R.string.connexion_vers_serveur else R.string.connexion_vers_email))
        }
    }
}
