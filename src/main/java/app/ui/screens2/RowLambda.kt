/*
 * Composable item content that renders a VRowState as rounded, padded, note-style text. A click
 * runs a NavClickAction built from the controller. The constructor used picks the look. Passing
 * the controller first sets kind 0, which shows the row's label followed by its value in the link
 * color. Passing the row first sets kind 1, which shows only the row's link in the link color.
 */
package app.ui.screens2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.actions.ItemState
import app.routes.NavController
import app.theme2.AppTheme
import app.theme2.TextStyles

class RowLambda : @Composable ItemState.() -> Unit {
    val kind: Int
    val action: NavController
    val ligne: VRowState

    constructor(action: NavController, ligne: VRowState) {
        kind = 0
        this.action = action
        this.ligne = ligne
    }

    /**
     * Only the order of the arguments tells the two constructors apart, so swapping them at a call
     * site changes both the rendering and the click code.
     */
    constructor(ligne: VRowState, action: NavController) {
        kind = 1
        this.ligne = ligne
        this.action = action
    }

    @Composable
    override fun invoke(scope: ItemState) {
        when (kind) {
            0 -> {
                val couleurs = AppTheme.LocalCouleurs.current
                val colonne =
                    buildAnnotatedString {
                        // The trailing space separates the label from the styled value; label
                        // "Ville" and value "Paris" give "Ville Paris" with only "Paris" colored.
                        append("${ligne.intitule} ")
                        withStyle(SpanStyle(color = couleurs.couleurLien)) { append(ligne.valeur) }
                    }
                // The remembered click action is rebuilt only when action changes; this branch
                // passes code 1 and the other branch passes 2.
                val scrollable = remember(action) { NavClickAction(action, 1) }
                Text(
                    colonne,
                    Modifier
                        .clip(RoundedCornerShape(8))
                        .clickable(onClick = scrollable)
                        .padding(horizontal = 14.dp, vertical = 6.dp),
                    color = couleurs.couleurTexte,
                    style = TextStyles.note,
                )
            }

            else -> {
                // Unlike kind 0, this text is plain, so the link color applies to the whole text
                // and there is no label.
                val colonne = ligne.lien
                val couleur = AppTheme.LocalCouleurs.current.couleurLien
                val scrollable = remember(action) { NavClickAction(action, 2) }
                Text(
                    colonne,
                    Modifier
                        .clip(RoundedCornerShape(8))
                        .clickable(onClick = scrollable)
                        .padding(horizontal = 14.dp, vertical = 6.dp),
                    color = couleur,
                    style = TextStyles.note,
                )
            }
        }
    }
}
