/*
 * Display data for one chip: text, optional icon and colour, and style flags.
 */
package app.tasks

import androidx.compose.ui.graphics.Color

data class Jeton(
    val texte: String?,
    val icone: Int? = null,
    val couleur: Color? = null,
    val gras: Boolean = false,
    val mono: Boolean = false,
)
