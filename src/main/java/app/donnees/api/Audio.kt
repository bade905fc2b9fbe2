/*
 * Holds PCM audio as a string, one kind of FluxEvent.
 */
package app.donnees.api

data class Audio(val pcm: String) : FluxEvent
