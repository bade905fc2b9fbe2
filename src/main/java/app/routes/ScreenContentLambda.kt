/*
 * Renders one of several small composable pieces of screen content, chosen by the integer kind
 * fixed at construction, from a single untyped argument. Kinds 0 and 4 cast that argument to
 * ApiError and show an action row with its title and message. The other kinds ignore the argument
 * and draw a weekday header, spacers, logout or cancel labels, or a search section title.
 * contentLambda wraps kind 0 as a composable typed on ApiError. Passing anything other than an
 * ApiError to kind 0 or 4 throws ClassCastException.
 */
package app.routes

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.donnees.api.ApiError
import app.langue.Langue
import app.modifiers.endDivider
import app.tasks.actionRow
import app.tasks.sectionTitle
import app.theme2.Cote
import app.theme2.LocalPalette
import app.theme2.LocalSignalColors
import app.theme2.TextStyles
import app.theme2.bordure
import java.time.DayOfWeek
import java.time.format.TextStyle

// Moved from DeepLinkRouter.kt, which is built: this line needs ApiError and this file.
val contentLambda: @Composable (ApiError) -> Unit = { donnees -> ScreenContentLambda(0)(donnees) }

// Blocs composables des écrans ; [kind] choisit le contenu affiché.
class ScreenContentLambda(val kind: Int) {
    @Composable
    operator fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val donnees = p1 as ApiError
                // remember keyed on donnees rebuilds the handler only when a different (non-equal)
                // error arrives, so recompositions reuse the same object. Kind 0 passes 0 to
                // ActionLambda and kind 4 passes 1, which is the only difference between the two
                // branches.
                val onClick = remember(donnees) { ActionLambda(donnees, 0) }
                actionRow(
                    donnees.details.title, donnees.details.message,
                    onClick,
                    null,
                )
            }
            1 -> Box(
                Modifier.height(8.dp),
            )
            2 -> {
                val palette = LocalPalette.current
                // The row is indented 12dp, fills the width and gets a border on its top side.
                Row(
                    Modifier.padding(horizontal = 12.dp).fillMaxWidth(1f).bordure(Cote.HAUT),
                ) {
                    // Abréviations des jours : noms de la locale configurée, sinon liste française fixe.
                    val jours = if (Langue.anglais) {
                        // DayOfWeek.entries runs from Monday to Sunday, so both lists have seven
                        // entries in the same order, and the dividers below rely on that count.
                        DayOfWeek.entries.map { it.getDisplayName(TextStyle.SHORT, Langue.locale) }
                    } else {
                        listOf("lun.", "mar.", "mer.", "jeu.", "ven.", "sam.", "dim.")
                    }
                    // Every cell has weight 1, so the seven labels share the width equally.
                    jours.forEachIndexed { index, jour ->
                        val couleur = palette.divider
                        // endDivider is enabled only for indexes 0 to 5, so the seventh cell has
                        // no trailing divider and the row does not get a doubled right edge.
                        Text(
                            jour,
                            Modifier.weight(1f)
                                .endDivider(palette.divider, index < 6)
                                .drawBehind {
                                    // drawBehind comes before padding, so this line spans the
                                    // whole cell, padding included, and sits on its bottom edge (y
                                    // = height).
                                    drawLine(couleur, Offset(0f, size.height), Offset(size.width, size.height))
                                }
                                .padding(horizontal = 8.dp, vertical = 6.dp),
                            color = palette.textSecondary,
                            maxLines = 1,
                            style = TextStyles.caption,
                        )
                    }
                }
            }
            3 -> Spacer(Modifier.height(16.dp))
            4 -> {
                val donnees = p1 as ApiError
                val onClick = remember(donnees) { ActionLambda(donnees, 1) }
                actionRow(
                    donnees.details.title, donnees.details.message,
                    onClick,
                    null,
                )
            }
            // Kind 5 deliberately emits nothing.
            5 -> {
            }
            6 -> {
                // contentDescription is null because the text next to the icon already carries the
                // label. These three elements go into whatever layout scope calls this kind.
                Icon(painterResource(R.drawable.ms_logout), contentDescription = null)
                Spacer(Modifier.width(8.dp))
                Text(stringResource(R.string.reglages_deconnexion))
            }
            7 -> Text(stringResource(R.string.sup_titre))
            // Kind 8 shows the same logout string as kind 6, without an icon and in the danger
            // colour.
            8 -> Text(
                stringResource(R.string.reglages_deconnexion),
                color = LocalSignalColors.current.danger,
            )
            9 -> Text(stringResource(R.string.annuler))
            else -> sectionTitle(
                stringResource(R.string.recherche_invite),
                Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                TextStyles.section,
            )
        }
    }
}
