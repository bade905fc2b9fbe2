/*
 * Wraps a two-argument function. For caseId 0 it becomes a list saver that checks every non-null
 * item against the holder's registry. Any other caseId forwards a string under a fixed label.
 */
package saveable

class SaveListValidator(
    @JvmField val caseId: Int,
    @JvmField val validator: (Any?, Any?) -> Any?,
) : (Any?, Any?) -> Any? {
    override fun invoke(
        first: Any?,
        second: Any?,
    ): Any? {
        when (caseId) {
            0 -> {
                val holder = first as SavedValueHolder
                val list = validator.invoke(holder, second) as List<*>
                val size = list.size
                for (i in 0 until size) {
                    val item = list[i]
                    if (item != null) {
                        val registry = holder.registry

                        if (registry != null) {
                            // Example: a registry that rejects item 2 throws "item at index 2
                            // can't be saved". With no registry, nothing is checked.
                            if (!registry.canBeSaved(item)) {
                                val s = "item at index $i can't be saved: $item"
                                throw IllegalArgumentException(s)
                            }
                        }
                    }
                }
                // An empty list saves as null; otherwise a new ArrayList copy is returned.
                return if (list.isNotEmpty()) ArrayList(list) else null
            }
            else -> {
                val text = first as String
                val other = second as String?
                validator.invoke("autre", text)
                return Unit
            }
        }
    }
}
