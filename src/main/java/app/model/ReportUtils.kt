/*
 * Stateless helpers that turn project, indicator, goal and budget data into the numbers and labels
 * a report shows. Date comparisons often use ISO yyyy-MM-dd strings, whose text order matches
 * calendar order. buildBudgetSummary relies on nextOccurrence, sumMonthlyEquivalent and
 * sumUniqueMatching. For "flux" series, computeTrend relies on sumSamplesBetween. computeVariation
 * and formatValue format numbers through formatDecimal, which picks the English or French locale
 * from LocalizedText.pick, while the phase labels and the percent spacing read
 * LocaleConfig.isEnglish.
 */
package app.model

import app.donnees.api.Projet
import app.model.DateFormatSettings as LocaleConfig
import i18n.LocalizedText
import si.velmelio.app.donnees.Objectif
import java.text.Normalizer
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.pow

/**
 * Outils sans etat : graduation d'axes, calculs de tendance et de variation,
 * frise de projets, phases par defaut, sommaire budgetaire et formatage des valeurs.
 */
object ReportUtils {

    /** Abreviations de mois en francais (indexees de 0 a 11). */
    val MONTHS_FR: List<String> = listOf(
        "janv.", "févr.", "mars", "avril", "mai", "juin",
        "juil.", "août", "sept.", "oct.", "nov.", "déc.",
    )

    /** Cles reservees. */
    val RESERVED_KEYS: Set<String> = setOf("liste", "num", "case")

    /** Genere un slug compact a partir du libelle d'un indicateur. */
    fun slugify(texte: String): String {
        // NFD splits each accented letter into its base letter plus a combining mark, so the next
        // line can strip accents: "Été" becomes "Ete".
        val decompose = Normalizer.normalize(texte, Normalizer.Form.NFD)
        val sans = Pattern.compile("[\\u0300-\\u036f]").matcher(decompose).replaceAll("")
        val bas = sans.lowercase(Locale.ROOT)
        // Each run of characters other than a-z and 0-9 becomes a single hyphen, so "ete 2024 !"
        // becomes "ete-2024-".
        var s = Pattern.compile("[^a-z0-9]+").matcher(bas).replaceAll("-")
        // Leading and trailing hyphens are trimmed first, then the result is cut to at most 40
        // characters.
        s = s.trim('-').take(40)
        // A label with no letters or digits, such as "€ !", falls back to the fixed slug
        // "indicateur".
        return if (s.isEmpty()) "indicateur" else s
    }

    /** Calcule une graduation d'axe : bornes arrondies et pas. */
    fun computeAxisTicks(min: Double, max: Double): Scale {
        val low: Double
        val high: Double
        // Equal bounds would give a zero span and log10(0); they are widened by 10% on each side
        // (50..50 becomes 45..55), or set to 0..1 when both are zero.
        if (max == min) {
            high = if (min == 0.0) 1.0 else max + 0.1 * abs(max)
            low = if (min == 0.0) 0.0 else min - 0.1 * abs(min)
        } else {
            low = min
            high = max
        }
        val span = high - low
        // The target is about four intervals across the span.
        val pas = span / 4
        // pot is the power of ten at or below the raw step: a step of 9.25 gives pot 1.
        val pot = 10.0.pow(floor(log10(pas)))
        val multiples = listOf(1.0, 2.0, 2.5, 5.0, 10.0)
        val rapportsPas = multiples.map { it * pot }
        // This picks the smallest "nice" step of at least the raw step. Example: 3..17 has span 14
        // and raw step 3.5, so the step is 5 and the ticks run 0..20.
        val pasChoisi = rapportsPas.firstOrNull { it >= pas } ?: (10 * pot)
        // Both bounds snap outward to multiples of the step, so the data range always fits inside
        // the ticks.
        val minTick = floor(low / pasChoisi) * pasChoisi
        val maxTick = ceil(high / pasChoisi) * pasChoisi
        return Scale(minTick, maxTick, pasChoisi)
    }

