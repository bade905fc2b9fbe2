/*
 * Applies a JSON response to two states: the "maj" value replaces textState's value when it can be
 * read, and index is then passed to indexState.i.
 */
package app.forms

class MajorStateSetter(val index: Int, val textState: y0.x0_2<String>, val indexState: y0.c1_2, val kind: Int) :
    i7.c_2<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> (p1 as i8.y_2).run {
            // A missing "maj" or an i8.v_2 primitive keeps the current text. Both kinds end with
            // the same result.
            textState.value = get("maj")?.let {
                i8.n_2.f(it).let { primitive -> if (primitive !is i8.v_2) primitive.a() else null }
            } ?: textState.value
            indexState.i(index)
            Unit
        }
        else -> (p1 as i8.y_2).run {
            textState.value = get("maj")?.let {
                i8.n_2.f(it).let { primitive -> if (primitive !is i8.v_2) primitive.a() else null }
                    ?: textState.value
            } ?: textState.value
            indexState.i(index)
            Unit
        }
    }
}
