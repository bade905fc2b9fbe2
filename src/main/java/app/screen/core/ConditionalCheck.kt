/*
 * Answers isSatisfied by asking owner whether content remains at index, reading the shared
 * interval afresh on each call.
 */
package app.screen.core

import app.compose.focus.ContentCheck
import kotlin.jvm.internal.Ref

internal class ConditionalCheck(
    val owner: BeyondBoundsNode,
    val state: Ref.ObjectRef<BoundsInterval>,
    val index: Int
) : ContentCheck {
    override fun isSatisfied(): Boolean {
        val interval = state.element
        return owner.hasMoreContent(interval, index)
    }
}
