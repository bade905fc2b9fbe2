package app.donnees.api

import l8.u_2

/** Transmet une réponse et son texte à [ClientApi.sortirBoard] ; toutes les variantes font le même appel. */
class TexteAction(private val client: ClientApi, private val variante: Int) : (u_2, String) -> Any? {
    /**
     * sortirBoard takes the text first and then the response, the reverse of invoke's parameter
     * order.
     */
    override fun invoke(rep: u_2, texte: String): Any? =
        when (variante) {
            0 -> client.sortirBoard(texte, rep)
            1 -> client.sortirBoard(texte, rep)
            2 -> client.sortirBoard(texte, rep)
            else -> client.sortirBoard(texte, rep)
        }
}
