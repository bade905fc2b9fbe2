package app.assistant

sealed interface TextBlock

/** Un paragraphe : des tokens inline organisés en une ou plusieurs lignes. */
data class Paragraph(val lignes: List<List<TextToken>>) : TextBlock {
    /**
     * Overrides the data-class default so the label reads "Paragraphe" rather than the class name.
     */
    override fun toString(): String = "Paragraphe(lignes=$lignes)"
}
