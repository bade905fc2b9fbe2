/*
 * Lays out the task board and its card drag-and-drop. Board holds the tasks per status,
 * BoardLayout draws one snapping column per status, and TaskCard renders a card's text both in its
 * column and on the floating copy. When a card's onDragStart runs, a DraggedCard goes into the
 * shared dragged state; each finger move writes that card's position, and release clears the state
 * and hands the status under the finger to the task controller. Each column's bounds in root
 * coordinates are stored in columnBounds, and both the highlight and the drop target are looked up
 * from there.
 */
package app.board

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.donnees.api.Personne
import app.donnees.api.Tache
import app.model.DateLabels
import app.routes.NavController
import app.routes.RouteTache
import app.tasks.TaskController
import app.theme2.ColorPalette
import app.theme2.TextStyles
import java.time.LocalDate
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.roundToInt
import si.velmelio.app.R
import si.velmelio.app.ui.RouteTermine

/** The board's columns by status ("fait": the recent ones), the done tasks left out, the sleeping ones. */
class Board(val columns: Map<String, List<Tache>>, val doneCount: Int, val sleepDays: Int)

/** The card being dragged: its task, the finger's position in the root, where the finger holds the card, its width. */
class DraggedCard(val tache: Tache, val grab: Offset, val width: Float) {
    /**
     * The finger's position in root coordinates. It stays Offset.Zero until the first onDrag
     * writes to it, and only the overlay reads it, so a move recomposes the floating card and not
     * the columns.
     */
    val position = mutableStateOf(Offset.Zero)
}

/** A card's gesture: a press held 420 ms lifts it ([onDragStart]), then [onDrag] follows the finger until it lifts. */
class CardDragHandler(
    private val onDragStart: State<(Offset, Float) -> Unit>,
    private val width: State<Float>,
    private val onDrag: State<(Offset) -> Unit>,
    private val position: State<Offset>,
    private val onDragEnd: State<() -> Unit>,
) : PointerInputEventHandler {
    /**
     * The callbacks and values arrive as State objects, so each use reads their current values
     * without the handler being rebuilt. The gesture itself runs inside one
     * awaitPointerEventScope, with the platform's touchSlop as its movement tolerance.
     */
    override suspend fun PointerInputScope.invoke() {
        awaitPointerEventScope { ScrollSnapJob(viewConfiguration.touchSlop, onDragStart, width, onDrag, position, onDragEnd) }
    }
}

/** Waits until the tracked pointer is gone, released, or has moved farther than [threshold]; always yields true. */
fun TaskVisibilityCollector(target: PointerInputChange, threshold: Float): suspend AwaitPointerEventScope.() -> Boolean = {
    var result = false
    while (!result) {
        // The Initial pass sees the event before handlers that use the default Main pass. A null
        // change means the tracked pointer is no longer in the event, and that also ends the wait.
        // Example: threshold 8, press at (0,0), move to (6,6): the distance is about 8.49, so the
        // loop stops.
        val change = awaitPointerEvent(PointerEventPass.Initial).changes.firstOrNull { it.id == target.id }
        // Movement is measured from where the press started.
        result = change == null || !change.pressed || (change.position - target.position).getDistance() > threshold
    }
    result
}

/** Snaps the columns' row to a page (a column and its spacing); a fling past 400 moves one page on. */
class SnapToPageBehavior(private val etat: ScrollState, private val pageHeight: Float, private val pageCount: Int) : FlingBehavior {
    /**
     * The method returns the velocity it did not use. Example: a page of 300 px and a scroll of
     * 450 give current 1.5. At velocity 500 the target is floor(1.5)+1 = 2, so the offset is 600.
     * At velocity -500 it is ceil(1.5)-1 = 1, so 300. At velocity 0 it is round(1.5) = 2.
     */
    override suspend fun ScrollScope.performFling(initialVelocity: Float): Float {
        // With no measured page there is nothing to snap to, so the whole velocity is handed back
        // unused.
        if (pageHeight <= 0f) return initialVelocity
        val current = etat.value / pageHeight
        val target = when {
            initialVelocity > 400f -> floor(current) + 1
            initialVelocity < -400f -> ceil(current) - 1
            else -> Math.round(current).toFloat()
        }
        // The target is clamped to the first and last page, then to maxValue, because the last
        // column may not reach a full page past the scroll's end.
        val offset = min(target.coerceIn(0f, (pageCount - 1).toFloat()) * pageHeight, etat.maxValue.toFloat())
        var previous = etat.value.toFloat()
        // When the row is already within half a pixel of the target, the method animates nothing
        // and reports the velocity as used up.
        if (abs(offset - previous) < 0.5f) return 0f
        // Each animation frame scrolls by the change since the previous frame, so the scroll
        // follows the tween over 320 ms. previous must be updated after every scrollBy call, or
        // the deltas would add up twice.
        animate(previous, offset, initialVelocity, tween(320)) { value, _ ->
            scrollBy(value - previous)
            previous = value
        }
        return 0f
    }
}

