package app.voice

/** Les réglages de la séance vocale en cours : l'intervalle de ses battements, en secondes, et ses limites. */
data class SessionState(val pollIntervalSeconds: Int = 20, val limites: SilenceLimits = SilenceLimits())
