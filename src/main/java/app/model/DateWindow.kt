package app.model

import java.time.LocalDate

/** Fenêtre de dates, de la plus tôt à la plus tard. */
data class DateWindow(val early: LocalDate, val late: LocalDate) {
    /**
     * Labels are French, with early printed as tot and late as tard.
     */
    override fun toString(): String = "Fenetre(tot=$early, tard=$late)"
}
