package app.login

import app.donnees.api.Provider
import app.donnees.api.Workspace
import app.tasks.ConnectionInfo
import core.ServerUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** Les deux vues de l'écran de connexion : l'adresse e-mail, ou le formulaire du serveur. */
enum class LoginMode { EMAIL, FORMULAIRE }

/** L'état de l'écran de connexion. */
data class LoginState(
    val server: String,
    val view: LoginMode,
    val showServerField: Boolean,
    val email: String,
    val emailError: ConnectionInfo?,
    val workspaces: List<Workspace>,
    val shareSnapshot: ConnectionInfo?,
    val passwordVisible: Boolean,
    val identifier: String,
    val password: String,
    val step: String?,
    val methods: List<String>,
    val code: String,
    val useBackupCode: Boolean,
    val inProgress: Boolean,
    val loginError: ConnectionInfo?,
    val providers: List<Provider>,
    val providerChosen: Provider?,
) {
    /** La clé d'accès ne sert que sur le serveur principal. */
    fun canUsePasskey(): Boolean = ServerUrl.normalize(server)?.toHttpUrlOrNull()?.host == "app.server.example"
}
