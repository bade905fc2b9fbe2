package app.assistant

/** A block of a message in mini-Markdown (title, paragraph, list, quote, table, code). */
interface TextBlock

/** An inline piece of a paragraph's line. */
interface TextToken

/** Un paragraphe : des tokens inline organisés en une ou plusieurs lignes. */
data class Paragraph(val lignes: List<List<TextToken>>) : TextBlock {
    /**
     * Overrides the data-class default so the label reads "Paragraphe" rather than the class name.
     */
    override fun toString(): String = "Paragraphe(lignes=$lignes)"
}
