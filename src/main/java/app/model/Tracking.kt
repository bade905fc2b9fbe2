/*
 * Holds open, done and late counts plus optional progress, days left and risk.
 */
package app.model

data class Tracking(val open: Int, val done: Int, val late: Int,
                             val progress: Double?, val daysLeft: Int?, val risk: String?) {
    override fun toString(): String =
        "Suivi(ouvertes=$open, faites=$done, enRetard=$late, avancement=$progress, joursRestants=$daysLeft, risque=$risk)"
}
