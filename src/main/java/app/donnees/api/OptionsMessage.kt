package app.donnees.api

/**
 * Les options d'envoi d'un message.
 */
data class OptionsMessage(
    val conversation: String?,
    val espace: String?,
    val voix: Boolean,
    val vocal: Boolean,
    val images: List<String>,
    val ecran: String? = null,
)