    /** Variation (actuel - precedent)/precedent, ou null si la base est absente/nulle. */
    fun computeVariation(actuel: Double?, precedent: Double?, sens: String): Evolution? {
        // A missing value or a zero base returns null instead of dividing by zero.
        if (actuel == null || precedent == null || precedent == 0.0) return null
        // Dividing by the absolute base keeps a rise positive even for negative bases: going from
        // -10 to -5 gives +0.5.
        val pourcentage = (actuel - precedent) / abs(precedent)
        // Changes under 0.5% count as stable; they show as zero and get an empty class.
        val stable = abs(pourcentage) < 0.005
        // With sens "bas", lower is better; any other value treats an increase as better.
        val mieux = if (sens == "bas") pourcentage < 0 else pourcentage > 0
        val texte = if (stable) LocalizedText.pick("0 %", "0%") else {
            val signe = if (pourcentage > 0) "+" else "-"
            // Changes under 10% keep one decimal and larger ones keep none: 0.034 gives "+3,4 %"
            // in French and 0.25 gives "+25 %".
            val digits = if (abs(pourcentage) < 0.1) 1 else 0
            val valeur = formatDecimal(abs(pourcentage) * 100, digits)
            "$signe$valeur${LocalizedText.pick(" %", "%")}"
        }
        return Evolution(pourcentage, texte, if (stable) "" else if (mieux) "positif" else "negatif")
    }

    /** Assemble la frise des projets ; null s'il n'y a aucun jalon. */
    fun buildTimeline(groupes: List<Pair<Projet?, List<Pair<Milestone, Page>>>>, today: LocalDate): Timeline? {
        // Milestones from all groups are flattened only to decide emptiness and the date range;
        // the per-group lists are walked again below.
        val jalons = groupes.flatMap { (_, ms) -> ms.map { it.first } }
        if (jalons.isEmpty()) return null

        val fin = mutableListOf<LocalDate>()
        for (m in jalons) {
            fin.addAll(listOfNotNull(DateLabels.parseDate(m.start), DateLabels.parseDate(m.end)))
        }
        // The range covers today plus every start and end date that parses; dates that fail to
        // parse are dropped here.
        val limites = (listOf(today) + fin).sorted()
        val premier = limites.first().minusDays(4)
        var dernier = limites.last().plusDays(10)
        // The timeline gets 4 days of margin before and 10 after, and is at least 56 days wide.
        // With only today in the list, 14 days becomes 56 days starting four days before today.
        if (ChronoUnit.DAYS.between(premier, dernier).toInt() < 56) dernier = premier.plusDays(56)

        // frise.days is at least 56, so the relative positions below never divide by zero.
        val frise = Span(premier, dernier, ChronoUnit.DAYS.between(premier, dernier).toInt())
        // Position relative d'une date sur la frise (0 au debut, 1 a la fin)
        val graduer = { d: LocalDate -> ChronoUnit.DAYS.between(frise.start, d).toInt().toDouble() / frise.days }

        val axe = mutableListOf<MonthMark>()
        // Month marks start on the first day of the starting month; that day falls before the
        // start, so its mark is skipped when its position is negative.
        var mois = premier.withDayOfMonth(1)
        var i = 0
        // The walk stops once a month falls past the end, or after 40 months at most.
        while (i < 40) {
            val pos = ChronoUnit.DAYS.between(premier, mois).toInt().toDouble() / frise.days
            if (pos > 1.0) break
            if (pos >= 0) {
                // Only January marks carry the year, so the labels read "déc., janv. 2025" style.
                val annee = if (mois.monthValue == 1) " ${mois.year}" else ""
                axe.add(MonthMark(pos, "${monthLabel(mois.monthValue)}$annee"))
            }
            mois = mois.plusMonths(1)
            i++
        }

        val aujourdhuiPos = graduer(today)

        // Each group becomes one ProjectRow, in input order.
        val suiviEffort = groupes.map { (projet, ms) ->
            val parTitre = mutableListOf<KeyTimeline>()
            // Milestones are ordered by start text, or by end when there is no start; milestones
            // with neither date sort first.
            for ((m, page) in ms.sortedBy { it.first.start ?: it.first.end }) {
                val debDate0 = m.start
                val finDate0 = m.end
                // A milestone with no dates is skipped; one with a single date uses it as both
                // start and end.
                val debBrut = debDate0 ?: finDate0 ?: continue
                val finBrut = finDate0 ?: debDate0 ?: continue
                val finDate = DateLabels.parseDate(finBrut)
                // If the end date fails to parse, no bar is drawn, and the milestone takes no row
                // slot.
                val calc = if (finDate == null) {
                    null
                } else {
                    // A missing or unparsable start makes the bar begin at its end date.
                    val debEffective = DateLabels.parseDate(debDate0) ?: finDate
                    val x = graduer(debEffective)
                    // The minimum width of 0.012 keeps same-day bars visible; for example, a
                    // zero-length bar still spans about 0.7 days on a 56-day timeline.
                    val larg = max(0.012, graduer(finDate) - x)
                    // A bar is late when its status is not "fait" and its end date is before
                    // today.
                    val enRetard = (m.status != "fait" && finDate.isBefore(today))
                    TimelineBar(m, page, x, larg, enRetard)
                }
                if (calc != null) {
                    // Premiere ligne de la frise deja libre a la date de debut
                    val groupe = parTitre.find { it.fin.compareTo(debBrut) < 0 }
                    if (groupe != null) {
                        groupe.barres.add(calc)
                        groupe.fin = finBrut
                    } else {
                        parTitre.add(KeyTimeline(finBrut, mutableListOf(calc)))
                    }
                }
            }
            // A project without bars still gets one empty row, so it keeps a line on the timeline.
            val effort = if (parTitre.isEmpty()) listOf(emptyList<TimelineBar>()) else parTitre.map { it.barres }
            ProjectRow(projet, effort)
        }
        return Timeline(frise, axe, aujourdhuiPos, suiviEffort)
    }

