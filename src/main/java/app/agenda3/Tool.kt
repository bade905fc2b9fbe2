/*
 * Holds one tool entry: drawable and string resource ids, plus the action to run.
 */
package app.agenda3

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class Outil(@param:DrawableRes val icone: Int, @param:StringRes val titre: Int, @param:StringRes val texte: Int, val faire: () -> Unit)
