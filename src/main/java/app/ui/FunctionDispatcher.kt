/*
 * Maps a kind number, fixed at construction, to one of many unrelated one-argument operations, so
 * one function type can stand in for each of them. Each call casts its argument to the type its
 * kind expects, and a wrong type throws ClassCastException. Kinds 23 to 28 measure a distance from
 * the selection end held in the low 32 bits of an s0.i0_2 value, and return null when there is no
 * boundary. Kind 29 and above, and negative kinds, fall to the final branch.
 */
package app.ui

import app.ui.handlers.o0_2
import app.ui.a_2
import app.ui.h_2
import agenda.TaskComparator
import agenda.TaskLists
import android.content.res.Resources
import androidx.lifecycle.u0_2
import app.screen.core.d1_2
import app.donnees.api.ApiClient
import data.Task
import app.actions2.w0_2
import app.actions2.y1_2
import h8.a1_2
import w.g1_2

class FunctionDispatcher(val kind: Int) : (Any?) -> Any? {

    /**
     * Both arguments are ignored, so this constructor always yields kind 7, which only casts its
     * argument and returns Unit.
     */
    constructor(unused: Int, state: c0.s_2) : this(7)

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val handle = u0_2.b(arg as u4.b_2)
                return a_2(handle)
            }
            1 -> {
                val entry = arg as z4.j_2
                return entry.j
            }
            2 -> {
                val destination = ((arg as r.q_2).c() as z4.j_2).f as h_2
                // Walks the destination hierarchy without using its entries.
                for (hierarchyDestination in s3.b_2.J(destination)) {
                    hierarchyDestination as z4.u_2
                }
                return null
            }
            3 -> {
                val resources = arg as Resources
                // 0x30 masks the night-mode bits of uiMode; 32 means night mode is on.
                return (resources.configuration.uiMode and 0x30) == 32
            }
            4 -> return false
            5 -> return true
            6 -> {
                val values = arg as List<*>
                // Expects at least two numeric elements, each truncated by toInt, so 2.9 becomes
                // 2; a shorter list throws IndexOutOfBoundsException.
                return c0.b0_2(
                    (values[0] as Number).toInt(),
                    (values[1] as Number).toInt()
                )
            }
            7 -> {
                arg as d1_2
                return Unit
            }
            8 -> {
                val handle = u0_2.b(arg as u4.b_2)
                return c5.b_2(handle)
            }
            9 -> {
                val destination = arg as z4.u_2
                return destination.f.a
            }
            10 -> {
                val destination = arg as z4.u_2
                val parent = destination.g
                // Returns the parent only when its j.b equals this destination's f.a, and null
                // otherwise or when there is no parent; kind 11 applies the same test.
                return if (parent != null && parent.j.b == destination.f.a) parent else null
            }
            11 -> {
                val destination = arg as z4.u_2
                val parent = destination.g
                return if (parent != null && parent.j.b == destination.f.a) parent else null
            }
            12 -> {
                val kClass = arg as o7.c_2
                var result: Any? = null
                // a.a_2.k1 is tried first. Only when it gives null does a1_2.g decide whether
                // d8.d_2 builds a value, and when a1_2.g is false the result stays null.
                val serializer = a.a_2.k1(kClass)
                if (serializer == null) {
                    if (a1_2.g(kClass)) {
                        result = d8.d_2(kClass)
                    }
                } else {
                    result = serializer
                }
                return result
            }
            13 -> {
                val kClass = arg as o7.c_2
                var serializer: d8.a_2? = a.a_2.k1(kClass)
                if (serializer == null) {
                    serializer = if (a1_2.g(kClass)) d8.d_2(kClass) else null
                }
                // Same lookup as kind 12, but a found value goes through t8.d_2.X before it is
                // returned; null still gives null.
                return if (serializer != null) t8.d_2.X(serializer) else null
            }
            14 -> {
                val task = arg as Task
                // True only for this exact status string; any other value gives false.
                return task.status == "en_attente"
            }
            15 -> {
                val tasks = arg as List<Task>
                // sortedWith returns a new list and leaves the input unchanged. Kinds 16 and 17
                // first pass the list through TaskLists.prepare and differ only in the comparator
                // kind.
                return tasks.sortedWith(TaskComparator(13))
            }
            16 -> {
                val tasks = arg as List<Task>
                return TaskLists.prepare(tasks).sortedWith(TaskComparator(14))
            }
            17 -> {
                val tasks = arg as List<Task>
                return TaskLists.prepare(tasks).sortedWith(TaskComparator(12))
            }
            18 -> {
                val task = arg as Task
                return task.status == "en_cours"
            }
            19 -> {
                val receiver = arg as r2.k_2
                receiver.f(r2.t_2.e, Unit)
                return Unit
            }
            20 -> {
                val pair = arg as Pair<*, *>
                val name = pair.first as String
                val value = pair.second as String
                val mediaType = ApiClient.JSON_MEDIA_TYPE
                // Joins the t8.d_2.P results for name and value around "=" through o0_2.j; both
                // pair parts must be strings or the cast throws.
                return o0_2.j(t8.d_2.P(name), "=", t8.d_2.P(value))
            }
            21 -> {
                arg as u2.k0_2
                return Unit
            }
            22 -> {
                arg as z2.x_2
                return Unit
            }
            23 -> {
                val selection = arg as s0.i0_2
                val text = selection.g.f
                // The mask keeps the low 32 bits of the packed long as the selection end. An end
                // of 0 leaves nothing before it, so the result is null.
                val end = (selection.f and 0xFFFFFFFFL).toInt()
                val previousOffset: Int
                if (end > 0) {
                    val emojiSupport = w0_2.r()
                    if (emojiSupport == null) {
                        // Without the w0_2.r() object, this steps back one code point, so a
                        // surrogate pair counts as one step: with end 5 and a pair at 3 and 4, the
                        // offset is 3.
                        previousOffset = if (end > 0) Character.offsetByCodePoints(text, end, -1) else -1
                    } else {
                        // The w0_2.r() object is asked first, starting from end - 1, and a
                        // negative answer falls back to the code-point step.
                        var offset = emojiSupport.b(text, end - 1)
                        if (offset < 0) {
                            offset = if (end > 0) Character.offsetByCodePoints(text, end, -1) else -1
                        }
                        previousOffset = offset
                    }
                } else {
                    previousOffset = -1
                }
                var result: Any? = null
                if (previousOffset != -1) {
                    // The backward distance goes first, with 0 second: in the example above, end 5
                    // and offset 3 give z2.e_2(2, 0).
                    val length = (selection.f and 0xFFFFFFFFL).toInt() - previousOffset
                    result = z2.e_2(length, 0)
                }
                return result
            }
            24 -> {
                val selection = arg as s0.i0_2
                val text = selection.g.f
                val end = (selection.f and 0xFFFFFFFFL).toInt()
                // w0_2.n returns -1 when there is no next offset, which makes this kind return
                // null; otherwise the forward distance goes second.
                val nextOffset = w0_2.n(text, end)
                var result: Any? = null
                if (nextOffset != -1) {
                    val length = nextOffset - (selection.f and 0xFFFFFFFFL).toInt()
                    result = z2.e_2(0, length)
                }
                return result
            }
            25 -> {
                val selection = arg as s0.i0_2
                // Kinds 25 to 28 take a boundary from e, d, c or b, and a null boundary gives
                // null. Kinds 25 and 27 put end minus boundary first, and kinds 26 and 28 put
                // boundary minus end second, so end 10 and boundary 4 give z2.e_2(6, 0) here.
                val boundary = selection.e()
                var result: Any? = null
                if (boundary != null) {
                    val offset = boundary.toInt()
                    result = z2.e_2((selection.f and 0xFFFFFFFFL).toInt() - offset, 0)
                }
                return result
            }
            26 -> {
                val selection = arg as s0.i0_2
                val boundary = selection.d()
                var result: Any? = null
                if (boundary != null) {
                    val offset = boundary.toInt()
                    result = z2.e_2(0, offset - (selection.f and 0xFFFFFFFFL).toInt())
                }
                return result
            }
            27 -> {
                val selection = arg as s0.i0_2
                val boundary = selection.c()
                var result: Any? = null
                if (boundary != null) {
                    val offset = boundary.toInt()
                    result = z2.e_2((selection.f and 0xFFFFFFFFL).toInt() - offset, 0)
                }
                return result
            }
            28 -> {
                val selection = arg as s0.i0_2
                val boundary = selection.b()
                var result: Any? = null
                if (boundary != null) {
                    val offset = boundary.toInt()
                    result = z2.e_2(0, offset - (selection.f and 0xFFFFFFFFL).toInt())
                }
                return result
            }
            else -> {
                // Expects index 0 to hold a Float position and index 1 a Boolean, where true picks
                // Vertical and false picks Horizontal.
                val values = arg as List<*>
                val vertical = values[1] as Boolean
                val orientation = if (vertical) g1_2.Vertical else g1_2.Horizontal
                val position = values[0] as Float
                return y1_2(orientation, position)
            }
        }
    }
}
