/*
 * Immutable value holding texte, etat, an optional avis and a Long debut, compared by value.
 */
package app.assistant

data class DicteeVue(
                              val texte: String,
                              val etat: String,
                              val avis: String?,
                              val debut: Long
                          )
