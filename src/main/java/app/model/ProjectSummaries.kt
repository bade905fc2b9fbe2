package app.model

import app.donnees.api.Projet
import app.donnees.api.Sonde
import app.donnees.api.Tache
import i18n.LocalizedText
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlin.math.floor

object ProjectSummaries {
  /**
   * Sizes that projectSize accepts; any other or missing taille falls back to "projet".
   */
  val projectSizes = listOf("mini", "projet", "gros")
  val projectKinds = listOf("saas", "site", "ecom", "autre", "vie")
  val categories = listOf(
    Triple("Santé", "Health", "#10b981"), Triple("Administratif", "Admin", "#64748b"),
    Triple("Finances", "Finances", "#0ea5e9"), Triple("Maison", "Home", "#f59e0b")
  )
  val pageKinds = listOf("roadmap", "budget", "objectifs", "indicateurs", "moodboard")
  /**
   * Set form of every page genre, "doc" included, for membership checks.
   */
  val knownPageKinds = setOf("doc") + pageKinds
  val trackedPageKinds = listOf("roadmap", "budget", "objectifs")
  val allPageKinds = listOf("doc") + pageKinds
  val palette = listOf(
    "#c2603f", "#c08a2e", "#6c8f3e", "#2f8a7e",
    "#3d7ea6", "#6b6aa8", "#a4548a", "#8a6a52"
  )

  val projectTypes = listOf("saas", "site", "ecom", "autre", "vie")

  fun projectKind(p: Projet): String {
    // A null type, or one outside projectKinds, is reported as "autre".
    return p.type?.takeIf { it in projectKinds } ?: "autre"
  }

  val tableColumns = listOf(
    "nom", "site", "dispo", "ouvertes", "retard", "faites7", "jalon", "arrivee", "net", "indic")

  val countMetrics = setOf("ouvertes", "retard", "faites7", "net", "dispo")

  /**
   * Ranks for the SiteStatus class names that probeStatus returns; buildRow uses them to build the
   * "site" sort key.
   */
  val statusCodes = mapOf(
    "hors-ligne" to 0, "lent" to 1, "en-ligne" to 2, "inconnu" to 3, "sans-adresse" to 4)

  fun isNotDone(t: Tache): Boolean = t.statut != "fait"

  /**
   * Keeps only the pages of the given project id, ordered by their ordre field.
   */
  fun pagesOf(key: String, pages: List<Page>): List<Page> =
    pages.filter { it.projetId == key }.sortedBy { it.ordre }

  fun findParentProject(p: Projet?, projets: List<Projet>): Projet? {
    val pid = p?.parentId ?: return null
    // A parent is returned only when the parentId matches a project whose size is "gros"; a
    // parentId that points to any other project yields null.
    return projets.find { it.id == pid && projectSize(it) == "gros" }
  }

  fun projectSize(p: Projet): String =
    if (p.taille != null && p.taille in projectSizes) p.taille ?: "projet" else "projet"

  fun findProjectByName(s: String?, projets: List<Projet>): Projet? {
    if (s == null) return null
    // Despite the parameter, the string is compared with project ids, not names; a null string
    // returns null without scanning.
    return projets.firstOrNull { it.id == s }
  }

  fun findOrphanProjects(projets: List<Projet>, ids: Set<String>): List<Projet> =
    projets.filter { it.etat in ids && findParentProject(it, projets) == null }.sortedBy { it.ordre }

  fun hasWebAddress(p: Projet): Boolean =
    Regex("^https?://", RegexOption.IGNORE_CASE).containsMatchIn((p.lien ?: "").trim())

  fun partitionProjects(list: ArrayList<Projet>, sondes: Map<String, Sonde?>) =
    SiteBreakdown(list.filter { hasWebAddress(it) },
      list.filter { hasWebAddress(it) }.filter { sondes[it.id]?.verifie != null },
      list.filter { hasWebAddress(it) }.filter { sondes[it.id]?.verifie != null }.filter { sondes[it.id]?.ok != true })

  /**
   * Risk is set only for "actif" or "veille" projects. A deadline already past gives "en_retard".
   * Otherwise any overdue open task gives "a_risque", as does a deadline at most 14 days away with
   * progress under 0.8 or no tasks. Example: 2 of 3 tasks done gives floor(666.67 + 0.5) / 1000 =
   * 0.667; with 10 days left, the result is "a_risque".
   */
  fun computeProgress(p: Projet, taches: List<Tache>, date: LocalDate): Tracking {
    val d = p.etat
    val dateStr = date.toString()
    val mine = taches.filter { it.projetId == p.id }
    val doneCount = if (mine.isEmpty()) 0 else mine.count { it.statut == "fait" }
    val openCount = mine.size - doneCount
    val lateCount = if (mine.isEmpty()) 0 else mine.count { it.statut != "fait" && (it.echeance?.let { e -> e < dateStr } == true) }
    // Share of finished tasks, rounded half up to three decimals
    val progress = if (mine.isEmpty()) null
      else floor(doneCount.toDouble() / mine.size * 1000 + 0.5) / 1000.0
    val dl = DateLabels.parseDate(p.echeance)
    val daysLeft = if (dl != null) ChronoUnit.DAYS.between(date, dl).toInt() else null
    val risk = if (d == "actif" || d == "veille") {
      if (dl != null && dl.isBefore(date)) "en_retard"
      else if (lateCount > 0 || (daysLeft != null && daysLeft <= 14
          && (progress == null || progress < 0.8))) "a_risque" else null
    } else null
    return Tracking(openCount, doneCount, lateCount, progress, daysLeft, risk)
  }

