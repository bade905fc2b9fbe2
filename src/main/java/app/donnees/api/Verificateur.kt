package app.donnees.api

import java.security.SecureRandom

/**
 * Couple `verifieur` / `defi`.
 */
data class Verificateur(val verifieur: String, val defi: String) {
    companion object {
        /**
         * A single shared generator for the class, created once with the companion.
         */
        private val random = SecureRandom()
    }
}
