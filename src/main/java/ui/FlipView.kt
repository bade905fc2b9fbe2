package ui

import app.login.LoginMode
import app.login.LoginState

/** L'autre vue de l'écran de connexion, sans les erreurs de la vue quittée. */
fun flipView(state: LoginState): LoginState =
    state.copy(
        view = if (state.view == LoginMode.EMAIL) LoginMode.FORMULAIRE else LoginMode.EMAIL,
        emailError = null,
        loginError = null,
    )
