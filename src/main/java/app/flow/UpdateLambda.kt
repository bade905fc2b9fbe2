/*
 * Starts a fling only when the scroll node is enabled and has a fling behavior, running a
 * FlingWorker with the handler, packed velocity and node.
 */
package app.flow

import geometry.PackedOffset
import gestures.ChangeHandler
import jobs.Delays

class UpdateLambda(val node: DefaultScrollNode) {
    suspend fun invoke(impl: ChangeHandler, velocity: PackedOffset) {
        if (node.isEnabled) {
            val builder = node.flingBehavior
            if (builder != null) {
                Delays.runWith(FlingWorker(impl, velocity.packedValue, builder, node, null))
            }
        }
    }
}
