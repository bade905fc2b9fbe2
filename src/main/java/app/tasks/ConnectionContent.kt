/*
 * Renders one of eight small pieces of UI, chosen by kind, all coloured from the shared palette.
 * Kind 0 is a 20dp badge with a background painted by a DrawLambda and an 11dp icon centred on it.
 * Kind 1 is a plain 20dp icon, and kinds 2 and 3 are small body text with different padding. Kinds
 * 4, 5 and 6, and any other value, each show an EmptyText with its own string.
 */
package app.tasks

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.agenda.DrawLambda
import si.velmelio.app.R
import app.theme2.ColorPalette
import app.theme2.TextStyles

/**
 * The instance is itself the composable lambda, with colors and kind fixed at construction.
 */
class ConnectionContent(
    private val colors: ColorPalette,
    private val kind: Int,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Any kind outside 0 to 6, negatives included, falls through to the final EmptyText
        // branch.
        when (kind) {
            // remember keyed on colors keeps one DrawLambda until the palette object changes, so
            // drawBehind gets the same lambda across recompositions.
            0 -> Box(
                modifier =
                    Modifier
                        .size(20.dp)
                        .drawBehind(remember(colors) { DrawLambda(colors, 3) }),
                contentAlignment = Alignment.Center,
            ) {
                // An 11dp icon centred in the 20dp box leaves 4.5dp of the drawn background
                // showing on each side.
                Icon(
                    painter = painterResource(R.drawable.ic_personne),
                    contentDescription = null,
                    modifier = Modifier.size(11.dp),
                    tint = colors.softer,
                )
            }

            1 -> Icon(
                painter = painterResource(R.drawable.ms_passkey),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = colors.text,
            )

            2 -> Text(
                text = stringResource(R.string.cnx_intro),
                modifier = Modifier.padding(start = 14.dp, top = 6.dp, end = 14.dp, bottom = 4.dp),
                color = colors.soft,
                style = TextStyles.bodySmall,
            )

            // This uses narrower side padding than kind 2, no top padding and a 10dp bottom gap.
            3 -> Text(
                text = stringResource(R.string.cnx_sites_note),
                modifier =
                    Modifier.padding(
                        start = 2.dp,
                        top = 0.dp,
                        end = 2.dp,
                        bottom = 10.dp,
                    ),
                color = colors.soft,
                style = TextStyles.bodySmall,
            )

            4 -> EmptyText(
                text = stringResource(R.string.fl_aucun_suivi),
                color = colors.soft,
            )

            5 -> EmptyText(
                text = stringResource(R.string.fl_aucun_budget),
                color = colors.soft,
            )

            6 -> EmptyText(
                text = stringResource(R.string.fl_aucun),
                color = colors.soft,
            )

            else -> EmptyText(
                text = stringResource(R.string.fl_pas_adresse),
                color = colors.soft,
            )
        }
    }
}
