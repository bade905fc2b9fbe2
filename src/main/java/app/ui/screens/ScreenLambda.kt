/*
 * Builds many small pieces of screen content, plus a few non-drawing callbacks, in one class whose
 * integer kind picks the branch that a() runs. Each instance holds two captured values, and the
 * chosen branch casts them, along with its three call arguments, to the types it expects. Most
 * drawing branches read the third argument as a bit-flag integer, emit their content only when the
 * R check on those bits passes, and call composer.U() otherwise. Kind 0 applies a typeface span to
 * text, kind 1 adds one argument to a route builder, and kind 27 starts drag handling. Kinds 22,
 * 24, 26 and 27 hand the same three arguments to private helpers.
 */
package app.ui.screens

import app.ui.handlers.b0_2
import app.ui.handlers.q_2
import app.ui.handlers.s1_2
import app.ui.handlers.v0_2
import app.ui.handlers.v1_2
import app.ui.handlers.v_2
import agenda.AgendaState
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.d_2
import app.actions.c_2
import callbacks.SimpleLambda
import cards.Cards
import cards.GroupLabels
import cards.SelectLambda
import components.ChoiceLambda
import app.tasks.Components
import components.Controls
import components.Thumbnails
import content.Attachments
import content.RichText
import core.Agenda
import core.Catalog
import core.Chart
import core.ContactTypes
import core.Dates
import core.Day
import core.FleetStats
import core.Format
import core.Group
import core.Locales
import core.MetricRow
import core.PlanRow
import core.Section
import core.Severity
import core.Shortcut
import core.Summary
import core.WindowType
import d2.u_2
import forms.ContactCallbacks
import forms.TypeLambda
import handlers.ClickLambda
import java.time.LocalDate
import k1.o
import app.donnees.api.Contact
import model.DailySummary
import model.ListEntry
import model.Member
import model.Task
import p.e0_2
import planning.Planning
import planning.ViewModeLambda
import si.velmelio.app.R
import theme.Palette
import app.theme2.TextStyles
import theme.ThemeLocals
import tools.Connection
import tools.Tools
import u0.a4
import u0.e4_2
import u0.z0_2
import u2.f0_2
import u2.o0_2
import w.n0_2
import widgets.AgendaLambda
import widgets.Fields
import widgets.ModuleActions
import widgets.NoteActions
import widgets.OpenLambda
import widgets.SectionLambda
import widgets.Styles
import y0.b_2
import y0.n_2
import y0.r_2
import y0.x0_2

