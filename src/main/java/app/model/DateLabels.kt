package app.model

import i18n.LocalizedText
import app.model.DateFormatSettings as LocaleConfig
import app.donnees.api.Recurrence
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import java.time.Month
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit

object DateLabels {
  private val shortMonths = listOf("janv.", "févr.", "mars", "avril", "mai", "juin", "juil.", "août", "sept.", "oct.", "nov.", "déc.")
  private val longMonths = listOf("janvier", "février", "mars", "avril", "mai", "juin", "juillet", "août", "septembre", "octobre", "novembre", "décembre")
  private val shortWeekdays = listOf("lun.", "mar.", "mer.", "jeu.", "ven.", "sam.", "dim.")
  private val longWeekdays = listOf("lundi", "mardi", "mercredi", "jeudi", "vendredi", "samedi", "dimanche")

  /** La date du jour, à l'heure locale. */
  fun today(): LocalDate = LocalDate.now()

  /** Lit une date (début "YYYY-MM-DD") ; l'heure éventuelle est ignorée. */
  fun parseDate(s: String?): LocalDate? = if (s == null) null else runCatching { LocalDate.parse(s.take(10)) }.getOrNull()

  private fun shortMonthName(m: Int) =
      if (LocaleConfig.enabled) Month.of(m).getDisplayName(TextStyle.SHORT_STANDALONE, LocaleConfig.locale) else shortMonths[m - 1]

  fun monthName(m: Int) =
      if (LocaleConfig.enabled) Month.of(m).getDisplayName(TextStyle.FULL_STANDALONE, LocaleConfig.locale) else longMonths[m - 1]

  private fun dayName(dow: DayOfWeek) =
      if (LocaleConfig.enabled) dow.getDisplayName(TextStyle.FULL, LocaleConfig.locale) else longWeekdays[dow.value - 1]

  private fun shortWeekdayName(d: LocalDate) =
      if (LocaleConfig.enabled) d.dayOfWeek.getDisplayName(TextStyle.SHORT, LocaleConfig.locale) else shortWeekdays[d.dayOfWeek.value - 1]

