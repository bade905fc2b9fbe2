package app.ui.text

import android.graphics.Typeface
import app.cockpit.AppContainer
import app.routes.TabScreen
import app.ui.fallback.FontFallbackNode
import app.ui.font.FontFamily
import app.ui.font.FontFetcher
import app.ui.font.FontSource
import app.ui.font.FontStyleSpec
import app.ui.font.FontSuccess
import app.ui.font.FontWeightSpec
import app.ui.spinner.SpinnerComposables
import r.l_2
import y0.r_2

// Two lambda bodies sharing one class; `kind` selects which one runs.
class FontLambda(
    @JvmField val kind: Int, @JvmField val captured: Any?
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        // Resolves a typeface; results that are not final are chained onto the loader's fallback list.
        0 -> {
            val it = captured as TypefaceLoader
            val source = p0 as FontSource
            val fontSource = source
            val family = p1 as FontFamily
            val style = p2 as FontWeightSpec
            val fontFamilySpec = style
            val style2 = p3 as FontStyleSpec
            val fontStyleSpec = style2
            // The weight and style are unwrapped from their spec objects here; p2 and p3 must be
            // FontWeightSpec and FontStyleSpec or the casts above throw.
            val result = (it.loader as FontFetcher).fetch(
                fontSource = fontSource,
                fontFamilySpec = family,
                weightSpec = fontFamilySpec.weight,
                styleSpec = fontStyleSpec.style
            )
            // Any result other than FontSuccess is pushed onto the front of the loader's fallback
            // chain, so the newest node links to the previous head.
            if (result !is FontSuccess) {
                val node = FontFallbackNode(result, fallback = it.fallback)
                it.fallback = node
                // A result that is not final still carries the typeface to use until it settles.
                node.result.typeface as Typeface
            } else {
                (result)
                    .typeface as Typeface
            }
        }

        // Animated content: shows the tab screen when the flag is set, otherwise a spinner.
        else -> {
            val container = captured as AppContainer
            val animatedContentScope = p0 as l_2
            val it = p1 as Boolean
            val composer = p2 as r_2
            val i = p3 as Int?
            if (it) {
                // Each branch opens its group with a distinct key so the composer keeps the two
                // branches' state apart.
                composer.a0(1100955147)
                TabScreen(container, composer, 0)
            } else {
                composer.a0(1100955975)
                SpinnerComposables.Spinner(composer = composer, changed = 0)
            }
            // Closes the group opened in whichever branch ran; both branches open exactly one.
            composer.p(false)
            Unit
        }
    }

}