/**
 * The board under its header: the four columns side by side (86 % of the width each, snapping by
 * column), the lifted card over them with the column it would land in, and the sleeping count.
 */
@Composable
internal fun BoxWithConstraintsScope.BoardLayout(
    density: Density,
    board: Board,
    horizontalScroll: ScrollState,
    verticalScroll: ScrollState,
    dragged: MutableState<DraggedCard?>,
    navigation: NavController,
    colors: ColorPalette,
    columnBounds: SnapshotStateMap<String, Rect>,
    haptics: HapticFeedback,
    currentActions: State<TaskController>,
    today: LocalDate,
    projets: Map<String, String>,
    membres: List<Personne>,
    equipeId: String?,
    actions: TaskController,
    bounds: MutableState<Rect>,
    origin: MutableState<Offset>,
) {
    // The 24 dp taken off is the row's 12 dp padding on each side. Example: at a maxWidth of 400
    // dp, a column is 376 × 0.86 ≈ 323.4 dp wide.
    val columnWidth = (maxWidth - 24.dp) * 0.86f
    // One snap page is a column plus the 10 dp gap between columns. With the example above, that
    // is about 333.4 dp, converted to pixels.
    val columnWidthPx = with(density) { (columnWidth + 10.dp).toPx() }
    // A lifted card turns off manual vertical and horizontal scrolling below, so the finger moves
    // only the card.
    val drag = dragged.value
    // Rebuilt only when the page width changes.
    val snap = remember(columnWidthPx) { SnapToPageBehavior(horizontalScroll, columnWidthPx, statuses.size) }
    // The bottom padding leaves room under the sleeping-count line.
    Column(Modifier.fillMaxWidth().verticalScroll(verticalScroll, enabled = drag == null).padding(bottom = 24.dp)) {
        // The empty state appears only when every status has no task. A single task anywhere is
        // enough to show all the columns.
        if (board.columns.values.all { it.isEmpty() }) {
            Column(Modifier.padding(24.dp)) {
                Text(stringResource(R.string.tableau_vide_titre), color = colors.text, style = TextStyles.heading)
                Text(stringResource(R.string.tableau_vide_texte), color = colors.soft, style = TextStyles.caption)
                TextButton({ navigation.ouvrirCreation("") }) { Text(stringResource(R.string.tableau_ajouter)) }
            }
        } else {
            // Horizontal scrolling is also off while dragging. The snap behavior decides where a
            // manual fling comes to rest.
            Row(
                Modifier.fillMaxWidth()
                    .horizontalScroll(horizontalScroll, drag == null, snap)
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // The columns are drawn in the order of statuses, so the snap page index follows
                // that same order.
                for (statut in statuses) {
                    // Only the "fait" column receives doneCount. A column is highlighted when it
                    // is the key that findMatchingKey returns for the lifted card.
                    // onGloballyPositioned keeps columnBounds up to date after every layout, and
                    // both the highlight and the drop depend on those bounds.
                    BoardColumn(
                        statut,
                        board.columns[statut].orEmpty(),
                        if (statut == "fait") board.doneCount else 0,
                        drag != null && findMatchingKey(columnBounds, drag) == statut,
                        Modifier.width(columnWidth).onGloballyPositioned { columnBounds[statut] = it.boundsInRoot() },
                        { navigation.navigate(RouteTermine) },
                    ) { tache ->
                        DraggableTaskCard(
                            tache,
                            drag?.tache?.id == tache.id,
                            onDrag = { finger -> dragged.value?.position?.value = finger },
                            onDragStart = { grab, width ->
                                haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                                dragged.value = DraggedCard(tache, grab, width)
                            },
                            onDragEnd = {
                                val card = dragged.value
                                dragged.value = null
                                // A drop over another column changes the status (PATCH, or "terminer" for "fait").
                                card?.let { findMatchingKey(columnBounds, it) }?.let { currentActions.value.changeStatus(card.tache, it) }
                            },
                        ) { TaskCard(tache, today, projets, membres, equipeId) { navigation.navigate(RouteTache(tache.id)) } }
                    }
                }
            }
        }
        // The sleeping-count line appears only when sleepDays is above zero, and its text uses the
        // plural form for that count.
        if (board.sleepDays > 0) {
            Text(
                pluralStringResource(R.plurals.jour_sommeil, board.sleepDays, board.sleepDays),
                Modifier.padding(start = 14.dp, top = 12.dp, end = 14.dp), color = colors.soft, style = TextStyles.caption,
            )
        }
    }
    // While a card is lifted, the board scrolls when it nears an edge, then settles on a column.
    LaunchedEffect(drag != null) { FlingScrollJob(density, verticalScroll, horizontalScroll, columnWidthPx, dragged, bounds) }
    // corner places the card's top-left so the finger stays where it first grabbed the card.
    // origin is subtracted because offset is applied inside this box, not in the root. Example:
    // finger (500, 900), grab (40, 20) and origin (0, 100) give a corner of (460, 780).
    if (drag != null) {
        val corner = (drag.position.value - drag.grab - origin.value)
        val target = findMatchingKey(columnBounds, drag)
        // The overlay sits at zIndex 2, above the columns. Its TaskCard gets a null onClick, so
        // the floating copy cannot open the task.
        Box(
            Modifier.zIndex(2f).offset { IntOffset(corner.x.roundToInt(), corner.y.roundToInt()) }
                .width(with(density) { drag.width.toDp() }).scale(1.02f).alpha(0.96f)
                .border(1.dp, colors.border, RoundedCornerShape(14.dp)).background(colors.surface2, RoundedCornerShape(14.dp)),
        ) { TaskCard(drag.tache, today, projets, membres, equipeId, null) }
        // The target label sits 28 dp above the card at zIndex 3, above the card itself. Any key
        // other than the three named ones, including "a_faire", shows the "à faire" text.
        if (target != null) {
            Text(
                stringResource(
                    when (target) {
                        "en_attente" -> R.string.tableau_vers_en_attente
                        "en_cours" -> R.string.tableau_vers_en_cours
                        "fait" -> R.string.tableau_vers_fait
                        else -> R.string.tableau_vers_a_faire
                    },
                ),
                Modifier.zIndex(3f).offset { IntOffset(corner.x.roundToInt(), (corner.y - 28.dp.toPx()).roundToInt()) }
                    .background(colors.accent, RoundedCornerShape(20.dp)).padding(horizontal = 10.dp, vertical = 4.dp),
                color = colors.accentContrast, style = TextStyles.label, maxLines = 1,
            )
        }
    }
}

