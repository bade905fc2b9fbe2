/*
 * Renders a page action as composable content. Kind 0 or 1 goes through LocalizedText.show and any
 * other kind through LocalizedText.showDetails, and the whole body is skipped when the composer
 * reports nothing to redo.
 */
package app.forms

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.common.LocalizedText
import app.model.PageAction

class ActionBarContent(
    private val action: PageAction,
    private val kind: Int,
) : (Modifier, Composer, Int) -> Unit {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int) {
        var flags = changed
        if ((changed and 6) == 0) {
            // If the caller left the modifier's state unreported, it is asked from the composer
            // and folded into the flags, which are then shifted and passed on to the callee.
            flags = flags or if (composer.changed(modifier)) 4 else 2
        }
        if (composer.shouldExecute((flags and 0x13) != 18, flags and 1)) {
            when (kind) {
                0, 1 -> LocalizedText.show(
                    action,
                    modifier,
                    composer,
                    flags shl 3 and 0x70,
                )
                else -> LocalizedText.showDetails(
                    action,
                    modifier,
                    null,
                    composer,
                    flags shl 3 and 0x70 or 0x180,
                )
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
