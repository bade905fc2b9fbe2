/*
 * A serializable record of seven optional text fields, each decoding to null when its key is
 * absent.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class Avertissement(
    val code: String? = null,
    val message: String? = null,
    val champ: String? = null,
    val jeton: String? = null,
    val compris: String? = null,
    val id: String? = null,
    val titre: String? = null,
)