    /** Phases par defaut selon le type de projet ; libelles dans la langue active. */
    val defaultPhases: Map<String, List<Pair<String, Int>>> get() {
        // The language is read on each access, and a new map is built every time.
        val en = LocaleConfig.isEnglish
        // Keys are project types; each phase pairs a label with a number that is the same in both
        // languages.
        return mapOf(
            "saas" to listOf(
                Pair(if (en) "Prototype" else "Prototype", if (en) 14 else 14),
                Pair(if (en) "Private beta" else "Bêta privée", if (en) 21 else 21),
                Pair(if (en) "Online payments" else "Paiement en ligne", if (en) 14 else 14),
                Pair(if (en) "Public launch" else "Lancement public", if (en) 14 else 14),
                Pair(if (en) "Growth" else "Croissance", if (en) 30 else 30),
            ),
            "site" to listOf(
                Pair(if (en) "Brief and site map" else "Brief et arborescence", if (en) 7 else 7),
                Pair(if (en) "Mockups" else "Maquettes", if (en) 14 else 14),
                Pair(if (en) "Content" else "Contenus", if (en) 10 else 10),
                Pair(if (en) "Development" else "Développement", if (en) 21 else 21),
                Pair(if (en) "Go-live" else "Mise en ligne", if (en) 5 else 5),
            ),
            "ecom" to listOf(
                Pair(if (en) "Catalog" else "Catalogue", if (en) 14 else 14),
                Pair(if (en) "Store" else "Boutique", if (en) 21 else 21),
                Pair(if (en) "Payment and shipping" else "Paiement et livraison", if (en) 10 else 10),
                Pair(if (en) "Launch" else "Lancement", if (en) 7 else 7),
                Pair(if (en) "Advertising" else "Publicité", if (en) 30 else 30),
            ),
            "autre" to listOf(
                Pair(if (en) "Scoping" else "Cadrage", if (en) 7 else 7),
                Pair(if (en) "Production" else "Réalisation", if (en) 28 else 28),
                Pair(if (en) "Delivery" else "Livraison", if (en) 7 else 7),
            ),
        )
    }

