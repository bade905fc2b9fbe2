/*
 * Builds a task board in Compose with one column per status. tableScreen collects the current
 * space state and shows it under pull-to-refresh through boardContent. boardContent keeps the
 * user's own tasks that are not done and not late, groups them by status next to recently finished
 * tasks, and passes them to BoardLayout with the shared drag and bounds state. BoardColumn draws
 * one column and is highlighted when it is the drop target. DraggableTaskCard tracks each card's
 * root position and height for CardDragHandler, and findMatchingKey turns a drag position into a
 * target status.
 */
package app.board

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.tasks.ScreenHeader
import app.tasks.TaskController
import app.tasks.getContainer
import app.tasks.LoadingIndicator
import app.tasks.taskController
import app.donnees.api.EtatComplet
import app.donnees.api.Tache
import app.routes.NavController
import app.status.libelleStatut
import app.model.DateLabels
import app.model.TaskUtils
import app.theme2.LocalColorPalette
import app.theme2.Outline
import app.theme2.TextStyles
import app.theme2.outlined
import app.ui.RefreshLambda

import si.velmelio.app.R

/**
 * The order here sets the order of the board's status map, because associateWith keeps insertion
 * order. These strings are compared directly with tache.statut in BoardColumn, boardContent and
 * findMatchingKey.
 */
val statuses = listOf("a_faire", "en_cours", "en_attente", "fait")

/** Carte de tâche déplaçable : mémorise sa position et sa hauteur, et délègue le geste à [CardDragHandler]. */
@Composable
fun DraggableTaskCard(
    tache: Tache,
    isDragged: Boolean,
    onDrag: (Offset) -> Unit,
    onDragStart: (Offset, Float) -> Unit,
    onDragEnd: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    // Position and height are written from onGloballyPositioned on every layout. They stay zero
    // until the card has been placed once.
    val position = remember { mutableStateOf(Offset.Zero) }
    val height = remember { mutableStateOf(0f) }
    // This wraps the position read during composition, so the handler sees the value from the
    // latest recomposition rather than a live layout read.
    val currentPosition = rememberUpdatedState(position.value)
    // These updated-state holders let the long-lived handler call the newest callbacks without
    // restarting pointerInput when the lambdas change.
    val currentOnDrag = rememberUpdatedState(onDrag)
    val currentOnDragStart = rememberUpdatedState(onDragStart)
    val currentOnDragEnd = rememberUpdatedState(onDragEnd)
    // The modifier order matters. Position is measured on the full-width box before alpha, and
    // alpha dims the card left in place to 0.3 while it is dragged. pointerInput restarts only
    // when tache.id changes, because the handler is remembered on State objects that stay the same
    // across recompositions.
    Box(
        Modifier
            .fillMaxWidth()
            .onGloballyPositioned { position.value = it.positionInRoot(); height.value = it.size.height.toFloat() }
            .alpha(if (isDragged) 0.3f else 1f)
            .background(LocalColorPalette.current.surface2, RoundedCornerShape(14.dp))
            .pointerInput(
                tache.id,
                remember(currentOnDrag, currentOnDragStart, currentPosition, currentOnDragEnd) {
                    // The handler receives the measured height and current position so it can
                    // place the dragged card; both are filled by onGloballyPositioned above, so they
                    // read zero until the first layout.
                    CardDragHandler(currentOnDragStart, height, currentOnDrag, currentPosition, currentOnDragEnd)
                },
            ),
    ) {
        content()
    }
}

