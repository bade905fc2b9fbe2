// Stand-in for the device's passkey provider (a sign-in service, not rebuilt): an authenticator
// with one P-256 key, registered for Camille on the stand-in server, that answers a WebAuthn
// request by signing the server's challenge. install() declares it to androidx.credentials the way
// a provider library's manifest does (a service whose meta-data names the provider class).
package stubs

import android.app.Activity
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.CancellationSignal
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CredentialProvider
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.GetPublicKeyCredentialOption
import androidx.credentials.PublicKeyCredential
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialException
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.util.Base64
import java.util.concurrent.Executor
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl

class PasskeyProvider(private val context: Context) : CredentialProvider {
    override fun isAvailableOnDevice() = true

    override fun onGetCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>,
    ) {
        // Answers at once, with no account choice or user check, and without reading
        // allowCredentials. A real passkey provider shows its own prompt before signing.
        val option = request.credentialOptions.filterIsInstance<GetPublicKeyCredentialOption>().first()
        val response = GetCredentialResponse(PublicKeyCredential(assertion(option.requestJson)))
        executor.execute { callback.onResult(response) }
    }

    override fun onCreateCredential(
        context: Context,
        request: CreateCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>,
    ) {
        // Making a passkey always fails as unsupported, where a real provider would create one.
        executor.execute { callback.onError(CreateCredentialUnsupportedException()) }
    }

    override fun onClearCredential(
        request: ClearCredentialStateRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<Void?, ClearCredentialException>,
    ) {
        executor.execute { callback.onResult(null) }
    }

    companion object {
        private val keys = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
        private val base64Url = Base64.getUrlEncoder().withoutPadding()
        private val credentialId = base64Url.encodeToString("cle-camille".toByteArray())

        /**
         * Registers the key for Camille on the stand-in server and declares the provider to the app
         * of [activity]; the device has no framework credential service, so androidx.credentials
         * turns to the declared provider.
         */
        fun install(activity: Activity) {
            val context: Context = activity
            Shadow.extract<ShadowContextImpl>(activity.baseContext).removeSystemService(Context.CREDENTIAL_SERVICE)
            StubServer.registerPasskey(credentialId, keys.public, "p-camille")
            val service = ServiceInfo().apply {
                packageName = context.packageName
                name = "stubs.PasskeyProviderHolder"
                metaData = Bundle().apply { putString("androidx.credentials.CREDENTIAL_PROVIDER_KEY", PasskeyProvider::class.java.name) }
            }
            shadowOf(context.packageManager).addOrUpdateService(service)
        }

        /** The authenticator's answer: client data with the challenge, authenticator data, signature. */
        private fun assertion(requestJson: String): String {
            val options = app.donnees.api.ApiClient.json.parseToJsonElement(requestJson).jsonObject
            val clientData = buildJsonObject {
                put("type", "webauthn.get")
                put("challenge", options["challenge"]!!.jsonPrimitive.content)
                put("origin", "https://" + options["rpId"]!!.jsonPrimitive.content)
            }.toString().toByteArray()
            // rpIdHash, flags (user present and verified), signature counter.
            val authenticatorData = MessageDigest.getInstance("SHA-256").digest(options["rpId"]!!.jsonPrimitive.content.toByteArray()) +
                byteArrayOf(0x05, 0, 0, 0, 1)
            val signature = Signature.getInstance("SHA256withECDSA").run {
                initSign(keys.private)
                update(authenticatorData + MessageDigest.getInstance("SHA-256").digest(clientData))
                sign()
            }
            return buildJsonObject {
                put("id", credentialId)
                put("rawId", credentialId)
                put("type", "public-key")
                put("response", buildJsonObject {
                    put("clientDataJSON", base64Url.encodeToString(clientData))
                    put("authenticatorData", base64Url.encodeToString(authenticatorData))
                    put("signature", base64Url.encodeToString(signature))
                    put("userHandle", base64Url.encodeToString("p-camille".toByteArray()))
                })
            }.toString()
        }
    }
}
