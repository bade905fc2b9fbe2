/*
 * Defines the screen-provided step that turns the server's passkey options JSON into the
 * credential response JSON.
 */
package app.ui4

/**
 * Ce que l'écran fournit pour une connexion par clé d'accès : il reçoit les options WebAuthn du
 * serveur et rend la réponse du gestionnaire d'identifiants (JSON).
 */
fun interface ServerConnectAction {
    suspend fun authenticate(optionsJson: String): String
}
