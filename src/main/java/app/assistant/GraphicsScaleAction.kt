package app.assistant

/**
 * Graphics-layer block that hands the same [scale] to two of the layer's setters.
 */
internal class GraphicsScaleAction(private val scale: Float) : (r1.j0_2) -> Unit {
    /**
     * Both setters get the same value, so the scale is uniform.
     */
    override fun invoke(layer: r1.j0_2) {
        layer.h(scale)
        layer.j(scale)
    }
}
