/*
 * One function object with three untyped parameters serves many unrelated call sites. The kind
 * chosen at construction selects a branch of invoke, payload is cast to the object that branch
 * works on, and p1 to p3 carry the call's own arguments. Composable branches read the Composer
 * from p2 and a flag int from p3, and skip their group when shouldExecute refuses. Most branches
 * return Unit. Kind 3 returns the layout result and kind 9 returns a Boolean. Pairing a kind with
 * the wrong payload type throws ClassCastException at the cast.
 */
package app.ui5

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import app.account.SettingsScreensKt
import app.agenda3.Inbox
import app.agenda3.Tool
import app.composeutil.CompositionHelpers
import app.donnees.api.Credits
import app.fields.ContentPanel
import app.fields.DeltaState
import app.fields.HandleState
import app.forms.AmountDetailsContent
import app.forms.ValueSetterHandler
import app.input.PointerChange
import app.layout.Arrangements
import app.layout.ErrorCallback
import app.layout.RowPolicies
import app.navigation.CollectionNavArgumentType
import app.navigation.NavArgumentType
import app.routeparams.ParamType
import app.routes.NavBuilder
import app.serialization.ValueCodec
import app.textfield.TextRangeMapper
import app.textinput.TextFieldValue
import app.textlayout.TextRanges
import app.theme2.AppTheme
import app.theme2.TextStyles
import app.ui.dashboard.DashboardCards
import app.ui.screens2.DashboardStrings
import app.ui.dashboard.ScreenCardContent
import app.ui.handlers.AppError
import app.ui.handlers.Buttons
import app.ui.handlers.ErrorHelpers
import app.ui.screens2.Amounts
import app.ui.screens2.BuyEntry
import app.ui.screens2.ListEntry
import app.ui.screens2.ScreenRenderer
import app.ui.text.Alignments
import app.ui.text.Icons
import app.ui6.AppUiHelpers
import app.util.UiUtils
import composition.ComposableLambdas
import si.velmelio.app.R

/**
 * kind is fixed for the instance. payload must match the type that kind's branch casts to.
 */
