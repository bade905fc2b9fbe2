package app.model

import app.donnees.api.Contact
import app.donnees.api.EtatComplet
import app.donnees.api.Tache
import java.text.Normalizer
import java.time.LocalDate

object TaskUtils {

/** Picks the unused tasks matching [predicate], sorts them with [sort] and marks them as used. */
fun selectAndMark(
    list: ArrayList<Tache>,
    used: HashSet<String>,
    sort: (List<Tache>) -> List<Tache>,
    predicate: (Tache) -> Boolean,
): List<Tache> {
    // Filter before sort, so `sort` sees only new matches. Marking mutates `used`, so later calls
    // on the same set skip these tasks.
    val picked = sort(list.filter { it.id !in used && predicate(it) })
    picked.forEach { used.add(it.id) }
    return picked
}

/** Same as [selectAndMark], sorted with [trier]. */
fun selectSorted(
    list: ArrayList<Tache>,
    used: HashSet<String>,
    predicate: (Tache) -> Boolean,
): List<Tache> = selectAndMark(list, used, ::trier, predicate)

/** Normalizes a name: accents removed, lowercase, only letters and digits kept. */
fun slugify(s: String?): String =
    Normalizer.normalize(s ?: "", Normalizer.Form.NFD)
        .replace("[\\u0300-\\u036f]".toRegex(), "")
        .lowercase()
        .replace("[^a-z0-9]+".toRegex(), "")

/** Keeps the contacts of the selected owner ('moi' also keeps the unassigned ones). */
fun filterContacts(contacts: List<Contact>, e: EtatComplet, owner: String): List<Contact> {
    // With no team, every contact is returned whatever the owner, even a specific person.
    val equipe = e.equipe ?: return contacts
    if (owner == "tout") return contacts
    if (owner == "moi") return contacts.filter { it.responsable == equipe.moi || it.responsable == null }
    return contacts.filter { it.responsable == owner }
}

/** `true` when the task's `reveil` date is after [auj] and the task is not `en_attente`. */
fun isLate(t: Tache, auj: LocalDate): Boolean =
    t.reveil?.let { it > auj.toString() && t.statut != "en_attente" } ?: false

/** Days elapsed between the given date and now; Long.MAX_VALUE when it is missing or unreadable. */
fun daysSince(s: String?): Long {
    // Long.MAX_VALUE makes a missing date look older than any real one. A future date gives a
    // negative count.
    if (s == null) return Long.MAX_VALUE
    // Falls back to the first 10 characters as a date (YYYY-MM-DD), taken as local midnight.
    val instant = runCatching { java.time.Instant.parse(s) }.getOrNull()
        ?: runCatching { java.time.LocalDate.parse(s.take(10)).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant() }.getOrNull()
        ?: return Long.MAX_VALUE
    return java.time.temporal.ChronoUnit.DAYS.between(instant, java.time.Instant.now())
}

/** Capitalizes the first segment of a value split on '-' and '_'. */
fun capitalize(s: String?): String {
    // Only the part before the first '-' or '_' is kept, e.g. "en_cours" gives "En".
    val trimmed = (s ?: "").split('-', '_').first()
    return if (trimmed.isEmpty()) trimmed else trimmed.replaceFirstChar { it.uppercase() }
}

/**
 * A lower number sorts first. A priority not in the map gives null, which compareBy puts before
 * "haute".
 */
val PRIORITY_LEVELS: Map<String, Int> = mapOf("haute" to 0, "moyenne" to 1, "basse" to 2)

/** Work-queue order: priority, then my-day (focus), due date, wake-up date and id. */
fun trier(liste: List<Tache>): List<Tache> =
    liste.sortedWith(compareBy<Tache> { PRIORITY_LEVELS[it.priorite] }
        .thenBy { if (it.focus) 0 else 1 }
        .thenBy { it.echeance ?: "~" }
        .thenBy { it.reveil ?: "~" }
        .thenBy { it.id })

/** `true` while the task is not done (`fait`). */
fun isNotDone(t: Tache): Boolean = t.statut != "fait"

/** The owner id to use: the current user for 'moi' and 'tout', otherwise [owner] itself. */
fun resolveOwner(etat: EtatComplet, owner: String): String? =
    if (owner == "moi" || owner == "tout") etat.equipe?.moi else owner

/** Keeps the tasks of the selected owner ('moi' also keeps the unassigned ones). */
fun filterTasksByOwner(taches: List<Tache>, e: EtatComplet, owner: String): List<Tache> {
    // With no team, no filtering happens, even for a specific owner.
    val equipe = e.equipe ?: return taches
    if (owner == "tout") return taches
    if (owner == "moi") return taches.filter { it.responsable == equipe.moi || it.responsable == null }
    return taches.filter { it.responsable == owner }
}

/** Normalizes an owner choice: 'tout', a known person of the team, or else 'moi'. */
fun normalizeAssignee(etat: EtatComplet?, qui: String): String {
    val equipe = etat?.equipe ?: return "moi"
    // The current user's own id is folded into "moi", so it also matches unassigned tasks.
    if (qui == "moi" || qui == equipe.moi) return "moi"
    if (qui == "tout") return "tout"
    if (equipe.personnes.any { it.id == qui }) return qui
    return "moi"
}

/** The tasks whose title holds every word of [query]; none for a blank query. */
fun searchProjects(etat: EtatComplet, query: String): List<Tache> {
    val mots = query.split(Regex("\\s+")).map(::slugify).filter { it.isNotEmpty() }
    if (mots.isEmpty()) return emptyList()
    return trier(etat.taches.filter { t -> slugify(t.titre).let { titre -> mots.all { it in titre } } })
}

/**
 * The review of [qui]'s open tasks, each in the first section it fits: late, unassigned (none
 * without a team), waiting, untouched for 14 days, without a space; then the active spaces with
 * no open task, and the count of tasks done in the last 7 days.
 */
fun buildRevue(etat: EtatComplet, qui: String): Revue {
    val taches = filterTasksByOwner(etat.taches, etat, qui)
    val ouvertes = ArrayList(taches.filter(::isNotDone))
    val vues = HashSet<String>()
    val auj = LocalDate.now().toString()
    return Revue(
        enRetard = selectSorted(ouvertes, vues) { (it.echeance ?: "~") < auj },
        aAttribuer = etat.equipe?.let { selectSorted(ouvertes, vues) { it.responsable == null } },
        enAttente = selectSorted(ouvertes, vues) { it.statut == "en_attente" },
        immobiles = selectSorted(ouvertes, vues) { daysSince(it.maj ?: it.cree) >= 14 },
        aClasser = selectSorted(ouvertes, vues) { it.projetId == null },
        sansSuite = ArrayList(etat.projets.filter { p -> p.etat == "actif" && etat.taches.none { it.projetId == p.id && isNotDone(it) } }),
        faites7 = taches.count { !isNotDone(it) && daysSince(it.faitLe) < 7 },
    )
}

/** [qui]'s done tasks by the day they were done, the latest first ("" for no date). */
fun groupCompleted(etat: EtatComplet, qui: String): List<Pair<String, List<Tache>>> =
    filterTasksByOwner(etat.taches, etat, qui).filter { !isNotDone(it) }
        .sortedByDescending { it.faitLe.orEmpty() }
        .groupBy { it.faitLe?.take(10).orEmpty() }.toList()
}
