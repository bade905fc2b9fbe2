/*
 * Serializable holder for a NoteCarnet list, empty when notes is absent.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class Carnet(val notes: List<NoteCarnet> = emptyList())
