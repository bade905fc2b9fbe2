/*
 * Applies one of several recording-dependent styles to the receiver it is given, chosen by the
 * integer kind fixed at construction: most kinds set a graphics-layer alpha, two mark semantics as
 * selected, one sets a content description, and any other kind fills a draw scope with a theme
 * background. The receiver is cast without checks, so a caller must pass the receiver type its
 * kind expects or the cast throws ClassCastException.
 */
package app.assistant

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import app.locale.LocalizedText
import app.theme2.AppTheme

internal class AssistantStyler(
    private val kind: Int,
    private val recording: Boolean,
) : (Any?) -> Unit {

    override fun invoke(target: Any?) {
        when (kind) {
            0 -> (target as GraphicsLayerScope).alpha = if (recording) 1.0f else 0.4f
            1 -> {
                // Both texts come from the same branch, so the pair passed to LocalizedText.pick
                // always describes one mode.
                val french: String
                val english: String
                if (recording) {
                    french = "Parler à l'assistant"
                    english = "Talk to the assistant"
                } else {
                    french = "Écrire à l'assistant"
                    english = "Message the assistant"
                }
                (target as SemanticsPropertyReceiver).contentDescription = LocalizedText.pick(french, english)
            }
            2 -> (target as GraphicsLayerScope).alpha = if (recording) 1.0f else 0.5f
            3 -> (target as GraphicsLayerScope).alpha = if (recording) 1.0f else 0.45f
            4 -> (target as SemanticsPropertyReceiver).selected = recording
            5 -> (target as GraphicsLayerScope).alpha = if (recording) 1.0f else 0.45f
            6 -> (target as SemanticsPropertyReceiver).selected = recording
            // Kinds 7 and 9 run the other way: they fade or hide while recording, e.g. kind 9
            // gives alpha 0 when recording and 1 otherwise.
            7 -> (target as GraphicsLayerScope).alpha = if (recording) 0.55f else 1.0f
            8 -> (target as GraphicsLayerScope).alpha = if (recording) 1.0f else 0.30f
            9 -> (target as GraphicsLayerScope).alpha = if (recording) 0.0f else 1.0f
            else -> {
                // Reached by any kind above 9 and by negative kinds: dark background while
                // recording, light otherwise.
                val canvasColors = if (recording) AppTheme.darkColors else AppTheme.lightColors
                (target as DrawScope).drawRect(canvasColors.background)
            }
        }
    }
}
