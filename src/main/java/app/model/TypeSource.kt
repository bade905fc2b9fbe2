package app.model

/**
 * Une façon d'alimenter une mesure : son nom, son nom court, son icône et
 * l'aide qui l'explique.
 */
data class TypeSource(val nom: String, val court: String, val icone: String, val aide: String)
