/*
 * Small stateless Compose building blocks for dialogs: a thin progress bar, one-line labels, pill
 * chips and a row that shows one Livrable. Each function reads colors from AppTheme.p and text
 * styles from TextStyles each time it composes. The deliverable row picks its icon and summary
 * styling from the type string. Removal goes back to the caller through onRemove, and link
 * summaries open through ActionDispatcher with the composition's context.
 */
package app.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.components.ActionIcon
import app.donnees.api.Livrable
import app.forms.ActionDispatcher
import app.theme2.AppTheme
import app.theme2.TextStyles
import si.velmelio.app.R

object ComposeDialogs {

    @Composable
    fun ProgressBar(
        percent: Double?,
        modifier: Modifier = Modifier,
        warn: Boolean = false,
        danger: Boolean = false,
    ) {
        val p = AppTheme.p
        // A null percent counts as 0, and values are clamped to 0..1 as a fraction, not a
        // percentage. So 1.4 or 45.0 fill the whole bar, and -0.2 draws nothing.
        val frac = (percent ?: 0.0).coerceIn(0.0, 1.0).toFloat()
        // Danger is checked first, so it wins when both danger and warn are true.
        val (track, lo, hi) = when {
            danger -> Triple(p.redSoft, colorToRgb(p.red), p.red)
            warn -> Triple(p.amberSoft, colorToRgb(p.amber), p.amber)
            else -> Triple(p.hoverStrong, p.dataTop, p.data)
        }
        Box(
            modifier
                .fillMaxWidth()
                .height(6.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(track)
                .drawBehind {
                    // The gradient ends at frac × 500 px, not at the filled width, and then holds
                    // the end color. With frac 0.25 on a 400 px bar, the fill is 100 px wide and
                    // the gradient ends at 125 px. maxOf keeps endX above startX when frac is 0.
                    drawRect(
                        Brush.horizontalGradient(listOf(lo, hi), 0f, maxOf(1f, frac * 500f)),
                        size = Size(frac * size.width, size.height),
                    )
                }
        )
    }

    @Composable
    fun LabeledText(
        texte: String,
        color: Color = AppTheme.p.soft,
        modifier: Modifier = Modifier,
        icon: Int? = null,
        emphasize: Boolean = false,
        backgroundColor: Color? = null,
    ) {
        // The background is added only when a color is given, inside whatever modifiers the caller
        // passed.
        Row(
            modifier.then(if (backgroundColor != null) Modifier.background(backgroundColor) else Modifier),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment =
                Alignment.CenterVertically
        ) {
            if (icon != null) {
                // The icon takes the same tint as the text and has no content description.
                Icon(painterResource(icon), null, modifier = Modifier.size(12.dp), tint = color)
            }
            // softWrap false with maxLines 1 keeps the label on one line, so long text is cut off
            // rather than wrapped.
            Text(
                texte,
                color = color,
                softWrap = false,
                maxLines = 1,
                style = TextStyles.labelSmall.copy(
                    fontWeight = if (emphasize) FontWeight.Medium else FontWeight.Normal
                )
            )
        }
    }

    @Composable
    fun TextChip(texte: String, tone: Color, bg: Color, modifier: Modifier = Modifier) {
        // Clip comes before background so the fill gets rounded corners. Padding comes after
        // background so the fill also covers the padded area.
        Box(
            modifier
                .clip(RoundedCornerShape(20.dp))
                .background(bg)
                .padding(horizontal = 7.dp, vertical = 2.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(texte, color = tone, softWrap = false, maxLines = 1, style = TextStyles.labelSmall)
        }
    }

    /** Ligne de livrable : icône par type, titre, détail et bouton de retrait. */
    @Composable
    fun DeliverableItem(d: Livrable, onRemove: () -> Unit) {
        val p = AppTheme.p
        val ctx = LocalContext.current
        // Any type other than the three matched strings, including an empty string, falls back to
        // the note icon.
        val icon = when (d.type) {
            "fichier" -> R.drawable.ic_page
            "branche" -> R.drawable.ic_base
            "lien" -> R.drawable.ic_lien
            else -> R.drawable.ic_note
        }
        // End padding is zero, so the 40 dp remove button sits against the right border.
        Row(
            Modifier
                .fillMaxWidth()
                .border(1.dp, p.border, RoundedCornerShape(10.dp))
                .padding(start = 10.dp, top = 8.dp, end = 0.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Icon(
                painterResource(icon), null, tint = p.soft, modifier = Modifier
                    .padding(top = 2.dp)
                    .size(16.dp)
            )
            // weight(1f) gives the text column only the width left over, which keeps the remove
            // button on screen for long labels.
            Column(Modifier.weight(1f)) {
                Text(
                    d.label,
                    color = p.text,
                    style = TextStyles.bodySmall.copy(fontSize = 14.sp, fontWeight = FontWeight.SemiBold),
                )
                // Link summaries use the accent color and are tappable. Branch summaries use a
                // smaller mono style. Every summary is capped at six lines with an ellipsis.
                Text(
                    d.summary,
                    color = if (d.type == "lien") p.accent else p.soft, style =
                        if (d.type == "branche") TextStyles.monoLabelSmall.copy(fontSize = 12.sp) else
                            TextStyles.monoBody,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 6,
                    modifier = if (d.type == "lien") Modifier.clickable {
                        // The context captured from LocalContext during composition is passed
                        // along with the whole Livrable.
                        ActionDispatcher.open(
                            ctx,
                            d
                        )
                    } else Modifier
                )
            }
            // The button only calls onRemove, so the caller must remove the item from its own
            // list.
            ActionIcon(
                R.drawable.ic_fermer,
                stringResource(R.string.f5_retirer_livrable),
                size = 40.dp,
                iconSize = 14.dp,
                tint = p.muted,
                onClick = onRemove
            )
        }
    }
}
