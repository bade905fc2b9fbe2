/*
 * Reshapes or filters each value before passing it to the downstream collector, and the
 * constructor's mode chooses the behaviour. Mode 0 turns a CallState into a Triple of state, muted
 * and a Pair of hold values. Mode 1 drops FluxEvent2 items whose origin is "local". Mode 2 maps an
 * EtatComplet to "moi" or null. Any other mode drops nulls.
 */
package app.voice

import app.donnees.api.EtatComplet
import app.donnees.api.FluxEvent2
import kotlinx.coroutines.flow.FlowCollector

internal class TransformCollector(
    private val downstream: FlowCollector<Any?>,
    private val mode: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // The mode must match the upstream element type, because a value of another type
                // fails this cast with ClassCastException.
                val etat = (value as CallState).state
                val muted = value.muted
                val hold = value.hold
                val holdButton = value.holdButton
                downstream.emit(
                    Triple(
                        etat,
                        muted,
                        Pair(hold, holdButton)
                    )
                )
            }

            1 -> {
                if ((value as FluxEvent2).origin != "local") downstream.emit(value)
            }

            2 -> {
                downstream.emit(if ((value as EtatComplet).equipe == null) null else "moi")
            }

            else -> {
                if (value != null) downstream.emit(value)
            }
        }
    }
}
