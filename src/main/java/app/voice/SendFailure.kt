package app.voice

/** The outcome of a question asked by voice: the refusal, if it was refused. */
data class SendFailure(val refus: String?)