/** Shared body for several three-argument lambdas; [kind] selects which one runs. */
class ScreenLambda(
    @JvmField val kind: Int,
    @JvmField val captured1: Any?,
    @JvmField val captured2: Any?,
) : i7.f_2 {

    /**
     * Draws a full-width row holding the fl_les_espaces title and a segmented control. The title
     * is given LayoutWeightElement(1.0f, true), so it takes the width the control leaves free.
     * onViewChange is passed to Controls.segmented as its callback, together with selectedView and
     * the two options.
     */
    private fun spacesHeader(p1: Any?, p2: Any?, p3: Any?): Any {
        val selectedView = captured1 as String
        val onViewChange = captured2 as ViewModeLambda
        val scope = p1 as c_2
        val composer = p2 as r_2
        val changed = p3 as Int
        // R receives the low bit of changed and whether changed and 0x11 differs from 16; when it
        // returns false, composer.U() runs and nothing is emitted. Most drawing branches in this
        // class use the same check.
        if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
            val fullWidth = d_2.d(o.a, 1.0f)
            val padding = 12f
            val modifier = androidx.compose.foundation.layout.a_2.n(fullWidth, padding, 24f, padding, padding)
            val alignment = k1.c_2.o
            val policy = s1_2.a(a0.k_2.a, alignment, composer, 48)
            val keyHash = composer.T.hashCode()
            val locals = composer.l()
            val materialized = k1.a_2.c(modifier, composer)
            val factory = j2.i.b
            // Node setup runs in a fixed order: composer.k(factory) when composer.S is true and
            // n0() otherwise, then the policy, the locals and the modifier through the j2.i
            // setters. e0_2.r runs only when S is set or composer.O() differs from keyHash. The
            // same sequence appears wherever d0 is called in this class.
            composer.d0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.n0()
            }
            b_2.y(j2.i.f, policy, composer)
            b_2.y(j2.i.e, locals, composer)
            val setHash = j2.i.g
            if (composer.S || composer.O() != keyHash) {
                e0_2.r(keyHash, composer, keyHash, setHash)
            }
            b_2.y(j2.i.d, materialized, composer)
            val title = a.a_2.p1(R.string.fl_les_espaces, composer)
            val style = Styles.label
            val color = (composer.j(ThemeLocals.palette) as Palette).textPrimary
            if (!(1.0f > 0.0)) {
                b0.a_2.a("invalid weight; must be greater than zero")
            }
            val weight = LayoutWeightElement(1.0f, true)
            e4_2.b(title, weight, color, 0L, 0L, null, null, 0L, 0, false, 0, 0, style, composer, 0, 12582912, 131064)
            val tableLabel = a.a_2.p1(R.string.fl_vue_tableau, composer)
            val cardsLabel = a.a_2.p1(R.string.fl_vue_cartes, composer)
            // Each pair holds a fixed key first and a label read from string resources second, so
            // only the labels depend on resources.
            val options = listOf(Pair("tableau", tableLabel), Pair("cartes", cardsLabel))
            Controls.segmented(options, selectedView, null, null, null, onViewChange, composer, 0, 28)
            // Closes the node opened by composer.d0() above; every d0 in this class is matched by
            // one p(true).
            composer.p(true)
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * Draws one table cell chosen by the column key: plain counts for "faites7" and "ouvertes",
     * the overdue count in the danger color, the signed net amount, and sites online out of the
     * total. The overdue cell stays empty at zero or below, the net cell when net is null, and the
     * site cell when there are no sites. Any other key draws nothing.
     */
    private fun statsCell(p1: Any?, p2: Any?, p3: Any?): Any {
        val stats = captured1 as FleetStats
        val overdue = stats.overdue
        val sitesTotal = stats.sitesTotal
        val palette = captured2 as Palette
        val key = p1 as String
        val composer = p2 as r_2
        var changed = p3 as Int
        // When neither bit 2 nor bit 4 of changed is set, one of them is added from
        // composer.f(key): true adds 4 and false adds 2. For example, changed 16 with f false
        // becomes 18, and 18 and 0x13 is 18, so R gets false as its second argument. With f true,
        // 16 becomes 20, 20 and 0x13 is 16, and R gets true.
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.f(key)) 4 else 2)
        }
        if (si.velmelio.app.R(changed and 1, (changed and 0x13) != 18)) {
            // Each branch closes every composer.a0 group it opens with a composer.p(false).
            // "retard", "net" and "site" open two groups and close two, so changing one side
            // without the other breaks the pairing.
            when (key) {
                "faites7" -> {
                    composer.a0(-1660657099)
                    val text = Format.formatInt(stats.doneLast7Days)
                    val style = TextStyles.body
                    e4_2.b(text, null, palette.textPrimary, 0L, 0L, null, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 131066)
                    composer.p(false)
                }
                "retard" -> {
                    composer.a0(916257763)
                    // Zero or negative counts leave the cell blank instead of showing 0.
                    if (overdue > 0) {
                        composer.a0(-1660758314)
                        val text = Format.formatInt(overdue)
                        val style = TextStyles.body
                        e4_2.b(text, null, palette.danger, 0L, 0L, null, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 131066)
                    } else {
                        composer.a0(-1682952578)
                    }
                    composer.p(false)
                    composer.p(false)
                }
                "net" -> {
                    composer.a0(916265312)
                    val net = stats.net
                    // A null net leaves the cell blank. Otherwise the value is converted to Double
                    // once, so the text from formatSigned and the color from a.a_2.L0 are based on
                    // the same number.
                    if (net == null) {
                        composer.a0(-1660546399)
                    } else {
                        composer.a0(-1660546398)
                        val amount = net.toDouble()
                        val text = Format.formatSigned(amount)
                        val style = TextStyles.body
                        e4_2.b(text, null, a.a_2.L0(amount, composer), 0L, 0L, null, null, 0L, 0, false, 1, 0, style, composer,
                            0, 24576, 114682)
                    }
                    composer.p(false)
                    composer.p(false)
                }
                "site" -> {
                    composer.a0(916247738)
                    // With no sites, the cell is blank. Otherwise fl_en_ligne_sur is filled with
                    // the formatted online count first and the total second, so 3 online out of 5
                    // passes 3 and then 5.
                    if (sitesTotal > 0) {
                        composer.a0(-1661069089)
                        val text = a.a_2.q1(
                            R.string.fl_en_ligne_sur,
                            arrayOf<Any?>(Format.formatInt(stats.sitesOnline), Format.formatInt(sitesTotal)),
                            composer
                        )
                        val style = TextStyles.body
                        e4_2.b(text, null, palette.textSecondary, 0L, 0L, null, null, 0L, 0, false, 1, 0, style, composer, 0, 24576, 114682)
                    } else {
                        composer.a0(-1682952578)
                    }
                    composer.p(false)
                    composer.p(false)
                }
                "ouvertes" -> {
                    composer.a0(-1660883244)
                    val text = Format.formatInt(stats.open)
                    val style = TextStyles.body
                    e4_2.b(text, null, palette.textPrimary, 0L, 0L, null, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 131066)
                    composer.p(false)
                }
                else -> {
                    composer.a0(-1682952578)
                    composer.p(false)
                }
            }
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * Draws a section title, then one row per daily metric. Each row has an optional alert icon, a
     * label with weight 1 and a value, and a divider follows every row except the last.
     */
    private fun todayMetrics(p1: Any?, p2: Any?, p3: Any?): Any {
        val summary = captured1 as DailySummary
        val palette = captured2 as Palette
        val scope = p1 as b0_2
        val composer = p2 as r_2
        val changed = p3 as Int
        if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
            val todayLabel = a.a_2.p1(R.string.chf_aujourdhui, composer)
            Dates.patterns
            val date = Dates.parse(summary.date)
            // When Dates.parse gives null, null is passed as the title's second text.
            Components.sectionTitle(0, 4, todayLabel, if (date != null) Dates.format(date) else null, composer)
            val metrics = summary.metrics
            val overdueFollowUps = metrics.overdueFollowUps
            val budget = metrics.budget
            val withoutNextAction = metrics.projectsWithoutNextAction
            val atRisk = metrics.projectsAtRisk
            val overdueProjects = metrics.overdueProjects
            // The list always holds nine rows and gains one more for each of dueInPeriod and
            // followUpsInPeriod that is not null, so it has nine to eleven entries. Every label
            // passes a French and then an English text to a.a_2.v1.
            val rows = buildList {
                add(MetricRow(a.a_2.v1("T\u00e2ches ouvertes", "Open tasks"), Format.formatCount(metrics.openTasks), null))
                val overdueTasks = metrics.overdueTasks
                // An overdue count above zero is marked GRAVE, as are overdue projects and overdue
                // follow-ups below. A count of zero leaves the severity null, so that row gets no
                // icon and the normal value color.
                add(MetricRow(a.a_2.v1("T\u00e2ches en retard", "Overdue tasks"), Format.formatCount(overdueTasks),
                    if (overdueTasks > 0) Severity.GRAVE else null))
                add(MetricRow(a.a_2.v1("En attente de quelqu'un", "Waiting on someone"), Format.formatCount(metrics.waiting),
                    null))
                val dueInPeriod = metrics.dueInPeriod
                if (dueInPeriod != null) {
                    // The period count is nullable and converted with toInt before formatting. A
                    // null value leaves the row out rather than showing zero.
                    val count = dueInPeriod.toInt()
                    add(MetricRow(a.a_2.v1("\u00c9ch\u00e9ances d'ici la fin de la p\u00e9riode",
                        "Due by the end of the period"), Format.formatCount(count), null))
                }
                add(MetricRow(a.a_2.v1("Projets actifs", "Active projects"), Format.formatCount(metrics.activeProjects), null))
                add(MetricRow(a.a_2.v1("Projets en retard", "Overdue projects"), Format.formatCount(overdueProjects),
                    if (overdueProjects > 0) Severity.GRAVE else null))
                // At-risk projects and projects without a next action use ATTENTION instead, which
                // maps to palette.warning in the loop below.
                add(MetricRow(a.a_2.v1("Projets \u00e0 risque", "Projects at risk"), Format.formatCount(atRisk),
                    if (atRisk > 0) Severity.ATTENTION else null))
                add(MetricRow(a.a_2.v1("Projets sans prochaine action", "Projects without a next action"),
                    Format.formatCount(withoutNextAction), if (withoutNextAction > 0) Severity.ATTENTION else null))
                add(MetricRow(a.a_2.v1("Budget en cours", "Current budget"),
                    a.a_2.v1(Format.formatMoney(budget) + " HT", Format.formatMoney(budget) + " excl. tax"),
                    null))
                add(MetricRow(a.a_2.v1("Relances en retard", "Overdue follow-ups"), Format.formatCount(overdueFollowUps),
                    if (overdueFollowUps > 0) Severity.GRAVE else null))
                val followUpsInPeriod = metrics.followUpsInPeriod
                if (followUpsInPeriod != null) {
                    val count = followUpsInPeriod.toInt()
                    add(MetricRow(a.a_2.v1("Relances d'ici la fin de la p\u00e9riode",
                        "Follow-ups due by the end of the period"), Format.formatCount(count), null))
                }
            }
            // The index is used only to leave out the divider after the last row. With 9 rows,
            // indices 0 to 7 get one and index 8 does not.
            rows.forEachIndexed { index, row ->
                // Rows with a severity get an alert icon and a tinted value
                val accent = when (row.severity) {
                    null -> null
                    Severity.GRAVE -> r1.s_2(palette.danger)
                    Severity.ATTENTION -> r1.s_2(palette.warning)
                }
                val root = o.a
                val rowModifier = androidx.compose.foundation.layout.a_2.m(d_2.d(root, 1.0f), 0.0f, 6f, 1)
                val alignment = k1.c_2.o
                val rowPolicy = s1_2.a(a0.k_2.g(8f), alignment, composer, 54)
                val rowHash = composer.T.hashCode()
                val rowLocals = composer.l()
                val rowMaterialized = k1.a_2.c(rowModifier, composer)
                val factory = j2.i.b
                composer.d0()
                if (composer.S) {
                    composer.k(factory)
                } else {
                    composer.n0()
                }
                val setPolicy = j2.i.f
                b_2.y(setPolicy, rowPolicy, composer)
                val setLocals = j2.i.e
                b_2.y(setLocals, rowLocals, composer)
                val setHash = j2.i.g
                if (composer.S || composer.O() != rowHash) {
                    e0_2.r(rowHash, composer, rowHash, setHash)
                }
                val setModifier = j2.i.d
                b_2.y(setModifier, rowMaterialized, composer)
                // The 16f box is emitted for every row, with or without an icon, so each row has
                // the same children in the same order.
                val iconModifier = d_2.n(root, 16f)
                val boxPolicy = q_2.d(k1.c_2.h, false)
                val boxHash = composer.T.hashCode()
                val boxLocals = composer.l()
                val boxMaterialized = k1.a_2.c(iconModifier, composer)
                composer.d0()
                if (composer.S) {
                    composer.k(factory)
                } else {
                    composer.n0()
                }
                b_2.y(setPolicy, boxPolicy, composer)
                b_2.y(setLocals, boxLocals, composer)
                if (composer.S || composer.O() != boxHash) {
                    e0_2.r(boxHash, composer, boxHash, setHash)
                }
                b_2.y(setModifier, boxMaterialized, composer)
                // accent.a serves both as the icon tint here and as the value color further down.
                if (accent != null) {
                    composer.a0(544692264)
                    val painter = t8.l_2.D0(R.drawable.ic_alerte, 0, composer)
                    val tint = accent.a
                    z0_2.a(painter, null, d_2.j(root, 14f), tint, composer, 432, 0)
                } else {
                    composer.a0(528222026)
                }
                composer.p(false)
                composer.p(true)
                val label = row.label
                val labelStyle = TextStyles.bodySmall
                val labelColor = palette.textSecondary
                if (!(1.0f > 0.0)) {
                    b0.a_2.a("invalid weight; must be greater than zero")
                }
                e4_2.b(label, LayoutWeightElement(1.0f, true), labelColor, 0L, 0L, null, null, 0L, 0, false, 0, 0, labelStyle, composer, 0,
                    0, 131064)
                val value = row.value
                // The value style is derived from labelStyle through o0_2.a with y2.s_2.j, so any
                // change to labelStyle also reaches the values.
                val valueStyle = o0_2.a(labelStyle, 0L, 0L, y2.s_2.j, null, null, 0L, null, 0L, null, 16777211)
                e4_2.b(value, null, accent?.a ?: palette.textPrimary, 0L, 0L, null, null, 0L, 0, false, 1, 0, valueStyle, composer, 0, 24576,
                    114682)
                composer.p(true)
                if (index < rows.lastIndex) {
                    composer.a0(638039777)
                    Controls.divider(null, 0f, 0f, composer, 432, 1)
                } else {
                    composer.a0(-1712467360)
                }
                composer.p(false)
            }
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * Handles the start of a drag for node. It always clears node.B, and only when node.v accepts
     * the down event does it go further. If node.A is false, it creates node.y when missing, sets
     * A, and calls t7.w_2.s with node.B0() and an n0_2 for the node; while A stays true, later
     * calls skip this setup. It then passes the down event and tracker to k7.a_2.B and sends a
     * w.a0_2 built from the slop values into node.y.
     */
    private fun dragStart(p1: Any?, p2: Any?, p3: Any?): Any {
        val node = captured1 as w.o0_2
        val tracker = captured2 as e2.d_2
        val down = p1 as u_2
        val slopChange = p2 as u_2
        val overSlop = p3 as q1.b_2
        // B is reset on every call, including calls where node.v rejects the event.
        node.B = 0L
        if (node.v.invoke(down) as Boolean) {
            if (!node.A) {
                if (node.y == null) {
                    // A y that already exists is kept; a new one is made only when y is null.
                    node.y = s0.d0_2.a(Int.MAX_VALUE, 6, null)
                }
                node.A = true
                t7.w_2.s(node.B0(), null, n0_2(node, null), 3)
            }
            k7.a_2.B(tracker, down, 0L)
            // delta comes from slopChange.c and overSlop.a through q1.b_2.d. The send is skipped
            // when y is still null.
            val delta = q1.b_2.d(slopChange.c, overSlop.a)
            val channel = node.y
            if (channel != null) {
                channel.o(w.a0_2(delta))
            }
        }
        return Unit
    }

    /**
     * Dispatches on kind, and any kind not listed falls to the last branch. Each branch casts
     * captured1, captured2 and the three arguments to fixed types, so if an instance's kind does
     * not match what it captured, the first cast that fails throws ClassCastException.
     */
    override fun a(p1: Any?, p2: Any?, p3: Any?): Any {
        // empty is compared by identity with composer.O() in several branches. On a match, a new
        // callback is built and handed to composer.k0; otherwise the object returned by O() is
        // reused.
        val empty = n_2.a
        when (kind) {
            0 -> {
                val spannable = captured1 as Spannable
                val typefaceAdapter = captured2 as c3.c_2
                val spanStyle = p1 as f0_2
                val start = p2 as Int
                val end = p3 as Int
                // A missing weight, style or synthesis falls back to y2.s_2.i, 0 or 65535 before
                // the lookup, so the resolver is always called with four values.
                val fontFamily = spanStyle.f
                val weight = spanStyle.c ?: y2.s_2.i
                val style = spanStyle.d?.a ?: 0
                val synthesis = spanStyle.e?.a ?: 65535
                val resolver = typefaceAdapter.f as c3.d_2
                val result = (resolver.e as y2.j_2).b(fontFamily, weight, style, synthesis)
                val typeface: Typeface
                // A y2.d0_2 result already carries the typeface in e. Any other result is wrapped
                // in b3.a_2 with the previous resolver.j, and that wrapper is written back to
                // resolver.j before its d is read as the typeface.
                if (result !is y2.d0_2) {
                    val cached = b3.a_2(result, resolver.j)
                    resolver.j = cached
                    typeface = cached.d as Typeface
                } else {
                    typeface = result.e as Typeface
                }
                spannable.setSpan(x2.b_2(1, typeface), start, end, 33)
            }
            1 -> {
                val argValues = captured1 as Map<*, *>
                val builder = captured2 as c2.e_2
                val index = p1 as Int
                val argName = p2 as String
                val navType = p3 as z4.g0_2
                // The !! throws when argValues has no entry for argName, and the cast requires
                // that entry to be a List.
                val values = argValues[argName]!! as List<*>
                // The argument goes into the path unless navType is a z4.e_2 or the j check on
                // builder.e's d() reports the index; either of those sends it to the query
                // instead.
                val placement = if (navType !is z4.e_2 && !(builder.e as d8.a_2).d().j(index)) d5.f_2.PATH else d5.f_2.QUERY
                when (placement) {
                    d5.f_2.PATH -> {
                        // A path argument takes exactly one value. An empty list throws, and so
                        // does a list of two, whose message names 2 as the count found.
                        if (values.size != 1) {
                            throw IllegalArgumentException(
                                "Expected one value for argument $argName, found ${values.size}values instead."
                            )
                        }
                        val value = w6.m_2.Q(values) as String
                        // The single value is appended after a slash; for example, g "detail" with
                        // value "42" becomes "detail/42".
                        builder.g = (builder.g as String) + "/" + value
                    }
                    d5.f_2.QUERY -> {
                        // Each value is added under the same name through builder.d, so a list of
                        // three adds three entries and an empty list adds none.
                        for (value in values) {
                            builder.d(argName, value as String)
                        }
                    }
                }
            }
            2 -> {
                val uris = (captured1 as Attachments).uris
                val urls = captured2 as List<*>
                val scope = p1 as v0_2
                val composer = p2 as r_2
                val changed = p3 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    // Local uris take priority: when there is at least one, urls are ignored
                    // completely, and urls are drawn only when uris is empty. Both loops pass the
                    // same modifier, built from a.a_2.D0 with 150f and 16f.
                    if (!uris.isEmpty()) {
                        composer.a0(46190362)
                        for (uri in uris) {
                            Thumbnails.thumbnail(null, uri as Uri, a.a_2.D0(d_2.j(o.a, 150f), g0.e_2.a(16f)), 0, null, composer,
                                6, 24)
                        }
                        composer.p(false)
                    } else {
                        composer.a0(46309464)
                        for (url in urls) {
                            Thumbnails.thumbnail(url as String, null, a.a_2.D0(d_2.j(o.a, 150f), g0.e_2.a(16f)), 0, null, composer, 48, 24)
                        }
                        composer.p(false)
                    }
                } else {
                    composer.U()
                }
            }
            3 -> {
                val day = captured1 as Day
                val state = captured2 as x0_2
                val scope = p1 as c_2
                val composer = p2 as r_2
                val changed = p3 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    // The card body is a v_2 of kind 11 holding day and state, wrapped by g1.k_2.d
                    // with a fixed key. Kind 5 does the same with kind 10.
                    Cards.card(g1.k_2.d(625577227, v_2(11, day, state), composer), composer, 6)
                } else {
                    composer.U()
                }
            }
            4 -> {
                val group = captured1 as Group
                val labels = captured2 as GroupLabels
                val scope = p1 as c_2
                val composer = p2 as r_2
                val changed = p3 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    val title: String
                    // An ungrouped group takes the fixed default label. Others pass their key to
                    // labelFor, with a null key turned into an empty string first. The count shown
                    // is the number of items in the group.
                    if (group.ungrouped) {
                        title = labels.defaultLabel
                    } else {
                        val labelFor = labels.labelFor
                        val groupKey = group.key
                        title = labelFor.invoke(groupKey ?: "") as String
                    }
                    Controls.groupHeader(title, group.items.size, false, null, composer, 0, 28)
                } else {
                    composer.U()
                }
            }
            5 -> {
                val overview = captured1 as Summary
                val state = captured2 as x0_2
                val scope = p1 as c_2
                val composer = p2 as r_2
                val changed = p3 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    Cards.card(g1.k_2.d(181176486, v_2(10, overview, state), composer), composer, 6)
                } else {
                    composer.U()
                }
            }
            6 -> {
                val note = (captured1 as Day).note
                val palette = captured2 as Palette
                val scope = p1 as b0_2
                val composer = p2 as r_2
                val changed = p3 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    // Null, empty or blank notes show the placeholder in textMuted; only a note
                    // with visible characters goes to RichText.
                    if (!note.isNullOrBlank()) {
                        composer.a0(976107870)
                        // SimpleLambda(13) captures only its kind, so it is built when the slot
                        // holds empty and reused after that.
                        var onLink = composer.O()
                        if (onLink === empty) {
                            onLink = SimpleLambda(13)
                            composer.k0(onLink)
                        }
                        RichText.show(note, onLink as i7.c_2, null, composer, 48)
                        composer.p(false)
                    } else {
                        composer.a0(194450574)
                        val text = a.a_2.v1("Note vide. Touchez pour \u00e9crire.", "Empty note. Tap to write.")
                        val style = TextStyles.bodySmall
                        e4_2.b(text, null, palette.textMuted, 0L, 0L, null, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 131066)
                        composer.p(false)
                    }
                } else {
                    composer.U()
                }
            }
            7 -> {
                val dismissState = captured1 as a4
                val entry = captured2 as ListEntry
                val scope = p1 as v1_2
                val composer = p2 as r_2
                val changed = p3 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    // Only dismissState.a() and entry.status() are passed on to swipeBackground.
                    Components.swipeBackground(dismissState.a(), entry.status(), composer, 0)
                } else {
                    composer.U()
                }
            }
            8 -> {
                val connection = captured1 as Connection
                val palette = captured2 as Palette
                val scope = p1 as v1_2
                val composer = p2 as r_2
                val changed = p3 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    // labelRes is resolved through a.a_2.p1, the same call this class uses with
                    // R.string values.
                    val text = a.a_2.p1(connection.labelRes, composer)
                    val style = TextStyles.caption
                    e4_2.b(text, null, palette.textMuted, 0L, 0L, null, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 131066)
                } else {
                    composer.U()
                }
            }
            9 -> {
                val items = captured1 as List<*>?
                val onAdd = captured2 as i7.c_2
                val scope = p1 as v1_2
                val composer = p2 as r_2
                val changed = p3 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    // The add button appears only for a non-null, non-empty list. A null or empty
                    // list still opens and closes a group.
                    if (!items.isNullOrEmpty()) {
                        composer.a0(1821681287)
                        val label = a.a_2.p1(R.string.cnx_brancher, composer)
                        val icon: Int? = R.drawable.ic_plus
                        // ClickLambda is rebuilt when composer.f reports a change for onAdd or the
                        // slot holds empty, so the handler holds the current onAdd.
                        val callbackChanged = composer.f(onAdd)
                        var onClick = composer.O()
                        if (callbackChanged || onClick === empty) {
                            onClick = ClickLambda(11, onAdd)
                            composer.k0(onClick)
                        }
                        Components.actionButton(label, null, false, false, true, icon, false, onClick as i7.a_2, composer, 24576, 78)
                    } else {
                        composer.a0(628610076)
                    }
                    composer.p(false)
                } else {
                    composer.U()
                }
            }
            10 -> {
                val onDismiss = captured1 as i7.a_2
                val onSelect = captured2 as i7.c_2
                val scope = p1 as b0_2
                val composer = p2 as r_2
                val changed = p3 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    // Entries are copied to a list so each index can be compared with lastIndex;
                    // every row but the last shows a divider.
                    val entries = Catalog.windowTypes().entries.toList()
                    entries.forEachIndexed { index, entry ->
                        val key = entry.key as String
                        val windowType = entry.value as WindowType
                        val label = windowType.label
                        val iconRes = Tools.iconFor(windowType.icon)
                        val description = windowType.description
                        val showDivider = index < entries.lastIndex
                        val icon: Int? = iconRes
                        val trailing = Tools.trailing
                        // The three f checks are joined with or rather than ||, so all three run
                        // for every row even when the first one already reports a change.
                        val inputsChanged = composer.f(onDismiss) or composer.f(onSelect) or composer.f(key)
                        var onClick = composer.O()
                        if (inputsChanged || onClick === empty) {
                            // Each SelectLambda holds onDismiss, onSelect and its own row's key.
                            onClick = SelectLambda(1, onDismiss, onSelect, key)
                            composer.k0(onClick)
                        }
                        Components.menuRow(label, null, icon, null, showDivider, false, false, null, description, trailing,
                            onClick as i7.a_2, composer, 805306368, 0, 234)
                    }
                } else {
                    composer.U()
                }
            }
            11 -> {
                val content = captured1 as g1.e_2
                val trailing = captured2 as i7.e_2?
                val scope = p1 as v0_2
                val composer = p2 as r_2
                var changed = p3 as Int
                // Same bit rule as the other key-based branches. Later, changed and 0xe keeps only
                // the bits 2, 4 and 8 for content; for example, 20 gives 4.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.f(scope)) 4 else 2)
                }
                if (si.velmelio.app.R(changed and 1, (changed and 0x13) != 18)) {
                    content.a(scope, composer, changed and 0xe)
                    // A null trailing emits only content. Otherwise trailing is drawn inside a box
                    // whose modifier comes from scope.a(o.a, true) and whose alignment is
                    // k1.c_2.j.
                    if (trailing != null) {
                        composer.a0(787557312)
                        val modifier = scope.a(o.a, true)
                        val policy = q_2.d(k1.c_2.j, false)
                        val keyHash = composer.T.hashCode()
                        val locals = composer.l()
                        val materialized = k1.a_2.c(modifier, composer)
                        val factory = j2.i.b
                        composer.d0()
                        if (composer.S) {
                            composer.k(factory)
                        } else {
                            composer.n0()
                        }
                        b_2.y(j2.i.f, policy, composer)
                        b_2.y(j2.i.e, locals, composer)
                        val setHash = j2.i.g
                        if (composer.S || composer.O() != keyHash) {
                            e0_2.r(keyHash, composer, keyHash, setHash)
                        }
                        b_2.y(j2.i.d, materialized, composer)
                        trailing.invoke(composer, 0)
                        composer.p(true)
                    } else {
                        composer.a0(-1361520177)
                    }
                    composer.p(false)
                } else {
                    composer.U()
                }
            }
            12 -> {
                val member = captured1 as Member
                val palette = captured2 as Palette
                val scope = p1 as v0_2
                val composer = p2 as r_2
                val changed = p3 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    // The name falls back to identifier when displayName is null.
                    val displayName = member.displayName
                    val status = member.status
                    val name = displayName ?: member.identifier
                    val style = TextStyles.caption
                    e4_2.b(name, null, palette.textSecondary, 0L, 0L, null, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 131066)
                    var suffix: String? = null
                    // Only "invitee" can get a suffix, and only when invitedUntil parses. Every
                    // other path ends with an empty suffix, so text never ends in "null". For
                    // example, an invitee with a date shows the invited label, then ", jusqu'au "
                    // and the formatted date.
                    if (status == "invitee") {
                        Dates.patterns
                        val date = Dates.parse(member.invitedUntil)
                        if (date != null) {
                            suffix = ", jusqu'au " + Dates.format(date)
                        }
                        if (suffix == null) {
                            suffix = ""
                        }
                    } else {
                        suffix = ""
                    }
                    val noAccount = status == "sans_compte"
                    Catalog.keyPattern
                    val accountLabel = a.a_2.v1("Compte ouvert", "Has an account")
                    val invitedLabel = a.a_2.v1("Invitation en cours", "Invitation pending")
                    val noAccountLabel = a.a_2.v1("Pas encore de compte", "No account yet")
                    val statusLabels = mapOf(
                        Pair("compte", accountLabel),
                        Pair("invitee", invitedLabel),
                        Pair("sans_compte", noAccountLabel)
                    )
                    // A status outside the three keys is shown as its raw text, and a null status
                    // as an empty string.
                    val label = statusLabels[status] ?: (status ?: "")
                    val text = label + suffix
                    // "sans_compte" switches both the text color and the background passed to
                    // androidx.compose.foundation.a_2.b to the danger colors; every other status
                    // uses textSecondary on surfaceVariant.
                    val color = if (noAccount) palette.danger else palette.textSecondary
                    e4_2.b(text,
                        androidx.compose.foundation.layout.a_2.l(androidx.compose.foundation.a_2.b(a.a_2.D0(o.a,
                            g0.e_2.a(20f)), if (noAccount) palette.dangerContainer else palette.surfaceVariant, r1.n_2.a), 6f, 1f), color, 0L, 0L,
                        null, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 131064)
                } else {
                    composer.U()
                }
            }
            13 -> {
                val contact = captured1 as Contact
                val callbacks = captured2 as ContactCallbacks
                val scope = p1 as b0_2
                val composer = p2 as r_2
                val changed = p3 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    val keys = ContactTypes.keys as Iterable<String>
                    // Each option pairs a key with the label that w6.z_2.L finds in
                    // ContactTypes.labels(). A null contact type is shown as "autre".
                    val options = keys.map { key -> Pair(key, w6.z_2.L(key, ContactTypes.labels())) }
                    val type = contact.type ?: "autre"
                    val modifier = d_2.d(o.a, 1.0f)
                    // This branch checks contact and callbacks with h where other branches use f;
                    // a change reported for either one rebuilds TypeLambda.
                    val inputsChanged = composer.h(contact) or composer.h(callbacks)
                    var onSelect = composer.O()
                    if (inputsChanged || onSelect === empty) {
                        onSelect = TypeLambda(contact, callbacks, 0)
                        composer.k0(onSelect)
                    }
                    Controls.segmented(options, type, modifier, null, null, onSelect as i7.c_2, composer, 384, 24)
                } else {
                    composer.U()
                }
            }
            14 -> {
                val modifier = captured1 as k1.r_2
                val section = captured2 as Section
                val scope = p1 as c_2
                val composer = p2 as r_2
                val changed = p3 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    // The SectionLambda content is wrapped in a one-item list and passed to
                    // a.a_2.h0 together with the captured modifier.
                    a.a_2.h0(listOf(g1.k_2.d(60666069, SectionLambda(section, 0), composer)), modifier, composer, 54)
                } else {
                    composer.U()
                }
            }
            15 -> {
                val task = captured1 as Task
                val noteActions = captured2 as NoteActions
                val scope = p1 as c_2
                val composer = p2 as r_2
                val changed = p3 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    k7.a_2.s(task, noteActions, composer, 0)
                } else {
                    composer.U()
                }
            }
            16 -> {
                val shortcut = captured1 as Shortcut?
                val actions = captured2 as ModuleActions
                val scope = p1 as v1_2
                val composer = p2 as r_2
                val changed = p3 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    // With a null shortcut nothing is drawn. With one, a button labelled from
                    // es_tout_voir uses OpenLambda(actions, shortcut, 2), which is rebuilt when
                    // actions or shortcut is reported changed.
                    if (shortcut != null) {
                        composer.a0(1270806364)
                        val label = a.a_2.p1(R.string.es_tout_voir, composer)
                        val icon: Int? = R.drawable.ic_indicateur
                        val inputsChanged = composer.f(actions) or composer.h(shortcut)
                        var onClick = composer.O()
                        if (inputsChanged || onClick === empty) {
                            onClick = OpenLambda(actions, shortcut, 2)
                            composer.k0(onClick)
                        }
                        a.a_2.K(0, 26, onClick as i7.a_2, icon, label, null, composer, false, false)
                    } else {
                        composer.a0(722873497)
                    }
                    composer.p(false)
                } else {
                    composer.U()
                }
            }
            17 -> {
                val title = captured1 as i7.e_2
                val items = captured2 as List<*>
                val scope = p1 as c_2
                val composer = p2 as r_2
                val changed = p3 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    // title is invoked with the composer and 0 and must return a String, or the
                    // cast throws. The count is the size of items.
                    Controls.groupHeader(title.invoke(composer, 0) as String, items.size, false, null, composer, 0, 28)
                } else {
                    composer.U()
                }
            }
            18 -> {
                val task = captured1 as Task
                val state = captured2 as x0_2
                val modifier = p1 as k1.r_2
                val composer = p2 as r_2
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.f(modifier)) 4 else 2)
                }
                if (si.velmelio.app.R(changed and 1, (changed and 0x13) != 18)) {
                    // The flags passed on move the bits 2, 4 and 8 of changed three places up into
                    // 0x70 and add 0x180. For example, changed 4 gives 32, and 32 or 0x180 gives
                    // 416.
                    Fields.labeled(a.a_2.p1(R.string.fe_echeance, composer), modifier, g1.k_2.d(71519705, v_2(29, task, state), composer),
                        composer, ((changed shl 3) and 0x70) or 0x180, 0)
                } else {
                    composer.U()
                }
            }
            19 -> {
                val current = captured1 as String
                val state = captured2 as x0_2
                val scope = p1 as b0_2
                val composer = p2 as r_2
                val changed = p3 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    val modifier = androidx.compose.foundation.layout.a_2.o(o.a, 0.0f, 0.0f, 0.0f, 16f, 7)
                    val policy = a0.y_2.a(a0.k_2.c, k1.c_2.q, composer, 0)
                    val keyHash = composer.T.hashCode()
                    val locals = composer.l()
                    val materialized = k1.a_2.c(modifier, composer)
                    val factory = j2.i.b
                    composer.d0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.n0()
                    }
                    b_2.y(j2.i.f, policy, composer)
                    b_2.y(j2.i.e, locals, composer)
                    val setHash = j2.i.g
                    if (composer.S || composer.O() != keyHash) {
                        e0_2.r(keyHash, composer, keyHash, setHash)
                    }
                    b_2.y(j2.i.d, materialized, composer)
                    composer.a0(-1168856156)
                    // The current choice comes first, followed by all the others
                    val first = listOf(current)
                    // A current value that is missing from Locales.all() still comes first. One
                    // that is present is filtered out of others, so it appears only once; for
                    // example, current "b" with keys a, b, c gives b, a, c.
                    val others = Locales.all().keys.filter { key -> key as String != current }
                    val ordered = first + others
                    for (item in ordered) {
                        val key = item as String
                        val label = b6.a_2.B0(key, composer)
                        // Only the current entry gets the ic_etoile icon; all others pass null.
                        val icon: Int? = if (key == current) R.drawable.ic_etoile else null
                        // ChoiceLambda is rebuilt only when f reports the key changed or the slot
                        // holds empty; state is not part of the check.
                        val keyChanged = composer.f(key)
                        var onClick = composer.O()
                        if (keyChanged || onClick === empty) {
                            onClick = ChoiceLambda(key, state, 2)
                            composer.k0(onClick)
                        }
                        Components.choiceRow(label, icon, false, onClick as i7.a_2, composer, 0, 4)
                    }
                    composer.p(false)
                    composer.p(true)
                } else {
                    composer.U()
                }
            }
            20 -> {
                val palette = captured1 as Palette
                val message = captured2 as String
                val scope = p1 as b0_2
                val composer = p2 as r_2
                val changed = p3 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    val style = TextStyles.body
                    e4_2.b(message, null, palette.textSecondary, 0L, 0L, null, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 131066)
                } else {
                    composer.U()
                }
            }
            21 -> {
                val chart = captured1 as Chart
                val palette = captured2 as Palette
                val scope = p1 as androidx.compose.foundation.layout.c_2
                val composer = p2 as r_2
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.f(scope)) 4 else 2)
                }
                if (si.velmelio.app.R(changed and 1, (changed and 0x13) != 18)) {
                    // Positions are fractions of the space left after the inset. With scope.b() at
                    // 300, available is 248, so a position of 0.5 places its label at 0.5 × 248 +
                    // 52 = 176, and 0 places it at 52. Each label's first element must be a Number
                    // and its second a String, or the casts throw.
                    val width = scope.b()
                    val inset = 52f
                    val available = width - inset
                    // Each label sits at its relative position across the width left after the inset
                    for (label in chart.labels) {
                        val pair = label as Pair<*, *>
                        val position = (pair.first as Number).toDouble()
                        val text = pair.second as String
                        val style = TextStyles.caption
                        val color = palette.textMuted
                        e4_2.b(text,
                            androidx.compose.foundation.layout.a_2.i(o.a, position.toFloat() * available + inset, 0.0f, 2),
                            color, 0L, 0L, null, null, 0L, 0, false, 1, 0, style, composer, 0, 24576, 114680)
                    }
                } else {
                    composer.U()
                }
            }
            22 -> return spacesHeader(p1, p2, p3)
            23 -> {
                val row = captured1 as PlanRow
                val date = captured2 as LocalDate
                val key = p1 as String
                val composer = p2 as r_2
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.f(key)) 4 else 2)
                }
                if (si.velmelio.app.R(changed and 1, (changed and 0x13) != 18)) {
                    // Planning.cell receives changed and 0xe, the bits 2, 4 and 8 that were set
                    // above for key.
                    Planning.cell(key, row, date, composer, changed and 0xe)
                } else {
                    composer.U()
                }
            }
            24 -> return statsCell(p1, p2, p3)
            25 -> {
                val agenda = captured1 as Agenda
                val agendaState = captured2 as AgendaState
                val scope = p1 as c_2
                val composer = p2 as r_2
                val changed = p3 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    // The section body is an AgendaLambda of kind 8 holding agenda and
                    // agendaState, wrapped by g1.k_2.d with a fixed key.
                    Planning.section(null, g1.k_2.d(-1930577204, AgendaLambda(8, agenda, agendaState), composer), composer, 48)
                } else {
                    composer.U()
                }
            }
            26 -> return todayMetrics(p1, p2, p3)
            27 -> return dragStart(p1, p2, p3)
            else -> {
                val palette = captured1 as Palette
                val onDismiss = captured2 as i7.a_2
                val scope = p1 as r.v_2
                val composer = p2 as r_2
                q_2.a(androidx.compose.foundation.a_2.d(androidx.compose.foundation.a_2.b(d_2.c, palette.scrim, r1.n_2.a),
                    null, null, false, null, onDismiss, 28), composer, 0)
            }
        }
        // Branches that do not return from a helper end here, and the helpers also return Unit, so
        // every call that does not throw yields Unit.
        return Unit
    }
}