/** Colonne d'un statut : en-tête (libellé + nombre), liste des tâches ou message vide, puis pied « Faites ». */
@Composable
fun BoardColumn(
    statut: String,
    taches: List<Tache>,
    hiddenDoneCount: Int,
    isDropTarget: Boolean,
    modifier: Modifier,
    onShowMoreDone: () -> Unit,
    itemContent: @Composable (Tache) -> Unit,
) {
    val colors = LocalColorPalette.current
    val shape = RoundedCornerShape(22.dp)
    Column(
        modifier
            .background(colors.surface, shape)
            .outlined(shape, Outline.FIN)
            .then(
                if (isDropTarget) {
                    // The highlight fill and the 2 dp accent border are added only while
                    // isDropTarget is true. Otherwise the plain Modifier leaves the column
                    // unchanged.
                    Modifier
                        .background(colors.accentSoft, RectangleShape)
                        .border(2.dp, colors.accent, shape)
                } else {
                    Modifier
                },
            )
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(9.dp),
    ) {
        // The label takes the remaining width through weight. The count is taches.size, so for
        // "fait" it counts only the cards passed in (at most 6 from boardContent) and leaves out
        // hiddenDoneCount.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = libelleStatut(statut),
                modifier = Modifier.weight(1f),
                color = colors.text,
                style = TextStyles.title.copy(fontWeight = FontWeight.SemiBold),
            )
            Text(
                text = taches.size.toString(),
                color = colors.soft,
                style = TextStyles.caption,
            )
        }

        if (taches.isEmpty()) {
            // Any status not listed, including "a_faire", falls back to the a_faire empty message.
            val emptyText = when (statut) {
                "en_attente" -> R.string.tableau_vide_en_attente
                "en_cours" -> R.string.tableau_vide_en_cours
                "fait" -> R.string.tableau_vide_fait
                else -> R.string.tableau_vide_a_faire
            }
            Text(
                text = stringResource(emptyText),
                modifier = Modifier
                    .fillMaxWidth()
                    .drawBehind {
                        // A dashed outline, 14 dp corners.
                        drawRoundRect(colors.border, cornerRadius = CornerRadius(14.dp.toPx()),
                            style = Stroke(1.dp.toPx(), pathEffect = PathEffect.dashPathEffect(floatArrayOf(4.dp.toPx(), 3.dp.toPx()))))
                    }
                    .padding(horizontal = 10.dp, vertical = 14.dp),
                color = colors.softer,
                textAlign = TextAlign.Center,
                style = TextStyles.body,
            )
        } else {
            // Wrapping each card in key(tache.id) ties its remembered state, such as the measured
            // position and height, to the task rather than to its index when the list changes.
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                taches.forEach { tache ->
                    key(tache.id) {
                        itemContent(tache)
                    }
                }
            }
        }

        // The footer appears only in a non-empty "fait" column. With 9 recent done tasks, 6 are
        // shown and hiddenDoneCount is 3, so a clickable plural text calls onShowMoreDone. With 0
        // hidden, a fixed caption is shown instead.
        if (statut == "fait" && taches.isNotEmpty()) {
            if (hiddenDoneCount > 0) {
                Text(
                    text = pluralStringResource(R.plurals.tableau_autres_faites, hiddenDoneCount, hiddenDoneCount),
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .clickable(onClick = onShowMoreDone)
                        .padding(start = 2.dp),
                    color = colors.accent,
                    style = TextStyles.caption,
                )
            } else {
                Text(
                    text = stringResource(R.string.tableau_faites_sept),
                    modifier = Modifier.padding(start = 2.dp),
                    color = colors.softer,
                    style = TextStyles.caption,
                )
            }
        }
    }
}

/**
 * The screen gets the container, collects its currentSpace flow and builds a task controller from
 * viewModel::tacheLocale. The refresh callback is remembered per viewModel and scope and is given
 * the refreshing flag to drive the indicator.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun tableScreen(
    navigation: NavController,
    padding: PaddingValues,
) {
    val viewModel = getContainer()
    val etat = viewModel.currentSpace.collectAsState()
    val actions = taskController(viewModel::tacheLocale)
    val refreshing = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    Column(Modifier.fillMaxSize().padding(padding)) {
        ScreenHeader(
            stringResource(R.string.onglet_tableau),
            navigation,
            stringResource(R.string.tableau_sous_titre),
            null,
            null,
        )
        PullToRefreshBox(
            isRefreshing = refreshing.value,
            onRefresh = remember(viewModel, scope) { RefreshLambda(viewModel, scope, refreshing, 4) },
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
        ) {
            // The state value is read inside the refresh box, so only this content recomposes when
            // the space state changes.
            boardContent(etat.value, navigation, actions)
        }
    }
}

/**
 * The board takes an EtatComplet that may be null. It derives the column data once per state, then
 * holds the drag and bounds state that BoardLayout shares across columns and cards.
 */
