package app.agenda3

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import java.util.ArrayList

/**
 * Keys must be unique within the list, because Compose rejects duplicate lazy item keys.
 */
internal fun LazyListScope.ConnexionsLazyListContent(
    items: ArrayList<Pair<String, @Composable (Int) -> Unit>>,
    startIndex: Int
) {
    items.forEachIndexed { index, (key, content) ->
        // One list item per entry, keyed by its label
        item(key = key) {
            // The index is offset so positions continue after items placed earlier.
            content(startIndex + index)
        }
    }
}
