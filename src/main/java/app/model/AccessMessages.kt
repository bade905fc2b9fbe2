/*
 * Turns app data into user-facing text and JSON: localized labels for access sources, recurrence
 * presets, timestamps and KPI periods, plus builders that copy a task or recurrence into a
 * JsonObject. Most helpers stand alone; toTaskMap reuses recurrenceToMap, and formatTimestamp
 * relies on capitalize and DateLabels. Wording comes either from tr or from the default locale's
 * language code, where "en" selects English and any other code selects French. The weekday lists
 * run Monday first, so DayOfWeek.value minus 1 indexes them.
 */
package app.model

import app.donnees.api.EquipeEtat
import app.donnees.api.EtatComplet
import app.donnees.api.Recurrence
import app.donnees.api.Tache
import i18n.tr
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import java.text.Normalizer
import java.time.Instant
import java.time.ZoneId
import java.util.regex.Pattern
import kotlin.math.floor

object AccessMessages {

    /**
     * Hourly slots from 08:00 to 18:00, with 13:00 absent.
     */
    val timeSlots = listOf("08:00", "09:00", "10:00", "11:00", "12:00", "14:00", "15:00", "16:00", "17:00", "18:00")

    /**
     * Each of the four lists runs Monday to Sunday, so index 0 matches DayOfWeek.value 1.
     */
    val weekdaysShortFr = listOf("lu", "ma", "me", "je", "ve", "sa", "di")
    val weekdaysShortEn = listOf("mo", "tu", "we", "th", "fr", "sa", "su")
    val weekdaysAbbrFr = listOf("lun", "mar", "mer", "jeu", "ven", "sam", "dim")
    val weekdaysAbbrEn = listOf("mon", "tue", "wed", "thu", "fri", "sat", "sun")

    /** Text of the second element of an array, or "" when missing, not a primitive or JSON null. */
    internal fun extractText(value: JsonElement): String {
        val array = value as? JsonArray ?: return ""
        // getOrNull keeps a one-element or empty array from throwing and yields "" instead.
        val text = array.getOrNull(1) as? JsonPrimitive ?: return ""
        return text.contentOrNull ?: ""
    }

    /** Stable key for a recurrence. */
    internal fun recurrenceKey(value: Recurrence?): String =
        if (value == null) "" else "${value.n}-${value.unite}-${(value.jours ?: emptyList()).joinToString("")}"

    /**
     * Builds the JSON body for a copy of a task. Optional fields are written only when non-null,
     * while tags and subtasks are always written, as empty arrays when there are none. Each
     * subtask keeps only its title and done flag.
     */
    internal fun toTaskMap(task: Tache): JsonObject =
        buildJsonObject {
            // Example: "Rapport" becomes "Rapport (copie)" in French or "Rapport (copy)" in
            // English.
            put("titre", task.titre + " " + tr("(copie)", "(copy)"))
            task.notes?.let { put("notes", it) }
            task.projetId?.let { put("projetId", it) }
            task.priorite?.let { put("priorite", it) }
            task.echeance?.let { put("echeance", it) }
            task.heure?.let { put("heure", it) }
            task.duree?.let { put("duree", it) }
            put("tags", JsonArray(task.tags.map { JsonPrimitive(it) }))
            // Nested through recurrenceToMap, so a null jours list is left out rather than written
            // as null.
            task.recurrence?.let { put("recurrence", recurrenceToMap(it)) }
            task.responsable?.let { put("responsable", it) }
            put(
                "sousTaches",
                JsonArray(
                    task.sousTaches.map { sub ->
                        buildJsonObject {
                            put("titre", sub.titre)
                            put("fait", sub.fait)
                        }
                    },
                ),
            )
        }

    /** Rows of the non-archived projects, labelled under their parent, with the count of shown tasks. */
    internal fun buildTaskRows(data: EtatComplet): List<WorkspaceChoice> {
        val projects = data.projets
        // Only tasks that pass the "moi" owner filter and are not done count towards a row. The
        // filter runs once, then each project scans this list for its own tasks.
        val shown = TaskUtils.filterTasksByOwner(data.taches, data, "moi").filter { TaskUtils.isNotDone(it) }
        val byId = projects.associateBy { it.id }
        val rows =
            projects
                .filter { it.etat != "archive" }
                .sortedWith(compareBy({ byId[it.parentId]?.nom ?: "" }, { it.nom }, { it.id }))
                .map { project ->
                    val parent = byId[project.parentId]
                    // byId holds archived projects too, so an archived parent still appears in its
                    // child's label.
                    val label = if (parent != null) "${parent.nom} / ${project.nom}" else project.nom
                    val count = shown.count { it.projetId == project.id }
                    WorkspaceChoice(project.id, label, project.couleur, count)
                }
        return rows
    }

    /** Recurrence presets with their labels. */
    val recurrenceOptions: List<Pair<Recurrence?, String>>
        get() =
            listOf(
                Pair(null, tr("Aucune", "None")),
                Pair(Recurrence(1, "jour", null), tr("Chaque jour", "Every day")),
                Pair(Recurrence(1, "semaine", listOf(1, 2, 3, 4, 5)), tr("Chaque jour de semaine", "Every weekday")),
                Pair(Recurrence(1, "semaine", null), tr("Chaque semaine", "Every week")),
                Pair(Recurrence(2, "semaine", null), tr("Toutes les deux semaines", "Every two weeks")),
                Pair(Recurrence(1, "mois", null), tr("Chaque mois", "Every month")),
            )

