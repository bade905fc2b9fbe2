package core

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** Les adresses de serveur saisies. */
object ServerUrl {
    /**
     * L'adresse sous sa forme canonique : espaces et « / » final retirés, « https:// » ajouté
     * sans schéma. Null si ce n'est pas une adresse web.
     */
    fun normalize(address: String): String? {
        val trimmed = address.trim().trimEnd('/')
        if (trimmed.isEmpty()) return null
        val url = if ("://" in trimmed) trimmed else "https://$trimmed"
        return url.takeIf { it.toHttpUrlOrNull() != null }
    }
}