    /** Semaines ecoulees depuis la premiere date, ou jours ecoules depuis la derniere. */
    fun elapsedUnits(
        isChart: Boolean,
        firstDate: LocalDate,
        latestDate: LocalDate,
        today: LocalDate,
    ): Int {
        // In chart mode the result counts whole weeks since the first date (20 days gives 2).
        // Otherwise it counts days since the latest date.
        return if (isChart) floor(ChronoUnit.DAYS.between(firstDate, today).toInt() / 7.0).toInt()
        else ChronoUnit.DAYS.between(latestDate, today).toInt()
    }

    /** Pages de la section donnee dont le projet, s'il y en a un, est actif ; triees selon l'ordre des projets. */
    fun activePagesByStatus(pages: List<Page>, projets: List<Projet>, active: String): List<Page> {
        // Project order is looked up by id. A page whose projetId is null or unknown ranks null,
        // and compareBy sorts nulls first.
        val ordres = projets.associate { it.id to it.ordre }
        val rangProjet = { p: Page -> p.projetId?.let { ordres[it] } }
        return pages.filter { p ->
            if (p.genre != active) {
                false
            } else {
                // Pages of another section are dropped. Pages without a project are kept. A page
                // whose projetId matches no project is dropped, because its status is null.
                val statut = projets.find { it.id == p.projetId }?.etat
                p.projetId == null || statut == "actif"
            }
        }.sortedWith(compareBy(rangProjet))
    }

    /** Mesures d'un indicateur sur une periode (bornes incluses). */
    fun samplesBetween(s: Series, from: LocalDate, to: LocalDate): ArrayList<PointSerie> {
        // Bounds become ISO strings and are compared as text against each point's jour, inclusive
        // at both ends.
        val a = from.toString()
        val b = to.toString()
        return s.points.filterTo(ArrayList()) { it.jour.compareTo(a) >= 0 && it.jour.compareTo(b) <= 0 }
    }

    /** Prochaine occurrence d'une ligne budgetaire a partir d'aujourd'hui (null s'il n'y en a pas). */
    fun nextOccurrence(l: LigneBudget, today: LocalDate): LocalDate? {
        val freq = l.frequence
        // A start date that fails to parse yields no occurrence.
        val de = DateLabels.parseDate(l.date) ?: return null
        // A one-off line counts only if its date is today or later.
        if (freq == "unique") return if (!de.isBefore(today)) de else null
        // "an" steps 12 months; every other frequency steps one month.
        val pas = if (freq == "an") 12L else 1L
        var occ = de
        var i = 0
        // The loop stops at the first occurrence on or after today, and never runs more than 2400
        // steps.
        while (occ.isBefore(today) && i < 2400) {
            i++
            val base = de.withDayOfMonth(1).plusMonths(i.toLong() * pas)
            val jour = minOf(de.dayOfMonth, base.lengthOfMonth())
            occ = base.withDayOfMonth(jour)
        }
        val jusqua = DateLabels.parseDate(l.fin)
        // An occurrence after the end date means the line has ended.
        if (jusqua != null && occ.isAfter(jusqua)) return null
        return occ
    }

    /** Derniere mesure, valeur actuelle et valeur d'il y a 30 jours d'un indicateur. */
    fun computeTrend(s: Series, today: LocalDate): Resume {
        val serie = s.points
        // The code assumes points are in ascending date order; valeurA relies on that too.
        val n = serie.lastOrNull()
        val todayIso = today.toString()
        val hier = today.minusDays(30).toString()
        val avantHier = today.minusDays(60).toString()
        // "flux" series are summed over 30-day windows; other natures use point values.
        val flux = s.nature == "flux"
        fun valeurA(isoMax: String): Double? {
            var res: Double? = null
            // Scanning backwards returns the value of the last point dated on or before isoMax, or
            // null.
            for (c in serie.indices.reversed()) if (serie[c].jour.compareTo(isoMax) <= 0) { res = serie[c].valeur; break }
            return res
        }
        val current = n?.valeur
        val actuel: Double?
        val previous: Double?
        if (flux) {
            // The current window is (today-30, today] and the previous one is (today-60,
            // today-30]. A window with no points gives null, which keeps "no data" apart from a
            // sum of zero.
            actuel = if (serie.isEmpty() || serie.none { it.jour.compareTo(hier) > 0 && it.jour.compareTo(todayIso) <= 0 })
                null else sumSamplesBetween(serie, hier, todayIso)
            previous = if (serie.isEmpty() || serie.none { it.jour.compareTo(avantHier) > 0 && it.jour.compareTo(hier) <= 0 })
                null else sumSamplesBetween(serie, avantHier, hier)
        } else {
            // For level series, the current value is the last point whatever its date, and the
            // previous value is the one in force 30 days ago.
            actuel = current
            previous = valeurA(hier)
        }
        return Resume(n, actuel, previous)
    }

