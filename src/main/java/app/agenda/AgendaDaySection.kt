/*
 * Builds the sticky header row of the agenda, with a leading spacer followed by one equal-width
 * header per day. An instance is passed to a lazy list as the item's content function. invoke
 * reads the current palette, styles the row, then emits a DayHeader for each date with that date's
 * plan and the shared click callbacks.
 */
package app.agenda

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.model.Agenda
import app.model.DayPlan
import app.model.TaskItem
import app.theme2.AppTheme
import app.theme2.ColorPalette
import app.theme2.ItemBackground
import app.theme2.Palette
import java.time.LocalDate
import kotlin.jvm.functions.Function4

class AgendaDaySection(
    private val days: List<LocalDate>,
    private val today: LocalDate,
    private val mode: Agenda.Mode,
    private val eventsByDate: Map<LocalDate, DayPlan>,
    private val onEventClick: (TaskItem?) -> Unit,
    private val onAddClick: (LocalDate?) -> Unit
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    // sticky header: one column header per day, after a leading spacer
    override fun invoke(itemState: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // The cast requires the theme's current value to be a ColorPalette, and any other type
        // throws ClassCastException.
        val palette = AppTheme.fontResolver.current as ColorPalette
        // The row's height is its intrinsic minimum, so every child using fillMaxHeight stretches
        // to the tallest header rather than to unbounded height.
        Row(
            modifier =
                ItemBackground.applyTo(
                    Modifier
                        .padding(horizontal = 12.dp)
                        .fillMaxWidth(),
                    Palette.HAUT
                )
                    .background(palette.glassOpaque, RectangleShape)
                    .drawBehind {
                        // Draws the border line along the row's bottom edge, behind the headers,
                        // across the full width.
                        drawLine(palette.border, Offset(0f, size.height), Offset(size.width, size.height))
                    }
                    .height(IntrinsicSize.Min),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This empty box reserves leadingColumnWidth before the day columns, and its highlight
            // flag is always true.
            Box(
                Modifier
                    .width(leadingColumnWidth)
                    .fillMaxHeight()
                    .withHighlight(palette.border, true)
            )

            // Each day has weight 1f, so the width left after the spacer is split evenly. The
            // highlight is on for all but the last day: with 7 days, positions 0 to 5 get it and 6
            // does not. A date missing from eventsByDate gives an empty plan.
            days.forEachIndexed { position, date ->
                DayHeader(
                    date = date,
                    today = today,
                    mode = mode,
                    plan = eventsByDate[date]?.day.orEmpty(),
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .withHighlight(palette.border, position < days.lastIndex),
                    onEventClick = onEventClick,
                    onAddClick = onAddClick
                )
            }
        }
    }
    
}