  /**
   * Positive delays read as late and negative ones as early, so -3 becomes "3d early".
   */
  fun describeDelay(delay: Int): String = if (delay == 0) LocalizedText.pick("pile à l'heure", "right on time") else {
    if (delay > 0) LocalizedText.pick("$delay j de retard", "${delay}d late")
    else LocalizedText.pick("${-delay} j d'avance", "${-delay}d early")
  }

  fun buildOverview(
    projets: List<Projet>, taches: List<Tache>, pages: List<Page>,
    date: LocalDate
  ): Figures {
    // Every figure below is limited to tasks and pages whose projetId belongs to the given
    // projects.
    val ids = projets.map { it.id }.toSet()
    val projectTasks = taches.filter { it.projetId in ids }
    val openTasks = projectTasks.filter { isNotDone(it) }
    val dateStr = date.toString()
    // Counts open tasks whose due date falls before today but leaves out those TaskUtils.isLate
    // reports. Comparing strings works because both sides are ISO yyyy-MM-dd dates, which sort in
    // date order.
    val lateCount = openTasks.count { it.echeance?.let { e -> e < dateStr } == true && !TaskUtils.isLate(it, date) }
    // Starting six days back makes a seven-day window that includes today; take(10) keeps the
    // yyyy-MM-dd part of faitLe, so the string comparison works on dates.
    val rollingStart = date.minusDays(6).toString()
    val doneLast7 = projectTasks.count {
      it.statut == "fait" && it.faitLe != null && it.faitLe!!.take(10) >= rollingStart }
    val pagesOfProjects = pages.filter { it.projetId in ids }
    val roadmapPages = pagesOfProjects.filter { it.genre == "roadmap" }
    val allMilestones = roadmapPages.flatMap { p -> p.jalons.map { b -> MilestoneRef(b, p) } }
    // Unfinished milestones with at least one date are ordered by the earlier of their end and
    // start, so the first is the most pressing.
    val criticalMilestones = allMilestones
      .filter { it.milestone.status != "fait" && (it.milestone.end != null || it.milestone.start != null) }
      .sortedBy { listOfNotNull(it.milestone.end, it.milestone.start).min() }
    val milestone = criticalMilestones.firstOrNull()
    val budgetPages = pagesOfProjects.filter { it.genre == "budget" }
    val budgetLines = budgetPages.flatMap { it.lignes }
    // Budget is null when no budget page of these projects has lines.
    val budget = if (budgetLines.isEmpty()) null else buildBudgetReport(budgetLines, date)
    return Figures(ids, projectTasks, openTasks, lateCount, doneLast7, pagesOfProjects, milestone, budget)
  }

  fun findByKey(key: String, list: ArrayList<Tab>): Tab =
    list.firstOrNull { it.key == key } ?: list.first()

  fun buildSummary(
    p: Projet, projets: List<Projet>, taches: List<Tache>, date: LocalDate
  ): Card {
    val pid = p.id
    val big = projectSize(p) == "gros"
    val tracking = computeProgress(p, taches, date)
    // The next task is the open task of this project only with the lowest ordre that is neither
    // waiting nor reported late by TaskUtils.isLate.
    val nextTask = taches
      .filter { it.projetId == pid && isNotDone(it) && it.statut != "en_attente" && !TaskUtils.isLate(it, date) }
      .minByOrNull { it.ordre }
    // Only "gros" projects list children, and archived children are left out.
    val children = if (big) findChildProjects(pid, projets).filter { it.etat != "archive" } else emptyList()
    val info = buildProjectInfo(p, projets, taches, date, big)
    return Card(p, tracking, nextTask, children, info)
  }

  fun findChildProjects(id: String, projets: List<Projet>): List<Projet> =
    projets.filter { it.parentId == id }.sortedBy { it.ordre }

  fun severityOf(s: String?): ArrivalTone = when (s) {
    "en_retard" -> ArrivalTone.ALERTE; "juste" -> ArrivalTone.PRUDENCE
    else -> ArrivalTone.NEUTRE
  }

