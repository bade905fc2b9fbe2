/*
 * Scrolls a board once per frame while a card is dragged near the edges of the visible bounds,
 * reading the drag position and bounds fresh each frame from State. When the drag ends, it
 * animates the horizontal scroll to the nearest column.
 */
package app.board

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.FlingScrollJob(
    density: Density,
    verticalScroll: ScrollState,
    horizontalScroll: ScrollState,
    columnWidth: Float,
    draggedItem: State<DraggedCard?>,
    visibleBounds: State<Rect>
) {
    // With no drag in progress, it returns at once and skips the column snap too.
    if (draggedItem.value == null) {
        return
    }
    val edgeRegionHeight = with(density) { 70.toDp().value }
    val edgeRegionWidth = with(density) { 36.toDp().value }
    val edgeScrollSpeed = 5f
    withFrameNanos { }
    // Once per frame, scroll towards any edge the dragged item is close to
    while (true) {
        val itemState = draggedItem.value
        if (itemState == null) {
            break
        }
        val offset = itemState.position.value
        val y = offset.y
        val x = offset.x
        val bounds = visibleBounds.value
        val scrollY = when {
            // Speed grows with depth into the edge zone. With a 70 region, top at 0 and y at 20,
            // the step is -ceil(50/5) = -10 per frame.
            y < bounds.top + edgeRegionHeight -> (-ceil((bounds.top + edgeRegionHeight - y) / edgeScrollSpeed))
            y > bounds.bottom - edgeRegionHeight -> ceil((y - (bounds.bottom - edgeRegionHeight)) / edgeScrollSpeed)
            else -> 0f
        }
        val scrollX = when {
            x < bounds.left + edgeRegionWidth -> (-ceil((bounds.left + edgeRegionWidth - x) / edgeScrollSpeed))
            x > bounds.right - edgeRegionWidth -> ceil((x - (bounds.right - edgeRegionWidth)) / edgeScrollSpeed)
            else -> 0f
        }
        if (scrollY != 0f) {
            verticalScroll.scrollBy(scrollY)
        }
        if (scrollX != 0f) {
            horizontalScroll.scrollBy(scrollX)
        }
        // Suspending until the next frame paces the loop to one scroll step per frame.
        withFrameNanos { }
    }
    // Drag ended: settle the horizontal scroll on the nearest column
    horizontalScroll.animateScrollTo(
        (((horizontalScroll.value / columnWidth).roundToInt().coerceIn(0, statuses.lastIndex)) * columnWidth)
            .roundToInt()
            .coerceAtMost(horizontalScroll.maxValue)
    )
}
