/*
 * Measures a single child for a vertically scrolling text field and places it through
 * LayoutBlockFunction case 0, which moves the child by the scroll offset. The scroller position,
 * cursor offset, transformed text and text layout provider all feed that placement step.
 */
package app.actions2

import collection.HashMath
import layout.LayoutOutcome
import layout.LayoutTransform
import layout.MeasureInput
import layout.MeasuringScope
import transform.MappedText
import units.SizeLimits

class VerticalScrollLayout(val scrollerPosition: ScrollPositionState, val cursorOffset: Int, val transformedText: MappedText, val textLayoutResultProvider: () -> Any?) : LayoutTransform
{
	override fun measure(measureScope: MeasuringScope, measurable: MeasureInput, constraints: Long) :LayoutOutcome
	{

		// The child is measured against a copy of the constraints with Int.MAX_VALUE as one bound,
		// and the layout's height is then clamped to the incoming maximum. A child 900 tall under
		// a maximum of 600 yields a 600-high layout, and 600 becomes the index used when placing.
		val placeable = measurable.measure(SizeLimits.copy(constraints, 0, 0, 0, Int.MAX_VALUE, 7))
		val height: Int = Math.min(placeable.height, SizeLimits.maxHeight(constraints))
		val width = placeable.width
		val block = LayoutBlockFunction(this, placeable, height, 0)
		return measureScope.layout(width, height, emptyMap(), block)
    }

    // Equality covers all four fields and hashCode mixes the same four, so equal instances hash
    // alike.
    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other !is VerticalScrollLayout) return false

        if (scrollerPosition != other.scrollerPosition) return false
        if (cursorOffset != other.cursorOffset) return false
        if (transformedText != other.transformedText) return false
        if (textLayoutResultProvider != other.textLayoutResultProvider) return false

        return true
    }

    override fun hashCode(): Int
    {
        var result = scrollerPosition.hashCode() * 31
        result = HashMath.combine(cursorOffset, result, 31)
        result = (transformedText.hashCode() + result) * 31
        return textLayoutResultProvider.hashCode() + result
    }

    override fun toString(): String = "VerticalScrollLayoutModifier(scrollerPosition=$scrollerPosition, cursorOffset=$cursorOffset, transformedText=$transformedText, " + "textLayoutResultProvider=$textLayoutResultProvider)"
	
}
