package app.model

/** Tri courant d'une table : la clé de colonne et le sens. */
data class Tri(val cle: String, val sens: String)
