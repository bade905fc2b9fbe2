/*
 * Works as a function value over a text and a start index, using a single indexOf call when there
 * is one delimiter and a position-by-position scan otherwise.
 */
package app.agenda3

/** Finds the first delimiter occurring at or after the start index; returns its index and length. */
class DelimiterSearch(private val delimiters: List<String>) : (CharSequence, Int) -> Pair<Int, Int>? {
    override fun invoke(text: CharSequence, startIndex: Int): Pair<Int, Int>? {
        val match: Pair<Int, String>? = if (delimiters.size == 1) {
            val delimiter = delimiters.first()
            val index = text.indexOf(delimiter, startIndex, ignoreCase = false)
            if (index >= 0) Pair(index, delimiter) else null
        } else {
            // A negative start is treated as 0.
            val start = startIndex.coerceAtLeast(0)
            val end = text.length
            var found: Pair<Int, String>? = null
            // At each position the delimiters are tried in list order, so ties go to the earlier
            // one: ["a", "ab"] searched in "xab" from 0 gives (1, 1).
            search@ for (index in start..end) {
                for (delimiter in delimiters) {
                    if (text.startsWith(delimiter, index, ignoreCase = false)) {
                        found = Pair(index, delimiter)
                        break@search
                    }
                }
            }
            found
        }
        return match?.let { Pair(it.first, it.second.length) }
    }
}
