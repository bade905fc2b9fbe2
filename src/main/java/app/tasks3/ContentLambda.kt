/*
 * Returns a three-argument function whose behaviour depends on kind. Kind 0 returns a counted
 * title for the Revue's sansSuite list. Any other kind returns the Modifier given as p1, with a
 * ColorDrawModifier background drawn behind it and then clipped to the shape. The constructor's
 * first and second values are cast according to kind: a String and a Revue, or a nullable Color
 * and a Shape. p2 and p3 are never read.
 */
package app.tasks3

import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import app.model.Revue
import app.tasks.ColorDrawModifier
import tasks.titleWithCount
import app.theme2.AppTheme
import util.clip

/** Kind 0 : titre de la section « sans suite » ; sinon : fond coloré puis découpe selon la forme. */
class ContentLambda(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? =
        when (kind) {
            0 -> {
                titleWithCount(
                    first as String,
                    (second as Revue).sansSuite.size,
                    true,
                    null,
                )
            }

            else -> {
                val parCouleur = first as Color?
                val c = second as Shape
                val m = p1 as Modifier
                val p = AppTheme.localPalette.current
                // A null color falls back to the palette's pill color.
                val couleur = parCouleur ?: p.pill
                m
                    .drawBehind(
                        remember(c, true, p, couleur) {
                            ColorDrawModifier(
                                c,
                                p,
                                couleur,
                                2,
                            )
                        },
                    )
                    .clip(c)
            }
        }
}
