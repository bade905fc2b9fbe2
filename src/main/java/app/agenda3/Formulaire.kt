/*
 * Immutable panel state that pairs a type string with an optional Source.
 */
package app.agenda3

import app.donnees.api.Source

data class Formulaire(
    val type: String,
    val source: Source?
) : Panneau
