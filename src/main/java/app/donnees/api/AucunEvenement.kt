package app.donnees.api

/** A message of the stream that can't be read or has a type no one handles. */
object AucunEvenement : FluxEvent