    /** Somme des mesures entre deux dates (debut exclu, fin incluse). */
    fun sumSamplesBetween(entries: List<PointSerie>, from: String, to: String): Double {
        // The start is exclusive and the end inclusive, so adjacent windows sharing a bound never
        // count a point twice.
        var sum = 0.0
        for (e in entries) if (e.jour.compareTo(from) > 0 && e.jour.compareTo(to) <= 0) sum += e.valeur
        return sum
    }

    /**
     * Etat d'un but : progression 0..1 entre depart et cible (ou null si la progression ne peut
     * etre calculee), jours restants, reste a faire, rythme hebdomadaire necessaire et atteinte.
     */
    fun computeProgress(o: Objectif, today: LocalDate): GoalTracking {
        val depart = o.depart
        // A missing start counts as 0, and a missing current value falls back to the start.
        val depart0 = depart ?: 0.0
        val courant = o.valeur ?: depart0
        val cible = o.cible
        // Example: start 10, target 50, current 30 gives 0.5. A falling goal works too: 80 to 60
        // with current 70 gives -10/-20 = 0.5.
        val pourcent = if (cible != null && cible != depart0) {
            (courant - depart0) / (cible - depart0)
        } else {
            null
        }

        val due = DateLabels.parseDate(o.echeance)
        // Only the displayed progress is clamped, so overshooting at 1.3 shows as 1.0.
        val visuelle = pourcent?.let { it.coerceIn(0.0, 1.0) }
        // The days left become negative once the due date has passed.
        val joursRestants = due?.let { ChronoUnit.DAYS.between(today, it).toInt() }
        val resteCible = cible?.let { it - courant }
        // A weekly pace is given only with days left and a positive remainder: 20 left over 14
        // days gives 10 per week. Falling goals have a negative remainder, so they get null.
        val parSemaine = resteCible?.let { rest ->
            joursRestants?.let { nbJours ->
                if (nbJours > 0 && rest > 0) (rest / nbJours) * 7 else null
            }
        }
        // A goal counts as reached in the direction of its target: at or above it when the target
        // is at or above the start, otherwise at or below it.
        val atteint = cible != null && resteCible != null &&
            if (cible >= depart0) courant >= cible else courant <= cible

        return GoalTracking(visuelle, joursRestants, resteCible, parSemaine, atteint)
    }

    /** Construit le sommaire du budget : ventilation recurrente + ponctuelles de l'annee en cours. */
    fun buildBudgetSummary(lignes: List<LigneBudget>, today: LocalDate): Totals {
        // Active lines have no end date, an unparsable one, or one that is today or later.
        val actives = lignes.filterTo(ArrayList()) { l -> val f = DateLabels.parseDate(l.fin); f == null || !f.isBefore(today) }
        val annee = today.year.toString()
        val horizon = today.plusDays(60)

        // Upcoming items are occurrences within 60 days, sorted by date. Monthly lines are kept
        // only if they are expenses; one-off and yearly lines are kept either way.
        val prochaines = actives.map { l -> nextOccurrence(l, today)?.let { Occurrence(l, it) } }
            .filterNotNull()
            .filter { o -> !o.date.isAfter(horizon) && !(o.ligne.frequence == "mois" && o.ligne.sens != "depense") }
            .sortedBy { it.date }

        // Recurring totals use only active lines, converted to a monthly equivalent.
        val depenses = sumMonthlyEquivalent("depense", actives)
        val revenus = sumMonthlyEquivalent("revenu", actives)
        // One-off totals scan all lines, ended ones included, for the current year.
        val depUniques = sumUniqueMatching(lignes, annee, "depense")
        val revUniques = sumUniqueMatching(lignes, annee, "revenu")

        return Totals(depenses, revenus, revenus - depenses, depUniques, revUniques, prochaines.map { it.ligne })
    }

