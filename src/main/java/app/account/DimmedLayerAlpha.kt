package app.account

import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * Rend le contenu semi-transparent quand ni `dimmed` ni `active` n'est vrai.
 */
class DimmedLayerAlpha(
    private val dimmed: Boolean,
    private val active: Boolean,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(layerScope: GraphicsLayerScope) {
        // Only the case where both flags are false is dimmed, to 0.55; any true flag keeps full
        // opacity.
        layerScope.alpha = if (!dimmed && !active) 0.55f else 1f
    }
}
