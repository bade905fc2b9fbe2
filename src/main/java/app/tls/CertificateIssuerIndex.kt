/*
 * Finds the CA that signed a certificate. The CAs are grouped by subject name at construction.
 * findIssuer tries the CAs whose subject equals the certificate's issuer name and returns the
 * first whose public key verifies the signature.
 */
package app.tls

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

/** Indexe les CA par `subjectX500Principal`. */
class CertificateIssuerIndex(vararg caCerts: X509Certificate) : TrustIndex {

    private val index = mutableMapOf<X500Principal, MutableSet<X509Certificate>>()

    init {
        for (ca in caCerts) {
            // Several CAs can share a subject, so each name maps to a set, and a repeated
            // certificate is stored once.
            index.getOrPut(ca.subjectX500Principal) { mutableSetOf() }.add(ca)
        }
    }

    override fun findIssuer(cert: X509Certificate): X509Certificate? {
        val issuer = index[cert.issuerX500Principal] ?: return null
        // A candidate whose key fails verification is skipped. The result is null when no
        // candidate verifies.
        for (candidate in issuer) {
            try {
                cert.verify(candidate.publicKey)
                return candidate
            } catch (e: Exception) {}
        }
        return null
    }

    override fun equals(other: Any?): Boolean =
        other === this || (other is CertificateIssuerIndex && other.index == index)

    override fun hashCode(): Int = index.hashCode()
}