class LambdaDispatcher(
    val kind: Int,
val payload: Any?
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Builds a kind-0 dispatcher, so calling it releases the given holder.
     */
    constructor(payload: JobHolder, tag: JobHolderTag) : this(0, payload)

@Suppress("UNCHECKED_CAST")
override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
    return when(kind) {
        // Clears the holder's owner through ownerUpdater, then calls unlock(null). p1 to p3 are
        // ignored.
        0 -> {
            val holder = payload as JobHolder
            JobHolder.ownerUpdater.set(holder, null)
            holder.unlock(null)
            Unit
        }
        1 -> { ( payload as JobHolderOne ).close(); Unit }
        // Adds argument n at position index to the route. It becomes a path segment only when arg
        // is not a collection type and the codec descriptor says that element is not optional;
        // otherwise it becomes a query parameter. Example: with path "/item" and a required scalar
        // "id", the path becomes "/item/{id}". An optional or list "id" calls query("id", "{id}")
        // instead.
        2 -> {
            val b = payload as NavBuilder; val index = p1 as Int; val n = p2 as String
        val arg = p3 as NavArgumentType<*>
        val paramType = if (arg !is CollectionNavArgumentType<*> && !(b.codec as ValueCodec<*>).descriptor.isElementOptional(index)) ParamType.PATH else ParamType.QUERY
        when (paramType) {
            ParamType.PATH -> b.path = "${b.path}/{$n}"
            ParamType.QUERY -> b.query(
    n, "{$n}"
    )
        }
        Unit
        }
        // The high and low 32 bits of o.packedSize become the child's minimum width and height,
        // each passed through AppUiHelpers.coerceIn with the incoming min and max. The layout then
        // takes the child's measured size and places the child at the origin.
        3 -> {
            val o = payload as DeltaState
            val scope = p1 as MeasureScope; val measurable = p2 as Measurable; val constraints = p3 as Constraints
            val packedSize = o.packedSize
            val placeable = measurable.measure(
                constraints.copy(
                    minWidth = AppUiHelpers.coerceIn((packedSize shr 32).toInt(), constraints.minWidth, constraints.maxWidth),
                    minHeight = AppUiHelpers.coerceIn((packedSize and 0xffffffffL).toInt(), constraints.minHeight, constraints.maxHeight)
                )
            )
            scope.layout(placeable.width, placeable.height, emptyMap()) { placeable.place(0, 0) }
        }
        // When allowed, draws a dashboard card whose content lambda is remembered under a fixed
        // key. Otherwise the group is skipped and the earlier output is kept.
        4 -> {
            val screen = payload as ScreenRenderer; val c = p2 as Composer; val flags = p3 as Int
            if (c.shouldExecute((flags and 0x11) != 16, flags and 1)) {
                DashboardCards.Card(ComposableLambdas.remember(618196906, ScreenCardContent(screen), c), c, 6)
            } else {
                c.skipToGroupEnd()
            }
            Unit
        }
        5 -> {
            val d = payload as DashboardStrings; val c = p2 as Composer; val flags = p3 as Int
            if (c.shouldExecute((flags and 0x11) != 16, flags and 1)) {
                // Shows d.pageSubtitle in the surface colour, padded 14dp at the start and 6dp
                // below.
                Alignments.Value(d.pageSubtitle, Modifier.padding(start = 14.dp, bottom = 6.dp), c.consume(AppTheme.LocalColors).surface, 0L, 0L, null, null, 0L, 0,
                    false, 0, 0, TextStyles.bodySmall, c, 48, 0, 131064)
            } else {
                c.skipToGroupEnd()
            }
            Unit
        }
        6 -> {
            val error = payload as AppError?; val c = p2 as Composer
            var message: String? = null
            // A null and a non-null error open different replace groups, and only the second
            // resolves a message, so each case keeps its own slot group. A null message becomes an
            // empty string.
            if (error == null) {
                c.startReplaceGroup(-751059989)
            } else {
                c.startReplaceGroup(-439869738)
                message = ErrorHelpers.messageFor(error, c)
            }
            c.endReplaceGroup()
            if (message == null) {
                message = ""
            }
            // Inlined Row: icon and message side by side
            val verticalAlignment = Alignment.CenterVertically
            val measurePolicy = RowPolicies.rowMeasurePolicy(Arrangements.spacedBy(10), verticalAlignment, c, 54)
            val keyHash = c.compositeKeyHashCode.hashCode()
            val localMap = c.currentCompositionLocalMap
            val materialized = c.materializeModifier(Modifier)
            val factory = ComposeUiNode.Constructor
            // The row's layout node is created only while inserting and is reused otherwise. The
            // key hash is rewritten only when inserting or when it differs from the remembered
            // value.
            c.startReusableNode()
            if (c.inserting) {
                c.createNode(factory)
            } else {
                c.useNode()
            }
            Updater<ComposeUiNode>(c).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(c).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            if (c.inserting || c.rememberedValue() != keyHash) {
                CompositionHelpers.updateKeyHash(keyHash, c, keyHash, setKeyHash)
            }
            Updater<ComposeUiNode>(c).set(materialized, ComposeUiNode.SetModifier)
            // The children are an 18dp alert icon and the message, both in the warning colour,
            // vertically centred with spacedBy(10). endNode closes the node opened above.
            val painter = UiUtils.painterResource(R.drawable.ic_alerte, 0, c)
            val colors = AppTheme.LocalColors
            Icons.Icon(painter, null, Modifier.size(18.dp), c.consume(colors).warning, c, 432, 0)
            Alignments.Value(message, null, c.consume(colors).warning, 0L, 0L, null, null, 0L, 0, false, 0, 0, TextStyles.bodySmall, c, 0, 0,
                131066)
            c.endNode()
            Unit
        }
        7 -> {
            val b = payload as Tool; val c = p2 as Composer
            val flags = p3 as Int
            if (c.shouldExecute((flags and 0x11) != 16, flags and 1)) {
                // Open button whose label comes from R.string.cnx_ouvrir and which runs b.onClick.
                Buttons.ViewLabeled(AppUiHelpers.getString(R.string.cnx_ouvrir, c), null, false, false, true, null, false, b.onClick, c,
                    24576, 110)
            } else {
                c.skipToGroupEnd()
            }
            Unit
        }
        // Packs the three arguments into an Inbox, with the third allowed to be null, and passes
        // it to the payload function. That function's result is dropped.
        8 -> { run { val c = payload as (Inbox) -> Any?; c(Inbox(p1 as String, p2 as String, p3 as String?)) }; Unit }
        9 -> {
            // Returns whether a new selection was applied. Offsets not marked original are first
            // mapped back through offsetMapping. Nothing changes when the mapper is disabled or
            // when start and end already equal the selection's high and low 32 bits. In-range
            // offsets push a new value: a mapped non-empty range turns selection mode on, and any
            // other case hides the toolbar and handles. Example: with text length 5, start 2 and
            // end 7 is out of range, so the toolbar and handles are hidden and false is returned.
            val l = payload as TextRangeMapper; var start = p1 as Int; var end = p2 as Int; val isOriginal = p3 as Boolean
            if (!isOriginal) {
                start = l.offsetMapping.transformedToOriginal(start)
            }
            if (!isOriginal) {
                end = l.offsetMapping.transformedToOriginal(end)
            }
            var handled = false
            if (l.enabled) {
                val selection = l.value.selection
                if (start != (selection shr 32).toInt() || end != (selection and 0xffffffffL).toInt()) {
                    if (Math.min(start, end) >= 0 && Math.max(start, end) <= l.value.annotatedText.text.length) {
                        if (!isOriginal && start != end) {
                            l.selectionManager.updateSelectionMode(true)
                        } else {
                            val manager = l.selectionManager
                            manager.setShowFloatingToolbar(false)
                            manager.setHandleState(HandleState.None)
                        }
                        l.state.onValueChange.invoke(TextFieldValue(l.value.annotatedText, TextRanges.of(start, end), null))
                        handled = true
                    } else {
                        val manager = l.selectionManager
                        manager.setShowFloatingToolbar(false)
                        manager.setHandleState(HandleState.None)
                    }
                }
            }
            handled
        }
        10 -> {
        val o = payload as ValueSetterHandler; val c = p2 as Composer; val flags = p3 as Int
        if (c.shouldExecute((flags and 0x11) != 16, flags and 1)) {
            val label = AppUiHelpers.getString(R.string.es_toutes_taches, c)
            val icon: Int? = R.drawable.ic_coche
            // The click lambda is rebuilt only when o changed or nothing is stored yet.
            // Recomposition therefore passes the same instance to ActionButton.
            val changed = c.changed(o)
            var action = c.rememberedValue()
            if (changed || action == Composer.Empty) {
                action = { o.showAllTasks() }
                c.updateRememberedValue(action)
            }
            AppUiHelpers.ActionButton(0, 26, action as () -> Unit, icon, label, null, c, false, false)
        } else {
            c.skipToGroupEnd()
        }
        Unit
    }
        11 -> {
            val entry = payload as ListEntry; val m = p1 as Modifier; val c = p2 as Composer; var flags = p3 as Int
            // When flags has neither 2 nor 4 set, c.changed(m) supplies 4 if the modifier changed
            // and 2 if not. This happens before the skip check and before the flags are shifted
            // for the callee.
            if ((flags and 6) == 0) {
                flags = flags or (if (c.changed(m)) 4 else 2)
            }
            if (c.shouldExecute((flags and 0x13) != 18, flags and 1)) {
                AppUiHelpers.EntryRow(entry, m, c, flags shl 3 and 0x70)
            } else {
                c.skipToGroupEnd()
            }
            Unit
        }
        12 -> {
            val e = payload as BuyEntry; val m = p1 as Modifier; val c = p2 as Composer; var flags = p3 as Int
            if ((flags and 6) == 0) {
                flags = flags or (if (c.changed(m)) 4 else 2)
            }
            if (c.shouldExecute((flags and 0x13) != 18, flags and 1)) {
                // Monthly-income entry whose text formats e.amount rounded to a whole number. Its
                // details lambda is remembered under a fixed key.
                AppUiHelpers.Icon(AppUiHelpers.getString(R.string.fl_revenus_par_mois, c), m,
                    AppUiHelpers.annotated(AppUiHelpers.getFormattedString(R.string.fl_de_depenses, arrayOf(Amounts.format(Math.round(e.amount))), c)),
                    null, null, ComposableLambdas.remember(1560982742, AmountDetailsContent(e, 1), c), c,
                    flags shl 3 and 0x70 or 0x30000, 24)
            } else {
                c.skipToGroupEnd()
            }
            Unit
        }
        // Passes the Throwable in p1 to the payload callback.
        13 -> { (payload as ErrorCallback).invoke(p1 as Throwable); Unit }
        14 -> {
            val credits = payload as Credits
            val m = p1 as Modifier; val c = p2 as Composer; var flags = p3 as Int
            if ((flags and 6) == 0) {
                flags = flags or (if (c.changed(m)) 4 else 2)
            }
            if (c.shouldExecute((flags and 0x13) != 18, flags and 1)) {
                val title = AppUiHelpers.localized("Cr\u00e9dits de l'assistant", "Assistant credits")
                val solde = credits.soldeCentimes
                val mois = credits.moisCentimes
                // A null balance counts as 0 and a negative one shows as 0, so soldeCentimes -500
                // displays as formatEuroCents(0). A null monthly amount shows as 0 with a French
                // or English suffix.
                SettingsScreensKt.ItemCard(title, UiUtils.formatEuroCents(Math.max(0L, solde ?: 0L)),
                    AppUiHelpers.localized(UiUtils.formatEuroCents(mois ?: 0L) + " ce mois-ci",
                        UiUtils.formatEuroCents(mois ?: 0L) + " this month"), m, false, c,
                    flags shl 9 and 0x1c00, 16)
            } else {
                c.skipToGroupEnd()
            }
            Unit
        }
        else -> {
            // Any kind outside 0 to 14 lands here and stores the pointer position from p2 in
            // panel.offset.
            val panel = payload as ContentPanel
            val change = p2 as PointerChange
            panel.offset.set(change.position)
            Unit
        }
    }
}

}
