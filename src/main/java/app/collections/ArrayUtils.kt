package app.collections

import java.util.NoSuchElementException

internal object ArrayUtils {
    fun throwIllegalArgument(message: String): Nothing {
        throw IllegalArgumentException(message)
    }

    val EMPTY_INTS = IntArray(0)
    val EMPTY_LONGS = LongArray(0)
    val EMPTY_OBJECTS = emptyArray<Any?>()

    // Returns the index of input within the first size elements, or the inverted insertion point.
    fun binarySearchInts(size: Int, input: Int, array: IntArray): Int {
        // The first size elements must be sorted ascending. With size 0 the loop is skipped and
        // the result is -1.
        var i = 0
        var j = size - 1
        while (i <= j) {
            // ushr treats the sum as unsigned, so i + j past Int.MAX_VALUE still gives the right
            // midpoint.
            val k = (i + j) ushr 1
            val m = array[k]
            if (m < input) {
                i = k + 1
            } else if (m > input) {
                j = k - 1
            } else {
                return k
            }
        }
        // inv() gives -(i + 1), which is always negative. Insertion point 0 becomes -1 and 3
        // becomes -4.
        return i.inv()
    }

    // Returns the index of input within the first size elements, or the inverted insertion point.
    fun binarySearchLongs(
        array: LongArray, size: Int, input: Long,
    ): Int {
        var i = 0
        var j = size - 1
        while (i <= j) {
            val k = (i + j) ushr 1
            val m = array[k]
            if (m < input) {
                i = k + 1
            } else if (m > input) {
                j = k - 1
            } else {
                return k
            }
        }
        return i.inv()
    }

    fun throwIndexOutOfBounds(message: String): Nothing {
        throw IndexOutOfBoundsException(message)
    }

    fun throwNoSuchElement(message: String): Nothing {
        throw NoSuchElementException(message)
    }
}
