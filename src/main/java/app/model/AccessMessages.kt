package app.model

import app.donnees.api.EquipeEtat
import app.donnees.api.EtatComplet
import app.donnees.api.Recurrence
import app.donnees.api.Tache
import app.i18n.LocalizedText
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

    val timeSlots = listOf("08:00", "09:00", "10:00", "11:00", "12:00", "14:00", "15:00", "16:00", "17:00", "18:00")

    val weekdaysShortFr = listOf("lu", "ma", "me", "je", "ve", "sa", "di")
    val weekdaysShortEn = listOf("mo", "tu", "we", "th", "fr", "sa", "su")
    val weekdaysAbbrFr = listOf("lun", "mar", "mer", "jeu", "ven", "sam", "dim")
    val weekdaysAbbrEn = listOf("mon", "tue", "wed", "thu", "fri", "sat", "sun")

    /** Text of the second element of an array, or "" when missing, not a primitive or JSON null. */
    internal fun extractText(value: JsonElement): String {
        val array = value as? JsonArray ?: return ""
        val text = array.getOrNull(1) as? JsonPrimitive ?: return ""
        return text.contentOrNull ?: ""
    }

    /** Stable key for a recurrence. */
    internal fun recurrenceKey(value: Recurrence?): String =
        if (value == null) "" else "${value.n}-${value.unite}-${(value.jours ?: emptyList()).joinToString("")}"

    internal fun toTaskMap(task: Tache): JsonObject =
        buildJsonObject {
            // The copy's title gets a suffix. Optional fields are left out rather than written as
            // JSON null.
            put("titre", task.titre + " " + LocalizedText.choose("(copie)", "(copy)"))
            task.notes?.let { put("notes", it) }
            task.projetId?.let { put("projetId", it) }
            task.priorite?.let { put("priorite", it) }
            task.echeance?.let { put("echeance", it) }
            task.heure?.let { put("heure", it) }
            task.duree?.let { put("duree", it) }
            put("tags", JsonArray(task.tags.map { JsonPrimitive(it) }))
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
        // Only unfinished tasks owned by "moi" are counted.
        val shown = TaskUtils.filterTasksByOwner(data.taches, data, "moi").filter { TaskUtils.isNotDone(it) }
        // Archived projects stay in this lookup, so a child can still be labelled under an
        // archived parent.
        val byId = projects.associateBy { it.id }
        val rows =
            projects
                .filter { it.state != "archive" }
                .sortedWith(compareBy({ byId[it.parentId]?.name ?: "" }, { it.name }, { it.id }))
                .map { project ->
                    val parent = byId[project.parentId]
                    val label = if (parent != null) "${parent.name} / ${project.name}" else project.name
                    val count = shown.count { it.projetId == project.id }
                    WorkspaceChoice(project.id, label, project.color, count)
                }
        return rows
    }

    /** Recurrence presets with their labels. */
    val recurrenceOptions: List<Pair<Recurrence?, String>>
        get() =
            listOf(
                Pair(null, LocalizedText.choose("Aucune", "None")),
                Pair(Recurrence(1, "jour", null), LocalizedText.choose("Chaque jour", "Every day")),
                Pair(Recurrence(1, "semaine", listOf(1, 2, 3, 4, 5)), LocalizedText.choose("Chaque jour de semaine", "Every weekday")),
                Pair(Recurrence(1, "semaine", null), LocalizedText.choose("Chaque semaine", "Every week")),
                Pair(Recurrence(2, "semaine", null), LocalizedText.choose("Toutes les deux semaines", "Every two weeks")),
                Pair(Recurrence(1, "mois", null), LocalizedText.choose("Chaque mois", "Every month")),
            )

    /**
     * The getter recomputes on each access, so the labels track the current language.
     */
    val accountSourceLabels: Map<String, String>
        get() =
            mapOf(
                "tailscale" to "Tailscale",
                "local" to LocalizedText.choose("ce PC", "this PC"),
                "service" to LocalizedText.choose("jeton de service", "service token"),
                "session" to LocalizedText.choose("votre compte", "your account"),
                "site" to LocalizedText.choose("la demande d'accès du site", "the site's access request"),
            )

    /** Readable label of an access source. */
    fun describeSource(source: String): String =
        when {
            // Exact names are checked before the prefixes. "source:" is 7 characters long and
            // "jeton:" is 6, so only the part after the prefix is shown.
            source in accountSourceLabels -> accountSourceLabels.getValue(source)
            source.startsWith("source:") -> LocalizedText.choose("la source ${source.drop(7)}", "the source ${source.drop(7)}")
            source.startsWith("jeton:") -> LocalizedText.choose("jeton ${source.drop(6)}", "token ${source.drop(6)}")
            else -> source
        }

    /** Whole days elapsed since [instant], or 0 when it is missing or unreadable. */
    internal fun daysSince(instant: String?, now: Instant): Long {
        if (instant == null) return 0
        val then = runCatching { Instant.parse(instant) }.getOrNull() ?: return 0
        // A future instant gives a negative count, because floor rounds down. Half a day ahead
        // gives -1, and 36 hours ago gives 1.
        return floor((now.toEpochMilli() - then.toEpochMilli()) / 86_400_000.0).toLong()
    }

    internal fun capitalize(text: String): String =
        if (text.isEmpty()) text else text.replaceFirstChar { it.uppercase() }

    /** A point in time described for the user: day, then clock time, marked when already past. */
    fun formatTimestamp(iso: String, now: Instant, zone: ZoneId): String {
        // Unparseable text is returned unchanged.
        val instant = runCatching { Instant.parse(iso) }.getOrNull() ?: return iso
        val localized = instant.atZone(zone)
        val time = DateText.formatTime(localized.toLocalTime())
        val day = localized.toLocalDate()
        val today = now.atZone(zone).toLocalDate()
        val ago = DateText.daysBetween(today, day)
        // A relative day name is used when daysBetween(today, day) falls within -1..6. Outside
        // that window the label falls back to the day and month.
        val datePart = capitalize(if (ago in -1..6) DateText.relativeDay(day, today) else DateText.formatDayMonth(day))
        val label = LocalizedText.choose("$datePart à $time", "$datePart at $time")
        // This compares against the exact instant, not the day, so a time earlier today is already
        // marked as past.
        return label + if (instant.isBefore(now)) LocalizedText.choose(", passé", ", past") else ""
    }

    /** « par » followed by the colleague's name, or nothing without an id. */
    fun formatByUser(team: EquipeEtat?, id: String?): String =
        if (id == null) "" else LocalizedText.choose(" par ${resolveName(team, id)}", " by ${resolveName(team, id)}")

    /** Name of a colleague from the team, or the raw id without a team. */
    fun resolveName(team: EquipeEtat?, id: String?): String = team?.labelFor(id) ?: (id ?: "")

    internal fun removeAccents(s: String): String {
        val norm = Normalizer.normalize(s, Normalizer.Form.NFD)
        // NFD splits accented letters into a base letter plus combining marks in U+0300–U+036F.
        // Dropping those marks turns "Été" into "ete" after lowercasing.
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
            // Days are written only when present, so a null list and an empty list stay distinct
            // in the output.
            recurrence.jours?.let { put("jours", JsonArray(it.map { d -> JsonPrimitive(d) })) }
        }
}
