/*
 * Implements ServerConnectAction by handing the server's WebAuthn request options to Android's
 * Credential Manager and returning the signed assertion as JSON.
 */
package app.login

import android.content.Context
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetPublicKeyCredentialOption
import androidx.credentials.PublicKeyCredential
import app.ui4.ServerConnectAction

/** La clé d'accès par le gestionnaire d'identifiants d'Android : il signe le défi du serveur. */
class CredentialPasskey(private val context: Context) : ServerConnectAction {
    override suspend fun authenticate(optionsJson: String): String {
        val request = GetCredentialRequest(listOf(GetPublicKeyCredentialOption(optionsJson)))
        // getCredential suspends while the system shows its passkey picker; it throws when the
        // user cancels or no credential matches, and the exception reaches the caller.
        val credential = CredentialManager.create(context).getCredential(context, request).credential
        // The request holds only a public-key option, so the credential returned is cast to
        // PublicKeyCredential.
        return (credential as PublicKeyCredential).authenticationResponseJson
    }
}