  /** Date courte adaptée à la locale — jour + mois d'abord si la locale le veut (dd/MM). */
  fun formatShortDate(date: LocalDate): String =
      if (LocaleConfig.enabled) {
        date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT).withLocale(LocaleConfig.locale))
      } else {
        date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
      }

  /** "12 mai" (fr) / "May 12" (en) selon l'ordre de la locale. */
  fun formatDayMonth(d: LocalDate): String =
      if (LocaleConfig.enabled) d.format(DateTimeFormatter.ofPattern(LocaleConfig.datePattern, LocaleConfig.locale))
      else "${d.dayOfMonth} ${shortMonthName(d.monthValue)}"

  /** "12 mai 2026" (fr) / "May 12, 2026" (en) selon l'ordre de la locale. */
  fun formatDateWithYear(date: LocalDate): String {
    val dm = formatDayMonth(date)
    // A pattern starting with "M" means month comes first, as in English, so a comma goes before
    // the year: "May 12, 2026".
    return if (LocaleConfig.enabled && LocaleConfig.datePattern.startsWith("M")) "$dm, ${date.year}"
    else "$dm ${date.year}"
  }

  /** "mardi 12 mai" (fr) / "Tuesday, May 12" (en) selon l'ordre de la locale. */
  fun formatWeekdayDate(date: LocalDate): String {
    val wd = weekdayName(date)
    val dm = formatDayMonth(date)
    // The same month-first rule puts a comma after the weekday: "Tuesday, May 12".
    return if (LocaleConfig.enabled && LocaleConfig.datePattern.startsWith("M")) "$wd, $dm" else "$wd $dm"
  }

  /** "mardi" / "Tuesday" — nom du jour de la semaine, respectant la locale. */
  fun weekdayName(d: LocalDate): String = dayName(d.dayOfWeek)

  /** Plage de sept jours à partir de [start] — locale-aware (ex. "12 mai – 18 mai 2026"). */
  fun formatWeekRange(start: LocalDate): String {
    // The range spans seven days inclusive, so end is start plus 6, e.g. 12 May to 18 May.
    val end = start.plusDays(6)
    return if (LocaleConfig.enabled) {
      // The start year is repeated only when the week crosses a year boundary, e.g. 29 Dec 2025 to
      // 4 Jan 2026.
      if (start.year != end.year) "${formatDateWithYear(start)} – ${formatDateWithYear(end)}"
      else "${formatDayMonth(start)} – ${formatDateWithYear(end)}"
    } else {
      when {
        start.year != end.year -> "${formatDayMonth(start)} ${start.year} au ${formatDayMonth(end)} ${end.year}"
        start.month != end.month -> "${formatDayMonth(start)} au ${formatDayMonth(end)} ${end.year}"
        else -> "${start.dayOfMonth} au ${end.dayOfMonth} ${monthName(end.monthValue)} ${end.year}"
      }
    }
  }

  /** Lundi (selon ISO) de la semaine contenant [date]. */
  fun startOfWeek(date: LocalDate): LocalDate = date.minusDays((date.dayOfWeek.value - 1).toLong())

  fun daysBetween(de: LocalDate, date: LocalDate): Long = ChronoUnit.DAYS.between(de, date)

  /**
   * Negative diff means d is before auj; any past date older than yesterday is shown as a count of
   * days late, e.g. diff −3 gives "3 days late".
   */
  fun relativeDay(d: LocalDate, auj: LocalDate): String = when (val diff = daysBetween(auj, d)) {
    0L -> LocalizedText.pick("aujourd'hui", "today")
    1L -> LocalizedText.pick("demain", "tomorrow")
    -1L -> LocalizedText.pick("hier", "yesterday")
    in Long.MIN_VALUE..-2L -> LocalizedText.pick("${-diff} jours de retard", "${-diff} days late")
    in 2..6 -> weekdayName(d)
    else -> "${shortWeekdayName(d)} ${formatDayMonth(d)}"
  }

  /**
   * Libellé de date tourné vers le passé :
   * "depuis hier" / "depuis N jours" pour les dates passées,
   * sinon le même traitement que [relativeDay].
   */
  fun relativeDayWithPast(date: LocalDate, auj: LocalDate): String {
    // Only past dates get the "since" wording; today and future dates reuse relativeDay unchanged.
    val diff = daysBetween(auj, date)
    return when {
      diff == -1L -> LocalizedText.pick("depuis hier", "since yesterday")
      diff < -1L -> LocalizedText.pick("depuis ${-diff} jours", "for ${-diff} days")
      else -> relativeDay(date, auj)
    }
  }

  fun capitalizeSentence(texte: String): String {
    val t = texte.trim()
    if (t.isEmpty()) return t
    val premier = t[0].uppercase() + t.substring(1)
    // Adds a final period unless the text already ends with ., ! or ?.
    return if (premier.isEmpty() || premier.last() in ".!?") premier else "$premier."
  }

  fun formatRecurrence(r: app.donnees.api.Recurrence): String {
    val days = r.jours
    val unit = r.unite
    // Only weekly recurrences with explicit days take this path; a weekly rule with null or empty
    // days falls through to the generic "every N weeks" wording.
    if (unit == "semaine" && !days.isNullOrEmpty()) {
      val joined = days.joinToString(",")
      // Matching depends on the exact order given in jours; "5,4,3,2,1" is not recognised as
      // weekdays and gets listed by name instead.
      val dayNames = when (joined) {
        "1,2,3,4,5" -> LocalizedText.pick("jour de semaine", "weekday")
        "6,7" -> LocalizedText.pick("week-end", "weekend")
        else -> {
          // Jours ISO 1–7 ; les valeurs hors plage sont ignorées.
          val names = days.mapNotNull { DayOfWeek.entries.getOrNull(it - 1)?.let { dow -> dayName(dow) } }
          // Three names read "lundi, mardi et mercredi"; one name is returned alone, and when no
          // day is in range the label is empty.
          if (names.size > 1) names.dropLast(1).joinToString(", ") + " ${LocalizedText.pick("et", "and")} ${names.last()}" else names.firstOrNull().orEmpty()
        }
      }
      val week = r.n
      // The English branch repeats r.n rather than week; both hold the same value.
      return if (week == 1) LocalizedText.pick("chaque $dayNames", "every $dayNames") else LocalizedText.pick("toutes les $week semaines, le $dayNames", "every ${r.n} weeks, on $dayNames")
    }
    if (LocaleConfig.enabled) {
      val unitEn = when (unit) {
        "jour" -> "day"
        "mois" -> "month"
        else -> "week"
      }
      val n = r.n
      // Values of n at or below 1, including 0 and negatives, read as "every day" with no number.
      return if (n <= 1) "every $unitEn" else "every $n ${unitEn}s"
    }
    val unitFr = when (unit) {
      "jour" -> if (r.n > 1) "jours" else "jour"
      "mois" -> "mois"
      else -> if (r.n > 1) "semaines" else "semaine"
    }
    val n = r.n
    return if (n <= 1) "chaque $unitFr" else "tous les $n $unitFr"
  }

  /** 30 min / 1 h / 1 h 30 (FR) ; 30 min / 1h / 1h 30m (EN). */
  fun formatDuration(min: Int): String = when {
    // Values below 60, including 0 and negative values, are shown in minutes only.
    min < 60 -> "$min min"
    else -> {
      // 90 minutes gives h=1 and m=30, shown as "1 h 30" or "1h 30m"; 125 gives "2 h 05".
      val h = min / 60
      val m = min % 60
      val mm = m.toString().padStart(2, '0')
      if (m == 0) LocalizedText.pick("$h h", "${h}h") else LocalizedText.pick("$h h $mm", "${h}h ${mm}m")
    }
  }

  /** "14:30" (FR, 24h) ou "2:30 PM" (US/EN, 12h) selon la locale active. */
  fun formatTime(time: LocalTime): String =
      if (LocaleConfig.enabled) {
        time.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(LocaleConfig.locale))
      } else {
        time.format(DateTimeFormatter.ofPattern("HH:mm"))
      }

  /**
   * When hhmm cannot be parsed as a time, it is returned unchanged instead of failing.
   */
  fun formatTimeString(hhmm: String): String =
      runCatching { formatTime(LocalTime.parse(hhmm)) }.getOrDefault(hhmm)

  /**
   * Date courte relative au "aujourd'hui" :
   * "aujourd'hui" / "demain" / "dans N jours" / "hier" / "N jours de retard".
   * Strictement relatif, sans nom de jour.
   */
  fun relativeDayOffset(daysFromToday: Int): String = when {
    daysFromToday == 0 -> LocalizedText.pick("aujourd'hui", "today")
    daysFromToday == 1 -> LocalizedText.pick("demain", "tomorrow")
    daysFromToday > 1 -> LocalizedText.pick("dans $daysFromToday jours", "in $daysFromToday days")
    // Past offsets are always read as lateness, with no "ago" wording.
    daysFromToday == -1 -> LocalizedText.pick("1 jour de retard", "1 day late")
    else -> LocalizedText.pick("${-daysFromToday} jours de retard", "${-daysFromToday} days late")
  }
}
