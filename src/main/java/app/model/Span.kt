package app.model

import java.time.LocalDate

/** Borne une période, en jours. */
data class Span(val start: LocalDate, val end: LocalDate, val days: Int) {
    /**
     * Days is stored, not computed from the dates, so it may not match them.
     */
    override fun toString(): String =
        "Etendue(debut=$start, fin=$end, jours=$days)"
}
