/*
 * Gathers the figures shown on space cards and pages: milestone references, site status, the card
 * line, the table sort, and the effort forecast of when a space's open tasks will be done.
 * buildEffortForecast holds the logic; the budget report delegates to ReportUtils, and formatPct
 * renders numbers in the current language's format.
 */
package app.model

import app.donnees.api.Projet
import app.donnees.api.Tache
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Locale

/** A milestone of a roadmap page, with the page that holds it. */
data class MilestoneRef(val milestone: Milestone, val page: Page) {
    fun getDisplayName(): String = milestone.title
}

/** The spaces with a web address, those probed, and those probed and not answering well. */
data class SiteBreakdown(val withAddress: List<Projet>, val probed: List<Projet>, val down: List<Projet>)

/** How a forecast landing date stands against the due date. */
enum class ArrivalTone { ALERTE, PRUDENCE, NEUTRE }

/** The site of a space: its class (`en-ligne`, `lent`, `hors-ligne`, `inconnu`, `sans-adresse`), label and detail. */
data class SiteStatus(val className: String, val label: String, val detail: String)

/** The line of a space card: open and late counts, due date, overdue, days left, forecast landing, tone and gap. */
data class SpaceLine(
    val open: Int,
    val late: Int,
    val deadline: LocalDate?,
    val overdue: Boolean,
    val daysLeft: Int?,
    val landing: LocalDate?,
    val tone: ArrivalTone,
    val gap: Int?,
)

/** A column sort of the Flotte table: the column key and `asc`/`desc`. */
data class Sort(val key: String, val direction: String)

/** When the open tasks of a space should be done at the pace of the last 14 days. */
data class EffortForecast(val landingDate: LocalDate?, val status: String?, val gapDays: Int?)

/**
 * The pace is the tasks of the space done in the last 14 days; with none done, or none open, there
 * is no landing date. Against the due date: past it `en_retard`, within 3 days of it `juste`, else `ok`.
 */
fun buildEffortForecast(p: Projet, taches: List<Tache>, projets: List<Projet>, date: LocalDate): EffortForecast? {
    val mine = taches.filter { it.projetId == p.id }
    val open = mine.count { it.statut != "fait" }
    /**
     * minusDays(13) with a >= test spans 14 calendar days including today. ISO date strings sort
     * in date order, so comparing strings works; a done task with no faitLe compares as empty and
     * never counts.
     */
    val since = date.minusDays(13).toString()
    val done14 = mine.count { it.statut == "fait" && (it.faitLe?.take(10) ?: "") >= since }
    /**
     * With nothing open there is nothing to forecast, and with nothing done the rate below would
     * divide by zero.
     */
    if (open == 0 || done14 == 0) return null
    /**
     * Days needed are the open tasks divided by tasks per day, rounded up. For example, 5 open and
     * 3 done in 14 days gives ceil(70 / 3) = 24, so landing is 24 days after date.
     */
    val landing = date.plusDays(Math.ceil(open * 14.0 / done14).toLong())
    /**
     * Without a parseable due date the landing is still returned, with no status and no gap.
     */
    val deadline = DateLabels.parseDate(p.echeance) ?: return EffortForecast(landing, null, null)
    /**
     * A positive gap means landing after the due date, and a negative one means before it.
     */
    val gap = ChronoUnit.DAYS.between(deadline, landing).toInt()
    /**
     * For example, gap 2 is en_retard; gaps 0, -1 and -2 are juste; gap -3 or less is ok.
     */
    val status = when {
        gap > 0 -> "en_retard"
        gap > -3 -> "juste"
        else -> "ok"
    }
    return EffortForecast(landing, status, gap)
}

/** The budget summary of [lines] on [date]: the one of the budget page (`ReportUtils.buildBudgetSummary`). */
fun buildBudgetReport(lines: List<LigneBudget>, date: LocalDate): Totals = ReportUtils.buildBudgetSummary(lines, date)

/** [value] with [decimals] decimals in the language's way (French comma); empty when null. */
fun formatPct(value: Double?, decimals: Int): String =
    if (value == null) "" else String.format(if (i18n.tr("fr", "en") == "en") Locale.ENGLISH else Locale.FRENCH, "%.${decimals}f", value)
