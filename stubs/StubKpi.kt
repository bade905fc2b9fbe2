// Stand-in for the server's KPIs (not the real server): computed from the stored tasks, tasks
// created (`cree`) and done (`faitLe`) per slot: days of a week, weeks of a month, months of a year.
package stubs

import app.donnees.api.Kpi
import app.donnees.api.PeriodeKpi
import app.donnees.api.PointKpi
import app.donnees.api.Tache
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.Locale

object StubKpi {
    private fun jour(date: String?): LocalDate? = date?.takeIf { it.length >= 10 }?.let { runCatching { LocalDate.parse(it.take(10)) }.getOrNull() }

    fun kpi(periode: String, decalage: Int, taches: List<Tache>, aujourdhui: LocalDate = LocalDate.now()): Kpi {
        val fr = Locale.FRENCH
        val (debut, fin, creneaux) = when (periode) {
            "semaine" -> {
                val d = aujourdhui.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).plusWeeks(decalage.toLong())
                Triple(d, d.plusDays(6), (0L..6L).map { d.plusDays(it).let { j -> Triple(j, j, j.format(DateTimeFormatter.ofPattern("EEE d", fr))) } })
            }
            "mois" -> {
                val d = aujourdhui.withDayOfMonth(1).plusMonths(decalage.toLong())
                val f = d.with(TemporalAdjusters.lastDayOfMonth())
                Triple(d, f, generateSequence(d) { it.plusWeeks(1).with(DayOfWeek.MONDAY) }.takeWhile { !it.isAfter(f) }
                    .map { s -> Triple(s, minOf(f, s.with(DayOfWeek.SUNDAY)), "${s.dayOfMonth}/${s.monthValue}") }.toList())
            }
            else -> {
                val d = aujourdhui.withDayOfYear(1).plusYears(decalage.toLong())
                Triple(d, d.plusYears(1).minusDays(1), (0L..11L).map { d.plusMonths(it).let { m -> Triple(m, m.with(TemporalAdjusters.lastDayOfMonth()), m.format(DateTimeFormatter.ofPattern("MMM", fr))) } })
            }
        }
        val serie = creneaux.map { (a, b, libelle) ->
            fun dans(date: String?) = jour(date)?.let { !it.isBefore(a) && !it.isAfter(b) } == true
            PointKpi(a.toString(), b.toString(), libelle, taches.count { dans(it.cree) }, taches.count { it.fait && dans(it.faitLe) })
        }
        val libelle = "${debut.format(DateTimeFormatter.ofPattern("d MMM", fr))} – ${fin.format(DateTimeFormatter.ofPattern("d MMM yyyy", fr))}"
        return Kpi(periode = PeriodeKpi(periode, debut.toString(), fin.toString(), libelle, !aujourdhui.isBefore(debut) && !aujourdhui.isAfter(fin)),
            aujourdhui = aujourdhui.toString(), serie = serie)
    }
}
