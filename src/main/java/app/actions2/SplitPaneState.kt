/*
 * Keeps a scrollable field's offset so the cursor stays in view. update() first sets maximum to
 * the text field size minus the container size. Only when the cursor rectangle's left or top has
 * moved since the last call does it shift offset along the given orientation, by just enough to
 * reveal the cursor. It then clamps offset into [0, maximum] and records the container size in
 * viewportSize.
 */
package app.actions2

import common.SaveFunction
import functions.RestoreFunction
import geometry.Rect
import layout.Orientation
import runtime.ComposerKey
import runtime.FloatState
import runtime.LayoutSpec
import runtime.ScrollState
import saveable.SaveListValidator
import savers.FunctionSaver
import text.TextRangeUtil

/** Position de défilement d'un champ, suivie selon une orientation. */
class SplitPaneState(orientation: Orientation, initialOffset: Float) {
    @JvmField
    val offset: ScrollState = ScrollState(initialOffset)

    @JvmField
    val maximum: ScrollState = ScrollState(0.0f)

    @JvmField
    val viewportSize: LayoutSpec = LayoutSpec(0)

    @JvmField
    var previousCursorRect: Rect = Rect.Zero

    @JvmField
    var previousSelection: Long = TextRangeUtil.ZERO

    @JvmField
    val orientationState: FloatState = FloatState(orientation, ComposerKey.DEFAULT_POLICY)

    fun update(
        orientation: Orientation,
        cursorRect: Rect,
        containerSize: Int,
        textFieldSize: Int,
    ) {
        val maxOffset = (textFieldSize - containerSize).toFloat()
        maximum.setFloatValue(maxOffset)
        var start = cursorRect.left
        val top = cursorRect.top
        val previous = previousCursorRect
        val previousLeft = previous.left
        if (start != previousLeft || top != previous.top) {
            val vertical = orientation == Orientation.Vertical
            if (vertical) {
                start = top
            }
            // Vertical measures the cursor on its top and bottom edges, otherwise on left and
            // right; start was already switched to top above.
            val end = if (vertical) cursorRect.bottom else cursorRect.right
            val current = offset.getFloatValue()
            val viewport = containerSize.toFloat()
            val visibleEnd = current + viewport
            // Décale la vue pour que le curseur reste visible
            val delta = if (end > visibleEnd || start < current && end - start > viewport) {
                end - visibleEnd
            } else if (start < current && end - start <= viewport) {
                start - current
            } else {
                0.0f
            }
            offset.setFloatValue(offset.getFloatValue() + delta)
            // Stored only in this branch, so later calls with an unmoved cursor leave offset to
            // the clamp alone.
            previousCursorRect = cursorRect
        }
        // Runs on every call, so a shrinking field or a growing container still pulls the offset
        // back into range.
        offset.setFloatValue(offset.getFloatValue().coerceIn(0.0f, maxOffset))
        viewportSize.setIntValue(containerSize)
    }

    companion object {
        @JvmField
        val saver: FunctionSaver = FunctionSaver(9, SaveListValidator(0, SaveFunction(10)), RestoreFunction(29))
    }
}
