package app.assistant

/**
 * Hands a captured [value] to [callback] when the event fires: the string
 * itself for kind 0, otherwise the fifth element of the captured list.
 */
internal class ActionListener(
    val kind: Int,
    val callback: (Any?) -> Unit,
    val value: Any?,
) : u2.o {
    /**
     * A value that is not a String for kind 0, or a list shorter than five for other kinds, throws
     * on the cast or the index.
     */
    override fun a(event: u2.n_2) {
        when (kind) {
            0 -> callback(value as String)
            else -> callback((value as List<*>)[4])
        }
    }
}
