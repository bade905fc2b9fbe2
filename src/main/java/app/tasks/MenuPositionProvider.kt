package app.tasks

import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.max

/**
 * PopupPositionProvider qui positionne le menu :
 * - sous l'ancre, décalé de yOffset puis remonté de margin
 * - s'il déborderait en bas de la fenêtre, remonté de sa hauteur (sans dépasser le haut)
 * - toujours à x = 0
 *
 * @param yOffset Décalage vertical du menu depuis le bas de l'ancre
 * @param margin Marge appliquée au calcul de la position verticale
 */
class MenuPositionProvider(
    val yOffset: Int,
    val margin: Int
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        // Le menu commence sous l'ancre + yOffset
        var popupY = anchorBounds.bottom + yOffset

        // Si le menu déborderait de la fenêtre, on le remonte
        val menuBottom = popupY + popupContentSize.height - margin * 2
        // With window 800 and margin 4, maxY is 796.
        val maxY = windowSize.height - margin

        // With anchor bottom 600, yOffset 8 and height 300, popupY is 608 and menuBottom is 900,
        // which is over 796. The menu then moves to max(0, 608 - 300 + 4) = 312.
        if (menuBottom > maxY) {
            // Ne pas dépasser le haut de l'écran
            popupY = max(0, popupY - popupContentSize.height + margin)
        } else {
            // With anchor bottom 100, popupY is 108 and menuBottom is 400, so the menu stays below
            // the anchor at 104.
            popupY -= margin
        }

        // Horizontal position ignores the anchor and layout direction, even in right-to-left
        // layouts.
        val popupX = 0

        return IntOffset(popupX, popupY)
    }
}
