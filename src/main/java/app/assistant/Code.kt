/*
 * Wraps a single string as a TextBlock that is compared by value.
 */
package app.assistant

data class Code(
    val texte: String
) : TextBlock
