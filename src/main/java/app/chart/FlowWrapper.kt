/*
 * Turns one of three target shapes into a Flow, chosen by kind. Kind 0 wraps the collector in
 * TransformCollector. Kind 1 builds a flow from a suspend block. Any other kind collects a Flow
 * inside coroutineScope.
 */
package app.chart

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import app.voice.FlowCollectorWrapper
import app.voice.TransformCollector

class FlowWrapper(
    private val kind: Int,
    private val target: Any,
) : Flow<Any?> {

    /**
     * Convenience form for kind 1. The target must match its kind, or the cast in collect fails.
     */
    constructor(block: suspend FlowCollector<Any?>.() -> Unit) : this(1, block)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> (target as FlowCollectorWrapper).collect(TransformCollector(collector, 2))
            1 -> flow(target as suspend FlowCollector<Any?>.() -> Unit).collect(collector)
            else -> coroutineScope {
                (target as Flow<Any?>).collect(collector)
            }
        }
    }
}
