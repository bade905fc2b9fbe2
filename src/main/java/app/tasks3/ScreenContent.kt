/*
 * Fills a RecordBuilder with the sections of a review screen or a day-plan screen, chosen by kind.
 * Kind 0 is given a LazyListScope and hands vitre a copy of itself with kind 1. Kind 1 adds, in
 * order, an intro note, an optional "sans suite" group, five rendered lists and a closing summary
 * note. Kind 2 adds the plan's decisions, one group per person's day, the remaining category
 * sections, and then optional notes. The nine fields hold values of different types for each kind,
 * so both constructors and the casts in invoke must keep the same mapping.
 */
package app.tasks3

import app.account.ComposeLambda
import androidx.compose.foundation.lazy.LazyListScope
import day.ColumnBuilder
import app.ui.screens2.DashboardStrings
import app.ui.screens2.ListeLambda
import day.TextLigne
import day.addDayPages
import app.donnees.api.Tache
import java.time.LocalDate
import model.AgentDayUtils
import app.model.DayPlan2
import app.model.Revue
import notes.SleepNote
import routes.RouteController
import app.ui.screens.ScreenLambda
import app.tasks.RecordBuilder
import app.tasks.TaskController
import tasks.titleWithCount
import tasks.vitre

/**
 * Remplit les listes de la revue (kind 0 et 1 : intro, sans suite, retard,
 * à attribuer, en attente, immobiles, à classer) et du plan du jour (kind 2).
 */
