package app.model

/**
 * Revue holds grouped lists of items plus a count in faites7; only aAttribuer may be null.
 */
data class Revue(
    val sansSuite: ArrayList<Any>,
    val enRetard: List<Any>,
    val aAttribuer: List<Any>?,
    val enAttente: List<Any>,
    val immobiles: List<Any>,
    val aClasser: List<Any>,
    val faites7: Int,
)
