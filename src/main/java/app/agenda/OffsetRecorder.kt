package app.agenda

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

// Records a cell's horizontal offset in its parent and its width, both in dp;
// every kind records the same way.
class OffsetRecorder(
    private val density: Density,
    private val offsets: SnapshotStateMap<Int, Pair<Dp, Dp>>,
    private val key: Int,
    private val kind: Int
) : (LayoutCoordinates) -> Unit {
    /**
     * Called on each layout pass of the cell.
     */
    override fun invoke(coordinates: LayoutCoordinates) {
        // A cell with no parent counts as offset 0.
        val parent = coordinates.parentLayoutCoordinates?.localPositionOf(coordinates, Offset.Zero)?.x ?: 0f
        val newOffset = with(density) { Pair(parent.toDp(), coordinates.size.width.toDp()) }
        // Writes only on change, since every write to the snapshot map would make readers
        // recompose even for an equal pair.
        if (offsets[key] != newOffset) offsets[key] = newOffset
    }
}