/** A task's card: its title, then its space, due day and person (not mine); a tap opens it when [onClick] is set. */
@Composable
internal fun TaskCard(
    tache: Tache,
    today: LocalDate,
    projets: Map<String, String>,
    membres: List<Personne>,
    equipeId: String?,
    onClick: (() -> Unit)?,
) {
    // The card reads the palette from the composition local, not from a parameter, so it looks the
    // same in a column and in the overlay.
    val colors = app.theme2.LocalColorPalette.current
    Column(Modifier.fillMaxWidth().then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier).padding(10.dp)) {
        Text(tache.titre, color = colors.text, style = TextStyles.body, maxLines = 3, overflow = TextOverflow.Ellipsis)
        // echeance is null when parseDate gives nothing. In that case the due-day part is left out
        // and the caption cannot turn red.
        val echeance = DateLabels.parseDate(tache.echeance)
        // Each part is dropped when it is unknown: a project id with no entry in projets, no due
        // date, or a responsible person who equals equipeId or is not found in membres. Example: a
        // project "Site" and a due date of tomorrow give "Site · <relative day>".
        val meta = listOfNotNull(
            tache.projetId?.let { projets[it] },
            echeance?.let { DateLabels.relativeDay(it, today) },
            tache.responsable?.takeIf { it != equipeId }?.let { id -> membres.firstOrNull { it.id == id }?.nom },
        )
        // The caption is red only for an unfinished task whose due date is before today.
        if (meta.isNotEmpty()) {
            Text(
                meta.joinToString(" · "), style = TextStyles.caption, maxLines = 1, overflow = TextOverflow.Ellipsis,
                color = if (echeance != null && echeance < today && !tache.fait) colors.red else colors.soft,
            )
        }
    }
}
