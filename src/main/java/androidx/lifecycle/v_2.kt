/*
 * Forwards the event to b, with a holding the lower of the old and new states meanwhile.
 */
package androidx.lifecycle

class v_2 {
    var a: p_2? = null
    var b: s_2? = null

    fun a(owner: u_2, event: o) {
        val next = event.a()
        val state = a!!

        if (next.compareTo(state) < 0) {
            a = next
        } else {
            a = state
        }

        b!!.c(owner, event)
        a = next
    }
}
