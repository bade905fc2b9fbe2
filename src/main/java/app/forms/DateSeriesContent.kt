/*
 * Renders one Serie row of a list as project statistics through AgendaUtils.renderProjectStats, in
 * one of two modes chosen by kind; the untyped constructor fields are cast to different types in
 * each mode. In mode 0 the date is fixed, the row is never marked selected, and a click runs a
 * PageClickAction. In the other mode the date is read from the form, the row is marked selected
 * when it equals the selected Serie, and a click runs a SerieClickAction on the shared selection
 * state.
 */
package app.forms

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.model.AgendaUtils
import app.model.Page
import si.velmelio.app.donnees.Serie
import si.velmelio.app.projet.ProjectForm
import java.time.LocalDate

class DateSeriesContent(
    val items: List<Any>,
    val dateOrHolder: Any?,
    val itemOrCallback: Any?,
    val stateOrContext: Any?,
    val kind: Int,
) : (Int, Modifier, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(index: Int, modifier: Modifier, composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                val date = dateOrHolder as LocalDate?
                val onPageClick = itemOrCallback as StateUpdater
                val page = stateOrContext as Page
                // Flags: bits for index and modifier record whether they changed
                var dirty = if ((changed and 6) == 0) {
                    // When the caller gives no flags for index (bits 6 clear), the composer is
                    // asked instead: 4 means index changed and 2 means it did not. For example,
                    // changed 0 with a new index gives 4.
                    changed or (if (composer.changed(index)) 4 else 2)
                } else {
                    changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(modifier)) 32 else 16)
                }
                // The row is skipped only when dirty and 0x93 equals 146. With changed 0 and
                // nothing new, dirty is 18, and 18 and 0x93 is still 18, so the row runs.
                if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                    val serie = items[index] as Serie
                    val invalid = composer.changed(onPageClick) or composer.changedInstance(page)
                    var onClick = composer.rememberedValue()
                    // The click lambda is rebuilt only on first composition (Composer.Empty) or
                    // when the callback or the page changes. The date is not a key because the
                    // action does not capture it.
                    if (invalid || onClick === Composer.Empty) {
                        onClick = PageClickAction(onPageClick, page, 1)
                        composer.updateRememberedValue(onClick)
                    }
                    // (dirty shl 3) and 0x380 moves the modifier's flag bits up three places into
                    // the slot of the modifier argument, so 32 becomes 256; the index bits fall
                    // outside the mask.
                    AgendaUtils.renderProjectStats(
                        serie, date, modifier, false, onClick as () -> Unit, composer,
                        ((dirty shl 3) and 0x380) or 8, 8
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val form = dateOrHolder as ProjectForm
                val selected = itemOrCallback as Serie
                val selectedState = stateOrContext as MutableState<Any?>
                var dirty = if ((changed and 6) == 0) {
                    changed or (if (composer.changed(index)) 4 else 2)
                } else {
                    changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(modifier)) 32 else 16)
                }
                if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                    val serie = items[index] as Serie
                    val date = form.selectedDate as LocalDate?
                    val isSelected = serie == selected
                    // The action is rebuilt when the selection state holder or this row's Serie
                    // changes, so each row's action holds its own Serie.
                    val invalid = composer.changed(selectedState) or composer.changedInstance(serie)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === Composer.Empty) {
                        onClick = SerieClickAction(8, serie, selectedState)
                        composer.updateRememberedValue(onClick)
                    }
                    AgendaUtils.renderProjectStats(
                        serie, date, modifier, isSelected, onClick as () -> Unit, composer,
                        8 or ((dirty shl 3) and 0x380), 0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
