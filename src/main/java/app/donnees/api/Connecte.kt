package app.donnees.api

/**
 * Not serializable; hashCode and toString are overridden but equals stays the generated one.
 */
data class Connecte(val personne: Personne?, val session: String, val aller: String?) : ConnexionState {

    // The session comes first in the hash and the text form.
    override fun hashCode(): Int {
        var result = session.hashCode()
        result = result * 31 + (personne?.hashCode() ?: 0)
        return result * 31 + (aller?.hashCode() ?: 0)
    }

    override fun toString(): String = "Connecte(session=$session, personne=$personne, aller=$aller)"
}
