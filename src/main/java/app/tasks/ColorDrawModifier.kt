/*
 * Drawing callbacks for task views: a coloured stripe on a task's left edge, a status box filled
 * by state with a rounded outline, and a shape filled over a soft shadow. OutlineShadowCache turns
 * the shape into a path inside the cache scope and hands that path to PathShadowDraw, which paints
 * the shadow first and then fills the path.
 */
package app.tasks

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.donnees.api.Tache
import app.theme2.ColorPalette
import theme.drawSoftShadow
import theme.outlinePath

class ColorDrawModifier(
    private val item: Tache,
    private val accent: Color,
    private val color: Color?,
) : (DrawScope) -> Unit {
    override fun invoke(draw: DrawScope) {
        // Focused tasks that are not done use the accent colour with a thinner stripe
        val couleur: Color? = if (!item.focus || item.isFait) color else accent
        // When there is no stripe colour, nothing is drawn.
        couleur?.let {
            // Example: a focused task that is not done gets 2dp, and every other task gets 3dp,
            // converted to pixels with the scope's density.
            val largeur = draw.run { (if (item.focus && !item.isFait) 2 else 3).dp.toPx() }
            // The stripe starts at the top-left corner and spans the full height.
            draw.drawRect(it, Offset.Zero, Size(largeur, draw.size.height))
        }
    }
}

class EtatDrawModifier(
    private val etat: String,
    private val palette: ColorPalette,
    private val hors: Color,
) : (DrawScope) -> Unit {
    override fun invoke(draw: DrawScope) {
        // "en_cours" fills only the left half, "fait" fills the whole box, and any other state
        // leaves it unfilled. The outline below is drawn in every case.
        when (etat) {
            "en_cours" -> draw.drawRect(palette.enCours, size = Size(draw.size.width / 2, draw.size.height))
            "fait" -> draw.drawRect(palette.fait)
        }
        val rayon = draw.run { 5.dp.toPx() }
        draw.drawRoundRect(
            hors,
            cornerRadius = CornerRadius(rayon, rayon),
            style = Stroke(draw.run { 1.6.dp.toPx() }),
        )
    }
}

class OutlineShadowCache(
    private val shape: Shape,
    private val palette: ColorPalette,
    private val color: Color,
) : (CacheDrawScope) -> DrawResult {
    override fun invoke(cache: CacheDrawScope): DrawResult {
        val path = outlinePath(shape.createOutline(cache.size, cache.layoutDirection, cache))
        return cache.onDrawBehind(PathShadowDraw(path, palette, color))
    }
}

class PathShadowDraw(
    private val path: Path,
    private val palette: ColorPalette,
    private val color: Color,
) : (DrawScope) -> Unit {
    override fun invoke(draw: DrawScope) {
        val ombre = palette.ombre
        draw.drawSoftShadow(
            path,
            ombre.copy(alpha = ombre.alpha * 1.25f),
            draw.run { 1.dp.toPx() },
            draw.run { 2.dp.toPx() },
            palette.ombre,
            draw.run { 16.dp.toPx() },
            draw.run { 6.dp.toPx() },
        )
        // The fill comes after the shadow so that it paints over the shadow inside the path.
        draw.drawPath(path, color)
    }
}
