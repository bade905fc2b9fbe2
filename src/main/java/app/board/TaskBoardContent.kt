/*
 * Lays out the board body for a given padding value. When no column holds tasks it shows an
 * empty-state panel; otherwise it shows a row with one column per entry of TaskBoard.statuses,
 * followed by an optional sleep-day caption. While selectedTask holds a DraggedTask, a copy of
 * that card is drawn above the columns, with a label naming the status it would land in, and a
 * DragScrollEffect receives the dragging flag. Helper objects given to children are rebuilt only
 * when a composer key check reports a change or the stored value is n_2.a. The column width in
 * pixels both sizes the snap pages and keys the scroll effect.
 */
package app.board

import app.ui.handlers.o0_2
import app.ui.handlers.s1_2
import app.ui.handlers.y_2

import androidx.compose.ui.ZIndexElement

import app.actions.ViewModelActions
import app.columns.ColumnContent
import app.components.EmptyState
import app.components.TaskCard
import app.components.TaskCardActions
import app.positions.PositionRecorder
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.ShadowStyle
import app.theme.appShadow
import app.viewmodel.BoardViewModel

import app.screen.core.u_2

import i1.w_2

import java.time.LocalDate

import k1.o

import p.e0_2

import app.compose.util.g0_2
import app.compose.util.u0_2

import si.velmelio.app.R

import t8.l_2

import app.flow.l1_2

import u0.e4_2

import u2.z_2

import y0.n_2
import y0.r_2
import y0.x0_2

import y2.s_2

/**
 * selectedTask and colorState are read for their current value on every call, so a drag starting
 * or ending changes which branches run.
 */