    /**
     * The year is matched as a substring of the date text.
     */
    fun sumUniqueMatching(lignes: List<LigneBudget>, annee: String, kind: String): Double =
        lignes.filter { it.sens == kind && it.frequence == "unique" && it.date.orEmpty().contains(annee) }.sumOf { it.montant }

    fun sumMonthlyEquivalent(kind: String, lignes: ArrayList<LigneBudget>): Double =
        lignes.filter { it.sens == kind }.sumOf {
            // A yearly amount counts a twelfth each month, so 1200 becomes 100; one-off and other
            // frequencies add 0.
            when (it.frequence) { "mois" -> it.montant; "an" -> it.montant / 12; else -> 0.0 }
        }

    /** Met en forme une valeur (compacte en k/M si demande) ; « Aucune » si absente ou non finie. */
    fun formatValue(n: Double?, unit: String, compact: Boolean): String {
        // Null, NaN and infinite values all give the localized "none" label.
        if (n == null || n.isNaN() || n.isInfinite()) return LocalizedText.pick("Aucune", "None")
        val absolue = abs(n)
        val corps: String = when {
            // Compact examples in French: 2 345 678 gives "2,3 M", 12 345 gives "12,3 k" and 150
            // 000 gives "150 k".
            compact && absolue >= 1e6 -> {
                val digits = if (absolue >= 1e7) 0 else 1
                "${formatDecimal(n / 1e6, digits)} M"
            }
            compact && absolue >= 10_000 -> {
                val digits = if (absolue >= 100_000) 0 else 1
                "${formatDecimal(n / 1e3, digits)} k"
            }
            else -> {
                // Without compaction, values under 10 keep two decimals, values from 10 up to 100
                // keep one, and the rest keep none: 3.14159 gives "3,14".
                val digits = if (absolue < 10) 2 else if (absolue >= 100) 0 else 1
                formatDecimal(n, digits)
            }
        }
        // An empty unit, or one longer than three characters, is left off entirely.
        return if (unit.isEmpty() || unit.length > 3) corps else {
            // Avec l'unité pourcent, l'espace suit la convention de langue; les autres unités restent espacées.
            val espace = if (unit == "%") {
                if (LocaleConfig.isEnglish) "" else " "
            } else {
                " "
            }
            "$corps$espace$unit"
        }
    }

    /** Valeur a deux decimales suivie de l'unite ; « ? » si absente. */
    fun formatWithUnit(d: Double?, unit: String): String {
        if (d == null) return "?"
        // The decimal separator follows the active language, as in formatDecimal.
        val core = formatDecimal(d, 2)
        return core + (if (unit.isNotEmpty()) " $unit" else "")
    }

    /** [n] with [digits] decimals, a comma in French. */
    private fun formatDecimal(n: Double, digits: Int): String =
        String.format(if (english()) Locale.ENGLISH else Locale.FRENCH, "%.${digits}f", n)

    /** A month's short name in the active language. */
    private fun monthLabel(m: Int): String = if (english()) DateLabels.monthName(m).take(3) else MONTHS_FR[m - 1]

    /**
     * English is detected by which of its two arguments pick returns.
     */
    private fun english() = LocalizedText.pick("fr", "en") == "en"
}

/** A budget line's next occurrence. */
data class Occurrence(val ligne: LigneBudget, val date: LocalDate)

/** Ce qui reste d'une ligne de la frise : sa fin et ses barres. */
private class KeyTimeline(var fin: String, val barres: MutableList<TimelineBar>)
