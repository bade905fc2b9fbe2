/*
 * Produces agenda period headings and date helpers: shifting a date by a day, week or month,
 * titling the shown period, range checks on ISO date strings, and reading fields from JSON
 * objects. Weeks start on Monday everywhere here. periodTitle defers to DateLabels when
 * DateFormatSettings.enabled is set, and otherwise assembles French text from the lists in this
 * object.
 */
package app.model

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import java.time.LocalDate
import java.time.YearMonth
import java.util.Locale
import app.model.DateFormatSettings as LocaleConfig
import app.model.DateLabels as DateText

object AgendaUtils {
    /**
     * Indexed by monthValue minus 1, as is the short list below, which keeps full names that are
     * already short.
     */
    val monthNamesFr =
        listOf(
            "janvier",
            "février",
            "mars",
            "avril",
            "mai",
            "juin",
            "juillet",
            "août",
            "septembre",
            "octobre",
            "novembre",
            "décembre",
        )

    val monthNamesFrShort =
        listOf("janv.", "févr.", "mars", "avril", "mai", "juin", "juil.", "août", "sept.", "oct.", "nov.", "déc.")

    /**
     * Monday first, indexed by dayOfWeek.value minus 1.
     */
    val weekdayNamesFr =
        listOf("lundi", "mardi", "mercredi", "jeudi", "vendredi", "samedi", "dimanche")

    /** Text of a primitive field, or null when absent, not a primitive or JSON null. */
    internal fun string(
        obj: JsonObject,
        key: String,
    ): String? = (obj[key] as? JsonPrimitive)?.contentOrNull

    /**
     * Steps back to Monday: a Wednesday (value 3) moves back 2 days, and a Monday stays put.
     */
    internal fun weekStart(date: LocalDate): LocalDate = date.minusDays((date.dayOfWeek.value - 1).toLong())

    internal fun capitalize(value: String): String {
        if (value.isEmpty()) {
            return value
        }
        // Locale.ROOT keeps the uppercasing independent of the device language.
        return value.replaceFirstChar { it.uppercase(Locale.ROOT) }
    }

    /** Whether the first ten characters (the date part) fall between [start] and [end], both included. */
    internal fun inRange(
        start: String,
        end: String,
        dateString: String?,
    ): Boolean {
        if (dateString == null || dateString.length < 10) {
            return false
        }
        val dateKey = dateString.take(10)
        // Plain string comparison matches date order only because yyyy-MM-dd keys sort
        // chronologically; start and end must use that form.
        return dateKey >= start && dateKey <= end
    }

    internal fun shiftDate(
        mode: AgendaMode,
        date: LocalDate,
        quantity: Int,
    ): LocalDate =
        when (mode) {
            // In day mode one period is a single day.
            AgendaMode.JOUR -> date.plusDays(quantity.toLong())
            AgendaMode.SEMAINE -> date.plusDays(quantity * 7L)
            // Always lands on the 1st, so January 31 shifted by 1 gives February 1 and never
            // depends on month length.
            AgendaMode.MOIS -> YearMonth.from(date).plusMonths(quantity.toLong()).atDay(1)
        }

    internal fun periodTitle(
        mode: AgendaMode,
        date: LocalDate,
    ): String {
        if (LocaleConfig.enabled) {
            return when (mode) {
                AgendaMode.JOUR -> DateText.formatWeekdayDate(date)
                AgendaMode.SEMAINE -> DateText.formatWeekRange(weekStart(date))
                AgendaMode.MOIS -> "${DateText.monthName(date.monthValue)} ${date.year}"
            }
        }
        return when (mode) {
            AgendaMode.JOUR -> {
                val dayName = weekdayNamesFr[date.dayOfWeek.value - 1]
                capitalize("$dayName ${date.dayOfMonth} ${monthNamesFr[date.monthValue - 1]}")
            }

            AgendaMode.SEMAINE -> {
                val start = weekStart(date)
                val end = start.plusDays(6)
                // A week inside one month names it once. A week that crosses months names both in
                // short form, and the year is always that of the Sunday, so a week spanning New
                // Year shows the new year.
                if (start.monthValue == end.monthValue) {
                    "${start.dayOfMonth} au ${end.dayOfMonth} ${monthNamesFr[end.monthValue - 1]} ${end.year}"
                } else {
                    val startMonth = monthNamesFrShort[start.monthValue - 1]
                    val endMonth = monthNamesFrShort[end.monthValue - 1]
                    "${start.dayOfMonth} $startMonth au ${end.dayOfMonth} $endMonth ${end.year}"
                }
            }

            AgendaMode.MOIS -> capitalize("${monthNamesFr[date.monthValue - 1]} ${date.year}")
        }
    }

    /**
     * Items that are not objects are dropped, and a missing or non-array key gives an empty list.
     */
    internal fun objects(
        obj: JsonObject,
        key: String,
    ): List<JsonObject> =
        (obj[key] as? JsonArray)
            ?.mapNotNull { it as? JsonObject }
            ?: emptyList()

    /** Gives every entry of the group the same order (at least 1), then starts a new empty group. */
    internal fun resetOrder(list: MutableList<PlacedEntry>): MutableList<PlacedEntry> {
        // The group's count is the highest colonne plus one, never below 1: columns 0 and 2 give
        // 3. An empty list is left as is.
        val nextOrder = maxOf(1, list.maxOfOrNull { it.colonne + 1 } ?: 1)
        list.forEach { entry -> entry.colonnes = nextOrder }
        // The given list is not cleared, so the caller must carry on with the returned one.
        return ArrayList()
    }

    /** Minutes since midnight of an "HH:mm" text; unreadable parts count as zero. */
    internal fun toMinutes(hhmm: String): Int {
        val hours = hhmm.take(2).toIntOrNull() ?: 0
        // Minutes come from characters 4 and 5, past the separator: "09:30" gives 570. "9:30"
        // gives 0, because "9:" and "0" are read as hours and minutes, and "9:" fails to parse.
        val minutes = hhmm.drop(3).take(2).toIntOrNull() ?: 0
        return hours * 60 + minutes
    }
}
