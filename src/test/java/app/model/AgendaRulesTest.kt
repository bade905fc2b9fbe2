/*
 * Checks AgendaUtils.periodTitle for each AgendaMode: a day, a week as a range with the year once
 * at its end (the later year when the week spans two), and a month with its year.
 */
package app.model

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test

class AgendaRulesTest {
    @Test
    fun thePeriodTitleOfEachMode() {
        assertEquals("Mardi 3 mars", AgendaUtils.periodTitle(AgendaMode.JOUR, LocalDate.of(2026, 3, 3)))
        assertEquals("2 au 8 mars 2026", AgendaUtils.periodTitle(AgendaMode.SEMAINE, LocalDate.of(2026, 3, 4)))
        assertEquals("28 déc. au 3 janv. 2027", AgendaUtils.periodTitle(AgendaMode.SEMAINE, LocalDate.of(2026, 12, 30)))
        assertEquals("Mars 2026", AgendaUtils.periodTitle(AgendaMode.MOIS, LocalDate.of(2026, 3, 31)))
    }
}
