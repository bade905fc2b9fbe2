/*
 * Runs one two-argument callback whose behaviour depends on kind, and every variant reads or
 * writes the single MutableState it was built with. Kind 0 passes an id and an optional value to a
 * function held in the state. Kinds 1 to 5 take the two arguments as a Composer and change flags
 * and draw a control whose clicks write back into the state. Any other kind takes an anchor
 * rectangle and a menu rectangle and stores a TransformOrigin worked out from how they overlap.
 * Each branch casts the state without checking, so its contents must match the kind.
 */
package app.tasks

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.dp
import app.choices.rememberChoices
import app.forms.ChoiceField
import app.icons.ActionIcon
import app.theme.LocalAppColors
import si.velmelio.app.R
import kotlin.math.max
import kotlin.math.min

class ActionLambda(val kind: Int, val state: MutableState<Any?>) : Function2<Any?, Any?, Unit> {
    override fun invoke(first: Any?, second: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 needs first to be a non-null String and the state to hold a (String,
                // String?) -> Unit. The function is read from the state on each call, so replacing
                // it changes every later call.
                val id = first as String
                val value = second as String?
                @Suppress("UNCHECKED_CAST")
                (state.value as (String, String?) -> Unit).invoke(id, value)
            }
            // The state must hold a Boolean. Each click flips it, and both the icon and its
            // description are read from it, so the next recomposition shows the other icon.
            1 -> invokeComposable(first, second) {
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .clickable { state.value = !(state.value as Boolean) },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = painterResource(
                            if (state.value as Boolean) R.drawable.ms_visibility_off else R.drawable.ms_visibility
                        ),
                        contentDescription = stringResource(
                            if (state.value as Boolean) R.string.connexion_cacher else R.string.connexion_montrer
                        ),
                        modifier = Modifier.size(20.dp),
                        tint = LocalAppColors.current.icon,
                    )
                }
            }
            // Kinds 2 and 3 only ever set the state to true; nothing in this class sets it back to
            // false.
            2 -> invokeComposable(first, second) {
                DockButton(
                    text = stringResource(R.string.g_delier),
                    destructive = true,
                    onClick = { state.value = true },
                )
            }
            3 -> invokeComposable(first, second) {
                DockButton(
                    text = stringResource(R.string.cap_arreter),
                    destructive = true,
                    onClick = { state.value = true },
                )
            }
            4 -> invokeComposable(first, second) {
                val list = rememberChoices()
                // The state must hold a String, which is shown as the selected value; choosing an
                // entry replaces it.
                val value = state.value as String
                ChoiceField(list, value, onSelect = { state.value = it })
            }
            5 -> invokeComposable(first, second) {
                IconButton(onClick = { state.value = true }) {
                    ActionIcon()
                }
            }
            else -> {
                // In this branch first is the anchor's bounds and second is the menu's bounds;
                // both must be IntRect or the cast throws.
                val parentBounds = first as IntRect
                val menuBounds = second as IntRect
                // Pivot on the middle of the span the menu shares with its anchor, per axis.
                val pivotX = if (menuBounds.left < parentBounds.right) {
                    if (menuBounds.right <= parentBounds.left) {
                        // The menu lies wholly left of the anchor, so it pivots on its right edge.
                        1f
                    } else if (menuBounds.width != 0) {
                        val start = max(parentBounds.left, menuBounds.left)
                        ((min(parentBounds.right, menuBounds.right) + start) / 2 - menuBounds.left).toFloat() /
                            menuBounds.width
                    } else {
                        // A zero-width menu gets 0, which avoids dividing by a zero width.
                        0f
                    }
                } else {
                    // The menu starts at or right of the anchor's right edge, so it pivots on its
                    // left edge.
                    0f
                }
                // The vertical pivot follows the same rules as the horizontal one: 0 when the menu
                // starts at or below the anchor's bottom, 1 when it ends at or above the anchor's
                // top, and otherwise the overlap midpoint as a fraction of the menu's height.
                val pivotY = if (menuBounds.top < parentBounds.bottom) {
                    if (menuBounds.bottom > parentBounds.top) {
                        if (menuBounds.height != 0) {
                            val top = max(parentBounds.top, menuBounds.top)
                            ((min(parentBounds.bottom, menuBounds.bottom) + top) / 2 - menuBounds.top).toFloat() /
                                menuBounds.height
                        } else {
                            0f
                        }
                    } else {
                        1f
                    }
                } else {
                    0f
                }
                // The origin is stored in the state rather than returned, because invoke returns
                // Unit.
                state.value = TransformOrigin(pivotX, pivotY)
            }
        }
    }

    // Runs a composable body with the composer and change flags this lambda was called with.
    @Suppress("UNCHECKED_CAST")
    private fun invokeComposable(composer: Any?, changed: Any?, content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit).invoke(composer as Composer, changed as Int)
    }
}
