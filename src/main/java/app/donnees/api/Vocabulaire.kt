/*
 * Serializable list of PersonneSecurite entries, empty when the field is absent.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class Vocabulaire(val personnes: List<PersonneSecurite> = emptyList())
