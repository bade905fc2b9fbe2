/*
 * Composable content that shows one text in one of four styles chosen by kind. Kind 0 puts a 15 dp
 * assistant icon before note-style text in a spaced, vertically centered row. Kind 1 uses the
 * title style. Kind 2 and every other kind pass the text to textLabel, with different padding.
 */
package app.ui.screens2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.tasks.textLabel
import app.theme2.AppTheme
import app.theme2.TextStyles
import si.velmelio.app.R

class TextLambda(
    val texte: String,
    val kind: Int,
) : @Composable Any.() -> Unit {
    @Composable
    override fun invoke(scope: Any) {
        when (kind) {
            0 -> {
                val couleurs = AppTheme.LocalCouleurs.current
                Row(
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A null content description marks the icon as decorative for accessibility
                    // services, so the text alone describes the row.
                    Icon(
                        painterResource(R.drawable.ic_assistant),
                        null,
                        Modifier.size(15.dp),
                        tint = couleurs.couleurTexte,
                    )
                    Text(texte, color = couleurs.couleurTexte, style = TextStyles.note)
                }
            }

            1 -> {
                val couleur = AppTheme.LocalCouleurs.current.couleurTexte
                Text(texte, color = couleur, style = TextStyles.titre)
            }

            2 -> {
                // Kind 2 gets 4 dp of bottom padding, where the else branch gets 6 dp on every
                // vertical side.
                textLabel(
                    text = texte,
                    modifier = Modifier.padding(start = 14.dp, top = 6.dp, end = 14.dp, bottom = 4.dp),
                )
            }

            else -> {
                // Every kind other than 0, 1 and 2, negative ones included, ends up here.
                textLabel(text = texte, modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp))
            }
        }
    }
}