class TaskBoardContent(
    private val density: g3.c_2,
    private val tasks: TaskBoardData,
    private val colorScheme: l1_2,
    private val accentColor: l1_2,
    private val selectedTask: x0_2,
    private val columnSelection: BoardViewModel,
    private val palette: AppColors,
    private val labelFormatter: w_2,
    private val callbacks: z1.a_2,
    private val expandedState: x0_2,
    private val date: LocalDate,
    private val tasksByStatus: Map<*, *>,
    private val taskList: List<*>,
    private val searchQuery: String,
    private val listener: TaskCardActions,
    private val dragOffset: x0_2,
    private val colorState: x0_2,
) : i7.f_2 {
    /**
     * Casts its three untyped arguments and adjusts the bit flags, then builds content only when R
     * accepts the values derived from those flags.
     */
    override fun a(
        contentPadding: Any?,
        composer: Any?,
        bits: Any?,
    ): Any {
        val contentPadding = contentPadding as androidx.compose.foundation.layout.c_2
        val composer = composer as r_2
        var bits = bits as Int
        val statuses = TaskBoard.statuses
        if ((bits and 0x6) == 0) {
            // If neither the 2 flag nor the 4 flag is set yet, one is filled in from
            // composer.f(contentPadding): 4 when it reports true, otherwise 2. For example,
            // incoming bits 0 become 4 or 2, while incoming 4 stays as it is.
            bits = bits or if (composer.f(contentPadding)) 4 else 2
        }
        // R receives the lowest flag and whether bits masked with 0x13 differ from 18. With bits 2
        // the masked value is 2, so the second argument is true.
        if (si.velmelio.app.R(bits and 0x1, (bits and 0x13) != 18)) {
            // Example: if contentPadding.b() gives 400, columnWidth is 376 × 0.86 = 323.36, and
            // density.C receives 333.36, which is one column plus its 10-unit gap.
            val columnWidth = (contentPadding.b() - 24) * 0.86f
            val columnSpacing = 10f
            val columnWidthPx = density.C(columnWidth + columnSpacing)
            val widthChanged = composer.c(columnWidthPx)
            var flingBehavior = composer.O()
            // The snap behavior is rebuilt only when columnWidthPx changes or nothing is stored
            // yet. Its page height is that column-plus-gap width and its page count is
            // statuses.size, so there is one page per column.
            if (widthChanged || flingBehavior === n_2.a) {
                flingBehavior = SnapToPageBehavior(accentColor, columnWidthPx, statuses.size)
                composer.k0(flingBehavior)
            }
            val total = tasks.sleepDays
            val grouped = tasks.columns
            // A caption is prepared only for a positive sleepDays count, from
            // R.plurals.jour_sommeil with the count passed as both the quantity and the single
            // format argument. A zero or negative count leaves sleepSummary null, so no caption is
            // drawn later.
            val sleepSummary = if (total > 0) {
                composer.a0(-1901761656)
                val count = tasks.sleepDays
                val summary = a.a_2.d1(
                    R.plurals.jour_sommeil,
                    count,
                    arrayOf<Any?>(count),
                    composer,
                )
                composer.p(false)
                summary
            } else {
                composer.a0(1175015687)
                composer.p(false)
                null
            }
            // expanded is true only while no DraggedTask is held. The same test is repeated for
            // the row modifier, and again, inverted, for the dragging flag.
            val expanded = selectedTask.value as DraggedTask? == null
            val columnsModifier = g0_2.E(
                androidx.compose.foundation.layout.d_2.c,
                colorScheme,
                expanded,
                12,
            )
            val boardModifier = androidx.compose.foundation.layout.a_2.o(
                columnsModifier,
                0f,
                0f,
                0f,
                a0.e_2.f(a0.d_2.e(composer).e, composer).a() + 110,
                7,
            )
            val boardScroll = y_2.a(
                a0.k_2.c,
                k1.c_2.q,
                composer,
                0,
            )
            // Emits the board container in a fixed order. The key hash, locals and modifier are
            // taken first. After composer.d0(), the factory is used when composer.S is set;
            // otherwise composer.n0() is called. Then the policy, locals, key hash and modifier
            // are written. The row and the dragged card repeat this sequence.
            val boardKeyHash = composer.T.hashCode()
            val boardLocals = composer.l()
            val boardLayout = k1.a_2.c(boardModifier, composer)
            val boardFactory = j2.i.b
            composer.d0()
            if (composer.S) {
                composer.k(boardFactory)
            } else {
                composer.n0()
            }
            y0.b_2.y(j2.i.f, boardScroll, composer)
            y0.b_2.y(j2.i.e, boardLocals, composer)
            val setBoardKeyHash = j2.i.g
            // The key hash is written only on a fresh node or when the stored value differs from
            // it.
            if (composer.S || composer.O() != boardKeyHash) {
                e0_2.r(boardKeyHash, composer, boardKeyHash, setBoardKeyHash)
            }
            y0.b_2.y(j2.i.d, boardLayout, composer)
            // all returns true on an empty map, so a board with no column entries at all also
            // shows the empty state, which is given columnSelection.addTask.
            if (grouped.values.all { (it as List<*>).isEmpty() }) {
                composer.a0(960505680)
                EmptyState(
                    R.drawable.ic_tableau,
                    a.a_2.p1(R.string.tableau_vide_titre, composer),
                    a.a_2.p1(R.string.tableau_vide_texte, composer),
                    a.a_2.p1(R.string.tableau_ajouter, composer),
                    false,
                    columnSelection.addTask,
                    null,
                    composer,
                    0,
                    80,
                )
                composer.p(false)
            } else {
                composer.a0(960920367)
                val rowModifier = androidx.compose.foundation.layout.a_2.m(
                    g0_2.o(
                        androidx.compose.foundation.layout.d_2.d(o.a, 1f),
                        accentColor,
                        selectedTask.value as DraggedTask? == null,
                        flingBehavior as SnapToPageBehavior,
                        8,
                    ),
                    12f,
                    0f,
                    2,
                )
                val rowPolicy = s1_2.a(a0.k_2.g(columnSpacing), k1.c_2.n, composer, 54)
                val rowKeyHash = composer.T.hashCode()
                val rowLocals = composer.l()
                val rowLayout = k1.a_2.c(rowModifier, composer)
                val rowFactory = j2.i.b
                composer.d0()
                if (composer.S) {
                    composer.k(rowFactory)
                } else {
                    composer.n0()
                }
                y0.b_2.y(j2.i.f, rowPolicy, composer)
                y0.b_2.y(j2.i.e, rowLocals, composer)
                val setRowKeyHash = j2.i.g
                if (composer.S || composer.O() != rowKeyHash) {
                    e0_2.r(rowKeyHash, composer, rowKeyHash, setRowKeyHash)
                }
                // statusIterator is built from statuses, and each value it yields is a status
                // string that drives one column.
                val statusIterator = o0_2.s(
                    composer,
                    rowLayout,
                    j2.i.d,
                    520847568,
                    statuses,
                )
                while (statusIterator.hasNext()) {
                    // A status missing from grouped gets an empty task list rather than failing.
                    val layoutNodes = statusIterator.next() as String
                    val activeTask = selectedTask.value as DraggedTask?
                    val columnTasks = grouped[layoutNodes] as List<*>? ?: emptyList<Any?>()
                    // Only the "fait" column carries tasks.doneCount; every other column gets 0.
                    val pendingCount = if (layoutNodes == "fait") tasks.doneCount else 0
                    // A column is marked active when a card is being dragged and
                    // TaskBoard.targetStatus maps that card to this column's status.
                    val activeStatus = if (activeTask != null) {
                        TaskBoard.targetStatus(labelFormatter, activeTask) == layoutNodes
                    } else {
                        false
                    }
                    val columnModifier = androidx.compose.foundation.layout.d_2.n(o.a, columnWidth)
                    val statusChanged = composer.f(layoutNodes)
                    var positionRecorder = composer.O()
                    // Each column keeps its own PositionRecorder, rebuilt only when its status
                    // string changes, and attaches it to a modifier of width columnWidth.
                    if (statusChanged || positionRecorder === n_2.a) {
                        positionRecorder = PositionRecorder(19, labelFormatter, layoutNodes)
                        composer.k0(positionRecorder)
                    }
                    val measureLayout = androidx.compose.ui.layout.a_2.d(
                        columnModifier,
                        positionRecorder as PositionRecorder,
                    )
                    val viewModelChanged = composer.h(columnSelection)
                    var columnAction = composer.O()
                    // The column action wraps columnSelection and is rebuilt only when composer.h
                    // reports a change in it.
                    if (viewModelChanged || columnAction === n_2.a) {
                        columnAction = ViewModelActions(columnSelection, 19)
                        composer.k0(columnAction)
                    }
                    // Each column body is a ColumnContent built from the shared callbacks and
                    // state, wrapped by g1.k_2.d under a fixed key.
                    TaskBoard.statusColumn(
                        layoutNodes,
                        columnTasks,
                        pendingCount,
                        activeStatus,
                        measureLayout,
                        columnAction as ViewModelActions,
                        g1.k_2.d(
                            829334562,
                            ColumnContent(
                                callbacks,
                                expandedState,
                                selectedTask,
                                labelFormatter,
                                date,
                                tasksByStatus,
                                taskList,
                                searchQuery,
                                listener,
                                columnSelection,
                            ),
                            composer,
                        ),
                        composer,
                        1572864,
                    )
                }
                // Closes the row node before the caption is considered.
                e0_2.v(composer, false, true, false)
            }
            // The caption uses AppTypography.caption in palette.secondaryText, with 14, 12, 14 and
            // 0 passed to a_2.o.
            if (sleepSummary != null) {
                composer.a0(962963391)
                val scrollFling = AppTypography.caption
                val scrollTextColor = palette.secondaryText
                val scrollModifier = androidx.compose.foundation.layout.a_2.o(
                    o.a,
                    14f,
                    12f,
                    14f,
                    0f,
                    8,
                )
                e4_2.b(
                    sleepSummary,
                    scrollModifier,
                    scrollTextColor,
                    0L,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    scrollFling,
                    composer,
                    0,
                    0,
                    131064,
                )
            } else {
                composer.a0(951287830)
            }
            // p(false) ends the caption group from either branch, and p(true) closes the board
            // container node.
            composer.p(false)
            composer.p(true)
            val dragging = selectedTask.value as DraggedTask? != null
            // The non-short-circuit or runs all four composer checks on every call. With ||, a
            // true first check would skip the rest and change the sequence of composer calls.
            val effectKeysChanged = composer.f(density) or composer.f(colorScheme) or
                composer.f(accentColor) or composer.c(columnWidthPx)
            var scrollEffect = composer.O()
            if (effectKeysChanged || scrollEffect === n_2.a) {
                scrollEffect = DragScrollEffect(
                    density,
                    colorScheme,
                    accentColor,
                    columnWidthPx,
                    selectedTask,
                    dragOffset,
                    null,
                )
                composer.k0(scrollEffect)
            }
            // The effect is handed the dragging flag computed just above. Its object is replaced
            // only when density, colorScheme, accentColor or columnWidthPx changes.
            y0.b_2.f(scrollEffect as DragScrollEffect, dragging, composer)
            val executing = selectedTask.value as DraggedTask?
            if (executing == null) {
                composer.a0(1179322362)
                composer.p(false)
            } else {
                composer.a0(1179322363)
                // The overlay is built only while a DraggedTask is held. deltaY combines that
                // task's offset with colorState's value through q1.b_2.d and positions both the
                // card and the label.
                val deltaY = q1.b_2.d(
                    (executing.offset.value as q1.b_2).a,
                    (colorState.value as q1.b_2).a,
                )
                val executingStatus = TaskBoard.targetStatus(labelFormatter, executing)
                // Z-index 2 draws the lifted copy above the columns; the label uses 3 so it stays
                // above the card.
                val liftIndex = ZIndexElement(2f)
                val liftChanged = composer.e(deltaY) or composer.h(executing)
                var liftOffset = composer.O()
                // liftOffset is rebuilt whenever deltaY or the dragged task changes.
                if (liftChanged || liftOffset === n_2.a) {
                    liftOffset = u_2(deltaY, executing, 3)
                    composer.k0(liftOffset)
                }
                val liftModifier = l_2.d0(
                    b2.c_2.w0(
                        androidx.compose.foundation.layout.d_2.n(
                            androidx.compose.foundation.layout.a_2.g(liftIndex, liftOffset as u_2),
                            density.w0(executing.width),
                        ),
                        1.02f,
                    ),
                    0.96f,
                )
                val cardCorner = 14f
                val cardModifier = u0_2.e(
                    appShadow(liftModifier, g0.e_2.a(cardCorner), ShadowStyle.OPAQUE, 12),
                    1f,
                    palette.border,
                    g0.e_2.a(cardCorner),
                )
                val cardAlignment = a0.q_2.d(k1.c_2.e, false)
                val cardKeyHash = composer.T.hashCode()
                val cardLocals = composer.l()
                val cardLayout = k1.a_2.c(cardModifier, composer)
                val cardFactory = j2.i.b
                composer.d0()
                if (composer.S) {
                    composer.k(cardFactory)
                } else {
                    composer.n0()
                }
                y0.b_2.y(j2.i.f, cardAlignment, composer)
                y0.b_2.y(j2.i.e, cardLocals, composer)
                val setCardKeyHash = j2.i.g
                if (composer.S || composer.O() != cardKeyHash) {
                    e0_2.r(cardKeyHash, composer, cardKeyHash, setCardKeyHash)
                }
                y0.b_2.y(j2.i.d, cardLayout, composer)
                val draggedCard = executing.task
                var cardAction = composer.O()
                // cardAction has no key, so a z_2(18) is created only when the stored value is
                // n_2.a.
                if (cardAction === n_2.a) {
                    cardAction = z_2(18)
                    composer.k0(cardAction)
                }
                TaskCard(
                    draggedCard,
                    date,
                    tasksByStatus,
                    taskList,
                    searchQuery,
                    listener,
                    cardAction as z_2,
                    null,
                    false,
                    false,
                    false,
                    false,
                    composer,
                    907542528,
                    0,
                    3200,
                )
                composer.p(true)
                // A status label is shown only when TaskBoard.targetStatus returns a non-null
                // status for the dragged task.
                if (executingStatus != null) {
                    composer.a0(-1111612537)
                    // Any status other than the three named ones, including unexpected strings,
                    // falls back to the a_faire label.
                    val indicatorLabelRes = when (executingStatus) {
                        "en_attente" -> R.string.tableau_vers_en_attente
                        "en_cours" -> R.string.tableau_vers_en_cours
                        "fait" -> R.string.tableau_vers_fait
                        else -> R.string.tableau_vers_a_faire
                    }
                    val indicatorLabel = a.a_2.p1(indicatorLabelRes, composer)
                    // indicatorOffset comes from the same contentPadding.b() used for the column
                    // width. In the 400 example, density.C receives 400 here rather than 333.36.
                    val indicatorOffset = density.C(contentPadding.b())
                    val indicatorStyle = u2.o0_2.a(
                        AppTypography.label,
                        0L,
                        0L,
                        s_2.j,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        16777211,
                    )
                    val textColor = palette.onAccent
                    val indicatorIndex = ZIndexElement(3f)
                    val indicatorChanged = composer.e(deltaY) or composer.c(indicatorOffset)
                    var indicatorPosition = composer.O()
                    // The label position is rebuilt from deltaY and indicatorOffset whenever
                    // either changes, so it moves together with the lifted card.
                    if (indicatorChanged || indicatorPosition === n_2.a) {
                        indicatorPosition = u0.t0_2(deltaY, indicatorOffset)
                        composer.k0(indicatorPosition)
                    }
                    e4_2.b(
                        indicatorLabel,
                        androidx.compose.foundation.layout.a_2.l(
                            androidx.compose.foundation.a_2.b(
                                a.a_2.D0(
                                    androidx.compose.foundation.layout.a_2.g(
                                        indicatorIndex,
                                        indicatorPosition as u0.t0_2,
                                    ),
                                    g0.e_2.a(20f),
                                ),
                                palette.accent,
                                r1.n_2.a,
                            ),
                            columnSpacing,
                            4f,
                        ),
                        textColor,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        1,
                        0,
                        indicatorStyle,
                        composer,
                        0,
                        24576,
                        114680,
                    )
                } else {
                    composer.a0(-1125663814)
                }
                // These close the label group and then the dragged-card group opened with
                // 1179322363.
                composer.p(false)
                composer.p(false)
            }
        } else {
            // Reached when R rejects the flags: composer.U() is called and no board content is
            // emitted on this call.
            composer.U()
        }
        return Unit
    }
}
