/*
 * Reads a Compose State on each call and writes its current value onto the receiver, with the
 * operation picked by kind. Kind 0 copies the number as alpha, kind 1 uses it as a uniform scale,
 * and kind 2 lifts the layer and enlarges it in proportion. Any other kind paints the state's
 * color over a draw scope.
 */
package app.assistant

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class GraphicsAlphaSetter(
    private val kind: Int,
    private val alpha: State<*>,
) : (Any?) -> Unit {

    override fun invoke(target: Any?) {
        when (kind) {
            0 -> (target as GraphicsLayerScope).alpha = (alpha.value as Number).toFloat()

            2 -> {
                val graphicsLayer = target as GraphicsLayerScope
                // With value 1 and density 2, translationY is -2 px and scale 1.08. A value of 0
                // leaves the layer unmoved at scale 1.
                val drift = -(graphicsLayer.density * 1)
                graphicsLayer.translationY = (alpha.value as Number).toFloat() * drift
                val scale = (alpha.value as Number).toFloat() * 0.08f + 1f
                graphicsLayer.scaleX = scale
                graphicsLayer.scaleY = scale
            }

            1 -> {
                val graphicsLayer = target as GraphicsLayerScope
                val zoom = (alpha.value as Number).toFloat()
                graphicsLayer.scaleX = zoom
                graphicsLayer.scaleY = zoom
            }

            else -> {
                // Here the state holds a color; nothing is drawn while it is unspecified
                val color = alpha.value as Color
                if (color != Color.Unspecified) {
                    (target as DrawScope).drawRect(color)
                }
            }
        }
    }
}
