/*
 * Serializable wrapper for a Source list, empty when sources is absent from input.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class ListeSources(val sources: List<Source> = emptyList())
