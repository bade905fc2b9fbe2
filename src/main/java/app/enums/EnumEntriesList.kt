package app.enums

import java.io.Serializable

/**
 * A `kotlin.Array`-backed implementation of [EnumEntries] interface.
 */

class EnumEntriesList<T : Enum<T>>(@JvmField val entries: Array<T>) :
    AbstractList<T>(), EnumEntries<T>, Serializable {

    /**
     * [contains] is re-implemented to move from the `O(N)` complexity of the default
     * implementation to `O(1)`.
     */
    override fun contains(element: T): Boolean =
        element.ordinal in entries.indices && entries[element.ordinal] === element

    override val size: Int
        get() = entries.size

    /**
     * The explicit bounds check makes a bad index fail with both the index and the size in the
     * message.
     */
    override operator fun get(index: Int): T {
        val length = entries.size
        if (index < 0 || index >= length) throw IndexOutOfBoundsException("index: $index, size: $length")
        return entries[index]
    }

    /**
     * Both [indexOf] and [lastIndexOf] functions are re-implemented to move from the default  `O(N)`
     * implementation to `O(1)`. This means that `indexOf` won't throw if the argument has the wrong type,
     * so `EnumEntries<Color>().indexOf(Any())` will be `-1`.
     */
    override fun indexOf(element: T): Int {
        // The identity check rejects an element whose ordinal is in range but that is not stored
        // at that position.
        val ordinal = element.ordinal
        return if (ordinal in entries.indices && entries[ordinal] === element) ordinal else -1
    }

    /**
     * Enum constants are distinct, so the first and last index always agree.
     */
    override fun lastIndexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (ordinal in entries.indices && entries[ordinal] === element) ordinal else -1
    }
}
