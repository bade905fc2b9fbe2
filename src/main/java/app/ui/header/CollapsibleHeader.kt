/*
 * Wraps header content in a box with 12 dp of vertical padding when expanded and 6 dp when not.
 * animateContentSize turns that padding change into a smooth change of height.
 */
package app.ui.header

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** L'en-tête, plus haut quand [expanded] ; sa hauteur change en douceur. */
@Composable
fun CollapsibleHeader(expanded: Boolean, content: @Composable () -> Unit) {
    Box(Modifier.animateContentSize().padding(horizontal = 16.dp, vertical = if (expanded) 12.dp else 6.dp)) {
        content()
    }
}
