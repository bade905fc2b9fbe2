/*
 * Renders one lazy-list row as a padded spinner labelled with the tab's label, showing checkboxes
 * only when strict is true.
 */
package app.forms

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.agenda3.StateSetter2
import app.agenda3.StateUpdater
import app.model.Tab
import app.widgets.SpinnerComposables

@Composable
internal fun LazyItemScope.ItemRowContent(
    entries: ArrayList<*>,
    group: Tab,
    strict: Boolean,
    onClick: MutableState<String>,
    onLongClick: MutableState<Boolean>,
)
{
    // The spinner's onClick is built from the onLongClick state and its onLongClick from the
    // onClick state; the first remember has no keys, so it keeps the object from the first
    // composition, while the second is rebuilt when onClick changes.
    SpinnerComposables.Spinner(entries = entries, group = group.label, modifier = Modifier.padding(
        start = 12.dp, end = 12.dp, bottom = 18.dp),
        showCheckbox = strict,
        onClick = remember { StateSetter2(onLongClick, 25) },
        onLongClick = remember(onClick){ StateUpdater(onClick, 29) })
}