@Composable
internal fun boardContent(
    etat: EtatComplet?,
    navigation: NavController,
    actions: TaskController,
) {
    // Until the state first arrives, the board shows the progress indicator.
    if (etat == null) return LoadingIndicator()
    // A missing team gives an empty member list and a null team id further down.
    val equipe = etat.equipe
    val colors = LocalColorPalette.current
    // The board is recomputed only when `etat` changes; `today` is captured at that
    // moment, so the seven-day window does not move while the state stays the same.
    val board = remember(etat) {
        val today = DateLabels.today()
        val visibles = TaskUtils.filterTasksByOwner(etat.taches, etat, "moi")
        val affichables = visibles.filter { TaskUtils.isNotDone(it) }
        // Late tasks are kept out of every column but counted. For example, 10 open tasks with 3
        // late give aJour 7 and a third Board argument of 3.
        val aJour = affichables.filter { !TaskUtils.isLate(it, today) }
        // Tâches terminées depuis moins de 7 jours.
        val faitesRecentes = visibles
            .filter { tache ->
                tache.statut == "fait" &&
                    tache.faitLe?.let { TaskUtils.daysSince(it) < 7L } == true
            }
            .sortedByDescending { it.faitLe }
        // La colonne « fait » n'affiche que les 6 premières ; les autres sont comptées à part.
        val byStatus = statuses.associateWith { statut ->
            if (statut == "fait") {
                // Only "fait" takes its cards from faitesRecentes, capped at 6. Done tasks with a
                // null faitLe never pass the filter above because of the == true check.
                faitesRecentes.take(6)
            } else {
                TaskUtils.trier(aJour.filter { it.statut == statut })
            }
        }
        // The hidden done count never goes below zero: 9 recent tasks give 3, and 4 give 0.
        Board(
            byStatus,
            (faitesRecentes.size - 6).coerceAtLeast(0),
            affichables.size - aJour.size,
        )
    }
    val horizontalScroll = rememberScrollState()
    val verticalScroll = rememberScrollState()
    val density = LocalDensity.current
    val haptics = LocalHapticFeedback.current
    rememberCoroutineScope()
    // The column rectangles are keyed by status string and held in a snapshot map, so reads during
    // composition track its changes.
    val columnBounds = remember { SnapshotStateMap<String, Rect>() }
    // The root bounds and origin of the board box are refreshed on each layout and passed on, so
    // drag positions can be related to the board area.
    val bounds = remember { mutableStateOf(Rect.Zero) }
    val origin = remember { mutableStateOf(Offset.Zero) }
    // This stays null while no card is being dragged.
    val dragged = remember { mutableStateOf<DraggedCard?>(null) }
    // This date is recomputed on every composition, unlike the one captured inside the remembered
    // board.
    val today = DateLabels.today()
    // Project ids map to names once per state. With duplicate ids, associateBy keeps the last
    // project.
    val projets = remember(etat) { etat.projets.associateBy({ it.id }, { it.nom }) }
    val membres = equipe?.personnes ?: emptyList()
    val equipeId = equipe?.moi
    // BoardLayout receives both the updated-state holder and the plain controller. Long-lived
    // handlers can read the newest one through the holder.
    val currentActions = rememberUpdatedState(actions)
    BoxWithConstraints(
        Modifier
            .fillMaxSize()
            .onGloballyPositioned { bounds.value = it.boundsInRoot(); origin.value = it.positionInRoot() },
    ) {
        BoardLayout(
            density, board, horizontalScroll, verticalScroll, dragged, navigation, colors, columnBounds,
            haptics, currentActions, today, projets, membres, equipeId, actions, bounds, origin,
        )
    }
}

/** Statut de la colonne sous la carte déplacée, ou null si c'est la colonne d'origine ou aucune. */
fun findMatchingKey(columnBounds: SnapshotStateMap<String, Rect>, dragged: DraggedCard): String? {
    // Columns are checked in the map's iteration order, and the first rectangle containing the
    // drag position wins if rectangles overlap.
    val key = columnBounds.entries
        .firstOrNull { it.value.contains(dragged.position.value) }
        ?.key
    // A card from "en_cours" held over the "fait" rectangle gives "fait". Held over its own column
    // or outside every column, it gives null, so no move is reported.
    return if (key != null && key != dragged.tache.statut) key else null
}