    val accountSourceLabels: Map<String, String>
        get() =
            mapOf(
                "tailscale" to "Tailscale",
                "local" to tr("ce PC", "this PC"),
                "service" to tr("jeton de service", "service token"),
                "session" to tr("votre compte", "your account"),
                "site" to tr("la demande d'accès du site", "the site's access request"),
            )

    /** Readable label of an access source. */
    fun describeSource(source: String): String =
        when {
            // Exact keys are checked before prefixes. drop(7) and drop(6) remove exactly "source:"
            // and "jeton:", so "jeton:abc" reads "jeton abc" or "token abc".
            source in accountSourceLabels -> accountSourceLabels.getValue(source)
            source.startsWith("source:") -> tr("la source ${source.drop(7)}", "the source ${source.drop(7)}")
            source.startsWith("jeton:") -> tr("jeton ${source.drop(6)}", "token ${source.drop(6)}")
            else -> source
        }

    /** Whole days elapsed since [instant], or 0 when it is missing or unreadable. */
    internal fun daysSince(instant: String?, now: Instant): Long {
        if (instant == null) return 0
        val then = runCatching { Instant.parse(instant) }.getOrNull() ?: return 0
        // The millisecond gap is divided by one day and floored: 36 hours gives 1, while an
        // instant 1 hour in the future gives -1 rather than 0.
        return floor((now.toEpochMilli() - then.toEpochMilli()) / 86_400_000.0).toLong()
    }

    internal fun capitalize(text: String): String =
        if (text.isEmpty()) text else text.replaceFirstChar { it.uppercase() }

    /** A point in time described for the user: day, then clock time, marked when already past. */
    fun formatTimestamp(iso: String, now: Instant, zone: ZoneId): String {
        // Text that Instant.parse rejects is returned unchanged.
        val instant = runCatching { Instant.parse(iso) }.getOrNull() ?: return iso
        val localized = instant.atZone(zone)
        val time = DateLabels.formatTime(localized.toLocalTime())
        val day = localized.toLocalDate()
        val today = now.atZone(zone).toLocalDate()
        val ago = DateLabels.daysBetween(today, day)
        // Gaps from -1 through 6 take DateLabels' relative day name; any other gap shows day and
        // month.
        val datePart = capitalize(if (ago in -1..6) DateLabels.relativeDay(day, today) else DateLabels.formatDayMonth(day))
        val label = tr("$datePart à $time", "$datePart at $time")
        // The past marker compares full instants, so an earlier time on the current day is also
        // marked.
        return label + if (instant.isBefore(now)) tr(", passé", ", past") else ""
    }

    /** « par » followed by the colleague's name, or nothing without an id. */
    fun formatByUser(team: EquipeEtat?, id: String?): String =
        if (id == null) "" else tr(" par ${resolveName(team, id)}", " by ${resolveName(team, id)}")

    /** Name of a colleague from the team, or the raw id without a team. */
    fun resolveName(team: EquipeEtat?, id: String?): String = team?.labelFor(id) ?: (id ?: "")

    /**
     * NFD splits accented letters into a base letter plus combining marks U+0300–U+036F, which are
     * stripped before lowercasing, so "Élève" becomes "eleve".
     */
    internal fun removeAccents(s: String): String {
        val norm = Normalizer.normalize(s, Normalizer.Form.NFD)
        val pattern = Pattern.compile("[\\u0300-\\u036f]")
        return pattern.matcher(norm).replaceAll("").lowercase()
    }

    internal fun classifyValue(valeur: String): String {
        val pattern = Pattern.compile("^https?://", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
        return if (pattern.matcher(valeur).find()) "lien" else "texte"
    }

    internal fun recurrenceToMap(recurrence: Recurrence): JsonObject =
        buildJsonObject {
            put("n", recurrence.n)
            put("unite", recurrence.unite)
            recurrence.jours?.let { put("jours", JsonArray(it.map { d -> JsonPrimitive(d) })) }
        }

    /** A whole number written the way the active language groups digits. */
    fun formatInteger(n: Int): String =
        java.text.NumberFormat.getIntegerInstance(if (java.util.Locale.getDefault().language == "en") java.util.Locale.ENGLISH else java.util.Locale.FRENCH).format(n)

    /**
     * The label of a KPI slot: its first day as a day of a week ("lu 14"), the start of a week of
     * a month ("14/12") or a month ("déc."); the server's label when the day can't be read.
     */
    fun periodLabel(periode: String, point: app.donnees.api.PointKpi): String {
        // Only the first ten characters are parsed as an ISO date; a null or unreadable debut
        // makes parse throw, which falls back to point.libelle.
        val jour = runCatching { java.time.LocalDate.parse(point.debut?.take(10)) }.getOrNull() ?: return point.libelle
        val locale = if (java.util.Locale.getDefault().language == "en") java.util.Locale.ENGLISH else java.util.Locale.FRENCH
        if (periode == "semaine") {
            // A Sunday the 14th gives "di 14" in French or "su 14" in English.
            return (if (locale == java.util.Locale.ENGLISH) weekdaysShortEn else weekdaysShortFr)[jour.dayOfWeek.value - 1] + " " + jour.dayOfMonth
        }
        // "mois" shows unpadded day/month, such as "14/12". Any other periode, apart from
        // "semaine", shows the abbreviated month name in the chosen locale.
        return jour.format(java.time.format.DateTimeFormatter.ofPattern(if (periode == "mois") "d/M" else "MMM", locale))
    }
}
