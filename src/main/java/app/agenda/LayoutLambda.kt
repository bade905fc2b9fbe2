/*
 * Wraps small layout callbacks in one function object chosen by kind. Two kinds pass a stored d1_2
 * and an offset to c1_2.j, and the third inserts a collection into a list at the offset.
 */
package app.agenda

import h2.c1_2
import h2.d1_2

class LayoutLambda : Function1<Any?, Any?> {
    @JvmField val kind: Int
    @JvmField val value: Any?
    @JvmField val offset: Int

    constructor(offset: Int, kind: Int, placeable: d1_2) {
        this.kind = kind
        this.value = placeable
        this.offset = offset
    }

    constructor(offset: Int, items: Collection<*>) {
        this.kind = 2
        this.offset = offset
        this.value = items
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val placeable = value as d1_2
                (p1 as c1_2).j(
                    placeable,
                    0, offset, 0f
                )
                return Unit
            }

            1 -> {
                val placeable = value as d1_2
                val scope = p1 as c1_2
                // Kind 1 passes offset first and scope.S(4f) second, while kind 0 passes 0 first
                // and offset second.
                val y = scope.S(4f)
                scope.j(
                    placeable,
                    offset, y, 0f
                )
                return Unit
            }

            else -> {
                val items = value as Collection<Any?>
                // Returns addAll's Boolean, which is false for empty items. An offset outside
                // 0..size throws IndexOutOfBoundsException.
                return (p1 as MutableList<Any?>).addAll(offset, items)
            }
        }
    }
}
