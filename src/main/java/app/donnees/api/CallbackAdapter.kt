/*
 * Adapts one-argument callbacks: kind, fixed at construction, selects how the argument p is cast
 * and what is done with target, and any kind outside 0 to 5 falls through to signalling a
 * CompletionSignal. Each branch casts p and target unchecked, so a mismatched kind and target
 * pairing throws ClassCastException when invoked.
 */
package app.donnees.api

import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates

class CallbackAdapter(val kind: Int, val target: Any) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
    override fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> {
                val e = p as Throwable
                val f = target as HttpCall
                // A failing cancel is passed to FailureHandling.handle instead of escaping invoke.
                try { f.cancel() } catch (t: Throwable) { FailureHandling.handle(t) }
                return Unit
            }
            1 -> {
                val w = p as LayoutCoordinates
                val ti = (target as h0.a1_2).d()
                if (ti != null) ti.c = w
                return Unit
            }
            2 -> {
                val m = p as Matrix
                val n = target as LayoutCoordinates
                // Only an attached node is handled; transformFrom fills m with the transform from
                // n's local space to the root's.
                if (n.isAttached) n.findRootCoordinates().transformFrom(n, m)
                return Unit
            }
            3 -> {
                val e = p as Throwable
                val jh = target as Holder
                // job must be set by the time this runs; a null job throws NullPointerException.
                jh.job!!.cancel()
                return Unit
            }
            4 -> {
                val i = (p as Number).toInt()
                val ls = target as List<Any?>
                // l'élément est lu, le résultat reste null
                ls[i]
                return null
            }
            5 -> {
                val i = (p as Number).toInt()
                val ls = target as ArrayList<Any?>
                // l'élément est lu, le résultat reste null
                ls[i]
                return null
            }
        }
        val e = p as Throwable
        (target as CompletionSignal).offer(Unit)
        return Unit
    }
}