class ScreenContent(
    private val kind: Int,
    private val payload: Any?,
    private val handler: Any?,
    private val labels: Any?,
    private val date: Any?,
    private val title: Any?,
    private val subtitle: Any?,
    private val options: Any?,
    private val summary: Any?,
) : Function1<Any?, Any?> {
    /**
     * g must be 0 or 1. The intro text goes into date, the sansSuite title into title, the
     * visible-ids string into subtitle, the controller into options and the summary text into
     * summary.
     */
    constructor(
        p: Revue,
        h: (RecordBuilder, String, String, List<*>, Boolean) -> Unit,
        s: List<String>,
        q: String,
        t: String,
        l: String,
        c: RouteController,
        u: String,
        g: Int,
    ) : this(g, p, h, s, q, t, l, c, u)

    /**
     * Kind 2 stores strings in handler, the date in labels, c in date, the task map in title, the
     * task list in subtitle, the route controller in options and the task controller in summary.
     */
    constructor(
        f: DayPlan2,
        s: DashboardStrings,
        a: LocalDate,
        h: LinkedHashMap<String, Tache>,
        t: List<Tache>,
        c: String,
        l: TaskController,
        e: RouteController,
    ) : this(2, f, s, a, c, h, t, e, l)

    override fun invoke(p1: Any?): Any? =
        when (kind) {
            // All casts run before vitre is called, so a field of the wrong type fails here rather
            // than while the list is being built.
            0 -> {
                vitre(
                    p1 as LazyListScope,
                    ScreenContent(
                        1,
                        payload as Revue,
                        handler,
                        labels as List<String>,
                        date as String,
                        title as String,
                        subtitle as String,
                        options as RouteController,
                        summary as String,
                    ),
                )
            }

            1 -> {
                val revue = payload as Revue
                val rendu = handler as (RecordBuilder, String, String, List<*>, Boolean) -> Unit
                val lab = labels as List<String>
                val intro = date as String
                val titreSansSuite = title as String
                val idsVisibles = subtitle as String
                val b = p1 as RecordBuilder
                // The intro note is always added first, even when every list is empty.
                b.addNote("intro") { TextLigne(intro, 2) }
                // The group header and its lines are added only when sansSuite has items; each
                // line is keyed "p-<id>" and rendered by ComposeLambda with kind 10.
                if (revue.sansSuite.isNotEmpty()) {
                    b.groupe("sans-suite") {
                        titleWithCount(
                            titreSansSuite,
                            revue.sansSuite.size,
                            true,
                            null,
                        )
                    }
                    revue.sansSuite.forEach { p ->
                        b.addLine(
                            "p-${p.id}",
                            ComposeLambda(p, idsVisibles, options as RouteController, 10),
                        )
                    }
                }
                // Only the overdue list is rendered with the flag set to true. lab needs at least
                // five entries, and lab[1] is read only when aAttribuer is non-null.
                rendu(
                    b,
                    "retard",
                    lab[0],
                    revue.enRetard,
                    true,
                )
                revue.aAttribuer?.let { rendu(b, "attribuer", lab[1], it, false) }
                rendu(b, "attente", lab[2], revue.enAttente, false)
                rendu(b, "immobiles", lab[3], revue.immobiles, false)
                rendu(b, "classer", lab[4], revue.aClasser, false)
                // The summary note is always added last.
                b.addNote("faites7") { TextLigne(summary as String, 3) }
                Unit
            }

            else -> {
                val l = payload as DayPlan2
                val s = handler as DashboardStrings
                val a = labels as LocalDate
                val h = title as LinkedHashMap<String, Tache>
                val taches = subtitle as List<Tache>
                val q = date as String
                val e = options as RouteController
                val c = summary as TaskController
                val b = p1 as RecordBuilder
                // Two or more decisions take the plural title; zero or one take the singular.
                val titreDecs =
                    if (l.decisions.size >
                        1
                    ) {
                        s.titreDecisions
                    } else {
                        s.titreDecision
                    }
                // The order of these calls sets the order of sections in the builder: decisions,
                // person days, habits, overdue, today, in progress, waiting, expected, agents,
                // then the notes.
                addDayPages(
                    b,
                    a,
                    h,
                    taches,
                    q,
                    c,
                    e,
                    "decisions",
                    titreDecs,
                    l.decisions,
                    false,
                )
                // A person with no tasks gets no group. Otherwise the group is "journee-<person>",
                // and its lines are "j-<id>", each rendered by ListeLambda with kind 0.
                l.journees.forEach { j ->
                    if (j.tasks.isNotEmpty()) {
                        b.groupe("journee-${j.person}", ScreenLambda(4, j, s))
                        j.tasks.forEach { t ->
                            b.addLine(
                                "j-${t.id}",
                                ListeLambda(t, a, h, taches, q, c, e, 0),
                            )
                        }
                    }
                }
                // Habits and today's tasks are the only day sections passed true as the last flag.
                addDayPages(
                    b,
                    a,
                    h,
                    taches,
                    q,
                    c,
                    e,
                    "habitudes",
                    s.titreHabitudes,
                    l.habitudes,
                    true,
                )
                addDayPages(
                    b,
                    a,
                    h,
                    taches,
                    q,
                    c,
                    e,
                    "retard",
                    s.titreRetard,
                    l.retard,
                    false,
                )
                addDayPages(
                    b,
                    a,
                    h,
                    taches,
                    q,
                    c,
                    e,
                    "dujour",
                    s.titreDuJour,
                    l.duJour,
                    true,
                )
                addDayPages(
                    b,
                    a,
                    h,
                    taches,
                    q,
                    c,
                    e,
                    "encours",
                    s.titreEnCours,
                    l.enCours,
                    false,
                )
                addDayPages(
                    b,
                    a,
                    h,
                    taches,
                    q,
                    c,
                    e,
                    "attente",
                    s.titreAttente,
                    l.enAttente,
                    false,
                )
                addDayPages(
                    b,
                    a,
                    h,
                    taches,
                    q,
                    c,
                    e,
                    "attendus",
                    l.attendusDe?.let {
                        // When attendusDe is set, its value is used to build the title; otherwise
                        // the generic expected title is used.
                        s.titreAttendusDe(it)
                    } ?: s.titreAttendus,
                    l.attendus,
                    false,
                )
                addDayPages(
                    b,
                    a,
                    h,
                    taches,
                    q,
                    c,
                    e,
                    "agents",
                    s.titreAgents,
                    l.desAgents,
                    false,
                )
                val p =
                    AgentDayUtils.agentRecap(
                        l.agentsFaites,
                        l.agentsLivrables,
                    )
                // The agent recap note is added only when agentRecap returns a non-null text.
                p?.let { b.addNote("agents-du-jour") { TextLigne(it, 0) } }
                // The "autres" note needs both a non-empty plan and a non-null autres string.
                if (!l.isEmpty() && s.autres != null) {
                    b.addNote("autres") { ColumnScope ->
                        ColumnBuilder.AddFromAgentText(
                            ColumnScope,
                            e,
                            s,
                        )
                    }
                }
                // The sleep and done notes each appear only when their string in s is non-null.
                if (s.sommeil != null) b.addNote("sommeil") { SleepNote(5, s) }
                if (s.faites != null) {
                    b.addNote("faites") { row ->
                        ColumnBuilder.addOrganizerText(
                            row,
                            s,
                            e,
                        )
                    }
                }
                Unit
            }
        }
}
