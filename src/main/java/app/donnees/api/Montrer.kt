/*
 * Plain FluxEvent carrying nullable adresse and tache, declared without a serializer annotation.
 */
package app.donnees.api

data class Montrer(
    val adresse: String?,
    val tache: String?,
) : FluxEvent
