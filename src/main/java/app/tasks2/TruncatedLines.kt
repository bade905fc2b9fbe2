package app.tasks2

// Lines of text, and whether the list was cut short.
data class TruncatedLines(val lines: List<String>, val truncated: Boolean) : TextBlock {
    /**
     * The string uses French labels, not the Kotlin property names.
     */
    override fun toString(): String = "Lignes(lignes=$lines, tronquee=$truncated)"
}
