/*
 * Holds the deletion screen's state. canDelete applies the same checks as confirm: a trimmed
 * "SUPPRIMER" or "DELETE" enables deletion only while idle, not yet deleted and with no espace.
 */
package app.account

import app.tasks.ConnectionInfo

data class EtatSuppression(
    val mot: String = "",
    val enCours: Boolean = false,
    val erreur: ConnectionInfo? = null,
    val question: String? = null,
    val motDePasse: String = "",
    val espace: String? = null,
    val supprime: Boolean = false,
) {
    // Accepter aussi l'anglais.
    val canDelete: Boolean
        get() = mot.trim().let { it == "SUPPRIMER" || it == "DELETE" } &&
            !enCours &&
            espace == null &&
            !supprime
}
