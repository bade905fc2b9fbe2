/*
 * Internal to the module: a week's start date, number and current flag.
 */
package app.model

import java.time.LocalDate

internal data class Week(val start: LocalDate, val number: Int, val current: Boolean) {
    override fun toString(): String =
        "Semaine(debut=$start, n=$number, courante=$current)"
}
