package app.donnees.api

import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64

/**
 * Couple `verifieur` / `defi`.
 */
data class Verificateur(val verifieur: String, val defi: String) {
    companion object {
        /**
         * A single shared generator for the class, created once with the companion.
         */
        private val random = SecureRandom()

        /**
         * A new pair: 32 random bytes give a 43-character unpadded base64url verifier; the challenge
         * is base64url of the SHA-256 of the verifier's UTF-8 bytes.
         */
        fun create(): Verificateur {
            val bytes = ByteArray(32).also(random::nextBytes)
            val verifieur = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
            val digest = MessageDigest.getInstance("SHA-256").digest(verifieur.toByteArray(Charsets.UTF_8))
            return Verificateur(verifieur, Base64.getUrlEncoder().withoutPadding().encodeToString(digest))
        }
    }
}
