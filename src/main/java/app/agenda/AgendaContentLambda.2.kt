/*
 * Renders one of two composable bodies, picked by an integer kind fixed at construction: a single
 * day's hour grid with busy periods and task slots laid over it, or sections of a form for editing
 * one entry. Each public constructor sets kind and fills only the fields its body reads, which is
 * what the non-null assertions in invoke depend on. The grid body casts its scope to
 * BoxWithConstraintsScope and takes the available width from it; the form body ignores the scope.
 * Hour rows and busy periods share one vertical scale of 48 dp per hour.
 */
package app.agenda

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import app.donnees.api.IndiceEntry
import app.donnees.api.Occupe
import app.edition.EntryEditor
import app.forms.AddressField
import app.forms.ColorField
import app.forms.FormSection
import app.forms.NameField
import app.forms.NoteField
import app.forms.TitleField
import app.model.AgendaMode
import app.model.AgendaUtils
import app.model.Block
import app.model.DateText
import app.model.FieldSpec
import app.model.FormModel
import app.model.FormatUtils
import app.tasks.OccupeBlock
import app.theme2.ColorPalette
import si.velmelio.app.R
import java.time.LocalDate

class AgendaContentLambda private constructor(
    private val kind: Int,
    private val items: List<Occupe>? = null,
    private val slots: List<Block>? = null,
    private val showDetails: Boolean = false,
    private val planning: IntRange? = null,
    private val day: LocalDate? = null,
    private val lesson: ColorPalette? = null,
    private val onSelect: PlanningActions? = null,
    private val indices: Map<String, IndiceEntry>? = null,
    private val mode: AgendaMode? = null,
    private val callback: ((Block) -> Unit)? = null,
    private val type: String? = null,
    private val model: FormModel? = null,
    private val editor: EntryEditor? = null,
    private val spec: FieldSpec? = null,
    private val key: String? = null,
    private val readOnly: Boolean = false,
    private val colorState: MutableState<String>? = null,
    private val textState: MutableState<String>? = null,
    private val address: String? = null,
    private val addressState: MutableState<String>? = null
) {
    /**
     * Form variant, kind 1: type picks the sections shown, and textState is the single text state
     * given to whichever name, title or note field appears.
     */
    constructor(
        type: String,
        model: FormModel,
        editor: EntryEditor,
        spec: FieldSpec,
        key: String,
        readOnly: Boolean,
        colorState: MutableState<String>,
        textState: MutableState<String>,
        address: String,
        addressState: MutableState<String>
    ) : this(
        kind = 1,
        type = type,
        model = model,
        editor = editor,
        spec = spec,
        key = key,
        readOnly = readOnly,
        colorState = colorState,
        textState = textState,
        address = address,
        addressState = addressState
    )

    /**
     * Grid variant, kind 0: planning supplies the hours drawn, counted from its first value, and
     * day is both passed on when a row is selected and formatted into each row's label.
     */
    constructor(
        items: List<Occupe>,
        slots: List<Block>,
        showDetails: Boolean,
        planning: IntRange,
        day: LocalDate,
        lesson: ColorPalette,
        onSelect: PlanningActions,
        indices: Map<String, IndiceEntry>,
        mode: AgendaMode,
        callback: (Block) -> Unit
    ) : this(
        kind = 0,
        items = items,
        slots = slots,
        showDetails = showDetails,
        planning = planning,
        day = day,
        lesson = lesson,
        onSelect = onSelect,
        indices = indices,
        mode = mode,
        callback = callback
    )

    /**
     * Only the grid variant reads scope, and it throws a ClassCastException if scope is not a
     * BoxWithConstraintsScope.
     */
    @Composable
    operator fun invoke(scope: Any) {
        when (kind) {
            0 -> with(scope as BoxWithConstraintsScope) {
                val hours = this@AgendaContentLambda.planning!!
                val date = this@AgendaContentLambda.day!!
                val actions = this@AgendaContentLambda.onSelect!!
                val onOpen = this@AgendaContentLambda.callback!!
                val width = maxWidth
                // One clickable 48 dp row per hour of the range
                Column {
                    for (hour in hours) {
                        // The label is built from the formatted date and the hour;
                        // clearAndSetSemantics makes it the row's only accessible description.
                        val label = stringResource(
                            R.string.agenda_creneau,
                            DateText.format(date, FormatUtils.locale()),
                            hour
                        )
                        val lineColor = lesson!!.gridLine
                        // drawBehind paints a line along each row's top edge, giving a grid line
                        // at every hour boundary; a click reports the row's date and hour to
                        // actions.select.
                        Box(
                            Modifier.fillMaxWidth().height(48.dp)
                                .drawBehind { drawLine(lineColor, Offset.Zero, Offset(size.width, 0f)) }
                                .clickable { actions.select(date, hour) }
                                .clearAndSetSemantics { contentDescription = label }
                        )
                    }
                }
                // Busy periods, placed by their start and end times
                for (busy in items!!) {
                    val startMin = AgendaUtils.minutes(busy.heure!!)
                    // Offset is the start minus the first planned hour, at 48 dp per hour: a start
                    // of 570 minutes on an 8..20 range gives (570 - 480) / 60 × 48 = 72 dp, and a
                    // start before the first hour gives a negative offset.
                    val top = (startMin - hours.first * 60) / 60f * 48.dp
                    val endText = busy.heureFin!!
                    // "24:00" is mapped straight to 1440 minutes, so a period ending at midnight
                    // runs to the end of the day without going through AgendaUtils.minutes.
                    val endMin = if (endText == "24:00") 1440 else AgendaUtils.minutes(endText)
                    // Duration at 48 dp per hour less a 2 dp gap, never below 14 dp: 570 to 630
                    // minutes gives 48 - 2 = 46 dp, while a 10-minute period (8 - 2 = 6 dp) is
                    // raised to 14 dp.
                    val blockHeight = max(14.dp, (endMin - startMin) / 60f * 48.dp - 2.dp)
                    OccupeBlock(
                        busy.libelle,
                        Modifier.offset(2.dp, top).width(width - 4.dp).height(blockHeight)
                    )
                }
                // Laid-out slots, sharing the width between their columns
                for (slot in slots!!) {
                    // Each slot divides the full width by its own columnCount: at 300 dp with
                    // three columns each column is 100 dp, so column 2 starts at 202 dp with a
                    // width of 96 dp.
                    val columnWidth = width / slot.columnCount
                    // Null when indices has no entry for the slot's task id.
                    val label = indices!![slot.tache.id]?.name
                    // False for every mode other than SEMAINE.
                    val weekly = mode == AgendaMode.SEMAINE
                    val modifier = Modifier.offset(slot.column * columnWidth + 2.dp, slot.top)
                        .width(columnWidth - 4.dp)
                        .height(slot.height)
                    SlotCard(slot, label, weekly, modifier) { onOpen(slot) }
                }
                // Emitted after the rows, busy periods and slots, so it draws above them in the
                // box.
                if (showDetails) overdueBanner(hours)
            }
            else -> {
                // These are asserted for every form type; colorState and the address values are
                // asserted only in the branch that uses them.
                val model = this.model!!
                val editor = this.editor!!
                val spec = this.spec!!
                val key = this.key!!
                val textState = this.textState!!
                // "couleur" gives a colour then a name section, "lien" an address then a title
                // section, and any other value, null included, the note section alone.
                when (type) {
                    "couleur" -> {
                        val colorState = this.colorState!!
                        FormSection(stringResource(R.string.mb_couleur)) {
                            ColorField(model, editor, spec, key, readOnly, colorState)
                        }
                        FormSection(stringResource(R.string.fe_nom)) {
                            NameField(model, spec, editor, key, textState, readOnly)
                        }
                    }
                    "lien" -> {
                        val address = this.address!!
                        val addressState = this.addressState!!
                        FormSection(stringResource(R.string.fe_adresse)) {
                            AddressField(readOnly, model, editor, spec, key, address, addressState)
                        }
                        FormSection(stringResource(R.string.fe_titre)) {
                            TitleField(model, spec, editor, key, textState, readOnly)
                        }
                    }
                    else -> FormSection(stringResource(R.string.mb_note)) {
                        NoteField(model, spec, editor, key, textState, readOnly)
                    }
                }
            }
        }
    }
}
