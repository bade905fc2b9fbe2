/*
 * One function object does either of two interface jobs, chosen by the constructor used. That
 * constructor fixes kind and stores an activity or a palette in target, plus a flag. invoke casts
 * its argument to the type that kind expects. For kind 0 that is a disposable effect scope and the
 * system bars become edge to edge; for kind 1 it is a draw scope and a bottom line is drawn.
 */
package app.cockpit

import android.graphics.Color

import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

import si.velmelio.app.MainActivity

import app.theme2.ColorPalette

/**
 * Deux effets d'interface : 0 = barres système bord à bord (claires ou sombres),
 * 1 = trait de séparation en bas d'un élément, sauf pour le dernier.
 */
class UiEffectLambda : (Any?) -> Any {
    val kind: Int
    val target: Any
    val flag: Boolean

    constructor(activity: MainActivity, dark: Boolean) {
        kind = 0
        target = activity
        flag = dark
    }

    constructor(last: Boolean, palette: ColorPalette) {
        kind = 1
        flag = last
        target = palette
    }

    /**
     * An argument of the wrong type for the kind throws ClassCastException.
     */
    override fun invoke(arg: Any?): Any {
        when (kind) {
            0 -> {
                val activity = target as MainActivity
                val effectScope = arg as DisposableEffectScope
                // The same style goes to the status and navigation bars: flag true picks dark,
                // otherwise light, both transparent.
                activity.enableEdgeToEdge(
                    if (flag) SystemBarStyle.dark(Color.TRANSPARENT) else SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
                    if (flag) SystemBarStyle.dark(Color.TRANSPARENT) else SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
                )
                // The dispose action is empty, so nothing is undone when the effect leaves.
                return effectScope.onDispose { }
            }
            else -> {
                val palette = target as ColorPalette
                with(arg as DrawScope) {
                    // For example, with height 48 px at density 2, the line runs at y = 46 px
                    // across the full width.
                    if (!flag) {
                        drawLine(
                            palette.border,
                            Offset(0f, size.height - 1.dp.toPx()),
                            Offset(size.width, size.height - 1.dp.toPx())
                        )
                    }
                }
                return Unit
            }
        }
    }
}