  fun buildProjectInfo(
    p: Projet, projets: List<Projet>, taches: List<Tache>, date: LocalDate, big: Boolean
  ): SpaceLine {
    // Open and overdue counts cover the project and, when big, its direct children, while progress
    // and risk come from the project alone.
    val group = if (big) projectWithChildren(p, projets) else listOf(p)
    val grpOpen = taches.filter { it.projetId in group.map { g -> g.id }.toSet() && isNotDone(it) }
    val dateStr = date.toString()
    val overdue = grpOpen.count { it.echeance?.let { e -> e < dateStr } == true && !TaskUtils.isLate(it, date) }
    val progress = computeProgress(p, taches, date)
    // No effort forecast for "gros" projects, so landing date, tone and gap stay null.
    val eff = if (projectSize(p) == "gros") null else buildEffortForecast(p, taches, projets, date)
    val deadline = DateLabels.parseDate(p.echeance)
    return SpaceLine(
      grpOpen.size, overdue, deadline,
      progress.risk == "en_retard",
      if (p.etat == "actif") progress.daysLeft else null,
      eff?.landingDate, severityOf(eff?.status), eff?.gapDays
    )
  }

  fun projectWithChildren(p: Projet, projets: List<Projet>): List<Projet> =
    if (projectSize(p) == "gros") listOf(p) + findChildProjects(p.id, projets) else listOf(p)

  /**
   * Checks run in order: no web address, then no completed probe, then a failed probe, then speed.
   * A failed probe shows its error text, else the returned status code, else an empty detail.
   */
  fun probeStatus(p: Projet?, u: Sonde?): SiteStatus {
    if (p == null || !hasWebAddress(p))
      return SiteStatus("sans-adresse", LocalizedText.pick("Pas d'adresse", "No address"), "")
    if (u == null || u.verifie == null)
      return SiteStatus("inconnu", LocalizedText.pick("Vérification à venir", "Check pending"), "")
    val ms = u.ms
    if (u.ok != true) {
      val label = LocalizedText.pick("Hors ligne", "Offline")
      val detail = u.erreur ?: u.statut?.let { code -> LocalizedText.pick("répond $code", "returns $code") } ?: ""
      return SiteStatus("hors-ligne", label, detail)
    }
    // Responses taking 1500 ms or more count as slow
    val slow = (ms ?: 0) >= 1500
    return SiteStatus(if (slow) "lent" else "en-ligne",
      LocalizedText.pick(if (slow) "Lent" else "En ligne", if (slow) "Slow" else "Online"),
      formatPct(ms?.toDouble(), 0) + " ms")
  }

  fun buildRow(
    p: Projet, projets: List<Projet>, taches: List<Tache>, pages: List<Page>,
    sondes: Map<String, Sonde?>, date: LocalDate, showParent: Boolean
  ): LineTable {
    // buildOverview is given only this project, so its figures are per project.
    val figs = buildOverview(listOf(p), taches, pages, date)
    val sonde = sondes[p.id]
    val status = probeStatus(p, sonde)
    // A forecast is built only for active projects that are not "gros".
    val eff = if (projectSize(p) == "gros" || p.etat != "actif") null
      else buildEffortForecast(p, taches, projets, date)
    val deadline = DateLabels.parseDate(p.echeance)
    // The forecast landing date wins; without one, the deadline is shown, marked ALERTE once it
    // has passed.
    val arrivee = if (eff?.landingDate != null)
        Arrivee(ton = severityOf(eff.status), ecart = eff.gapDays, jour = eff.landingDate) else
      deadline?.let { Arrivee(ton = if (it.isBefore(date)) ArrivalTone.ALERTE else ArrivalTone.NEUTRE, ecart = null, jour = it) }
    val indicPages = pages.filter { it.genre == "indicateurs" && it.projetId == p.id }
    // Takes the first two elements across this project's indicator pages, in page list order.
    val indicValues = indicPages.flatMap(Page::elements).take(2)
    // Example site key: "lent" (rank 1) at 1800 ms gives 1 × 1e6 + 1800 = 1001800. An unknown
    // class name ranks 4.
    return LineTable(p, figs, sonde,
      status, arrivee, indicValues, showParent,
      // "site" sorts by status rank first, then by response time
      mapOf("nom" to p.nom.lowercase(),
        "site" to (statusCodes[status.className] ?: 4) * 1e6 + (sonde?.ms ?: 0),
        "dispo" to sonde?.dispo30,
        "ouvertes" to figs.openTasks.size.toDouble(),
        "retard" to figs.lateCount.toDouble(), "faites7" to figs.doneLast7.toDouble(),
        "jalon" to figs.milestone?.getDisplayName(),
        "arrivee" to arrivee?.jour?.toString(), "net" to figs.budget?.net))
  }

  /**
   * dispo30 is a fraction scaled to a percentage. Values from 0.995 up to just below 1.0 pass 2
   * instead of 1 as formatPct's second argument, so 0.9987 is not rounded up to 100. French output
   * puts a space before %, and no probe gives an empty string.
   */
  fun formatUptime(u: Sonde?): String = u?.dispo30?.let { d ->
    formatPct(d * 100, if (d in 0.995..<1.0) 2 else 1) + LocalizedText.pick(" ", "") + "%"
  } ?: ""
}
