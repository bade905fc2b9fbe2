/*
 * Resolves an id against the schedule by kind: 0 and other values search a list, and kind 1 echoes
 * the id when g is null.
 */
package app.ui.screens2

import app.donnees.api.d3_2

class EventLookup(
    @JvmField val schedule: d3_2?,
    @JvmField val kind: Int,
) : i7.c_2 {
    override fun invoke(o: Any?): Any? {
        val id = o as String
        return when (kind) {
            // Kind 0 requires a non-null schedule, because the !! throws otherwise.
            0 -> schedule!!.d.firstOrNull { it.a == id }?.b
            1 -> {
                val lookup = schedule?.g
                if (lookup != null) lookup.b(id) else id
            }
            else -> schedule?.c?.firstOrNull { it.a == id }?.b
        }
    }
}
