/*
 * Bundles three stored arguments, an extra Int and a tag into one function object that is called
 * with a composer as its first argument and a changed-flags Int as its second. invoke casts the
 * stored fields to the types the chosen call needs and forwards them, in many cases passing intArg
 * through ComposerHelpers.updateChangedFlags as the changed value. Only tags 8 and 16 read the
 * second argument, using it to choose between running their body and skipping the group. The
 * secondary constructors reorder their parameters into the primary layout, and two of them fix the
 * tag.
 */
package app.screen.core

import app.agenda.AgendaUiKt
import app.assistant.AssistantState
import app.assistant.MarkdownRenderer
import composition.ContentBlock
import app.compose.keys.NodeUpdates
import app.compose.layout.Arrangements
import app.compose.layout.ColumnLayout
import app.compose.movable.MovableHost
import app.compose.node.NodeSetters
import app.compose.saveable.KeyedEffect
import app.compose.scope.ContentScope
import app.compose.ui.Alignments
import app.compose.ui.BoxAlignment
import app.compose.ui.Modifier2
import app.compose.ui.ModifierHelper
import app.compose.ui.Modifiers
import app.compose.util.ComposerEmpty
import app.compose.util.ComposerHelpers
import app.ui.handlers.CustomLayout
import app.compose.util.MutableState2
import app.compose.util.UiComposer
import app.contact.ContactViewModel
import app.donnees.api.Contact
import app.donnees.api.IndiceEntry
import app.donnees.api.Tache
import app.fleet.FleetScreenKt
import app.forms.FieldChangeHandler
import app.forms.FormWidgets
import app.forms.PageViewModel
import app.input.InputValue
import app.input.style.InputStyle
import app.input.widgets.InputDefaults
import app.input.widgets.InputWidgets
import app.model.Goal
import app.model.LineTable
import app.model.ProjectSummaries
import app.model.Space
import storage.AppPreferences
import app.routes.AppNavigator
import app.routes.NavActionHandler
import app.screen.lazy.ItemContext
import app.tasks.ComponentsKt
import app.tasks.DialogComponentsKt
import app.tasks.TacheComposables
import app.tasks.TaskController
import app.ui.backup.BackupUi
import app.ui.base.UiKit
import app.ui.common.CommonUi
import app.ui.common.PreferencesUi
import app.ui.header.ApiError
import app.ui.header.Header
import app.ui.header.HeaderInsets
import app.ui.header.HeaderLayout
import app.ui.keyvalue.KeyValue
import app.ui.keyvalue.KeyValueStyle
import app.ui.screens2.DayScreenKt
import app.ui.spinner.SpinnerComposables
import app.ui.widgets.ComposeUtils

import java.time.LocalDate

import si.velmelio.app.R

// Shared composable content: the tag picks which call is run with the stored arguments.
internal class ScreenContentLambda(
    val arg0: Any?,
    val arg1: Any?,
    val intArg: Int,
    val screen: Any?,
    val tag: Int
) : (Any?, Any?) -> Any? {

    /**
     * The Int after screen is dropped, so the result matches the primary constructor with the same
     * arg0, arg1, intArg, screen and tag.
     */
    constructor(arg0: Any?, arg1: Any?, intArg: Int, screen: Any?, unused: Int, tag: Int) :
        this(arg0, arg1, intArg, screen, tag)

    /**
     * Takes screen before intArg in its parameter list but stores them in the same fields as the
     * primary constructor.
     */
    constructor(arg0: Any?, arg1: Any?, screen: Any?, intArg: Int, tag: Int) :
        this(arg0, arg1, intArg, screen, tag)

    /**
     * Of the two Ints after screen, the first is discarded and the second becomes intArg.
     */
    constructor(arg0: Any?, arg1: Any?, screen: Any?, unused: Int, intArg: Int, tag: Int) :
        this(arg0, arg1, intArg, screen, tag)

    /**
     * Stores modifier as arg0, layout as arg1 and content as screen under tag 14, the layout the
     * framedContent case casts them back from.
     */
    constructor(modifier: Modifier2, layout: CustomLayout, content: ContentBlock, intArg: Int) :
        this(modifier, layout, intArg, content, 14) {
        InputDefaults.content
    }

    /**
     * Tag 26 has no case of its own, so these arguments reach the else branch and
     * BackupUi.backupContent.
     */
    constructor(headerLayout: HeaderLayout, state: MutableState2, content: ContentBlock, intArg: Int) :
        this(headerLayout, state, intArg, content, 26)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Compared by identity against rememberedValue in tags 8 and 16 to tell a slot with
        // nothing remembered yet from a stored handler.
        val empty = ComposerEmpty.value
        // Each case casts the stored fields to the exact types its target expects, so a tag paired
        // with arguments of other types fails with ClassCastException before its call is made.
        when (this.tag) {
            0 -> {
                val itemContext = this.arg0 as ItemContext
                val composer = p1 as UiComposer
                // Unlike most cases, intArg goes to the item call as an ordinary argument next to
                // arg1 and screen, while the changed value is just updateChangedFlags(1).
                p2 as Int
                LazyItemsUi.item(itemContext, this.arg1, this.intArg, this.screen, composer, ComposerHelpers.updateChangedFlags(1))
            }

            1 -> {
                val keyedContent = this.arg0 as KeyedContent
                val content = this.screen as ContentBlock
                val composer = p1 as UiComposer
                p2 as Int
                // OR-ing 1 into intArg sets its lowest bit before updateChangedFlags; with intArg
                // 6 the call receives updateChangedFlags(7). The same pattern recurs in most of
                // the cases below.
                keyedContent.provide(this.arg1, content, composer, ComposerHelpers.updateChangedFlags(this.intArg or 1))
            }

            2 -> {
                val block = this.arg0 as ContentBlock
                val composer = p1 as UiComposer
                p2 as Int
                // Here the 1 is OR-ed onto the result of updateChangedFlags instead of onto
                // intArg, so with intArg 6 the value passed is updateChangedFlags(6) or 1.
                block.render(this.arg1, this.screen, composer, ComposerHelpers.updateChangedFlags(this.intArg) or 1)
            }

            3 -> {
                val effect = this.arg0 as KeyedEffect
                val inputs = this.arg1 as Array<Any?>
                val action = this.screen as (Any?) -> Unit
                val composer = p1 as UiComposer
                p2 as Int
                effect.invokeWith(inputs, action, composer, ComposerHelpers.updateChangedFlags(this.intArg or 1))
            }

            4 -> {
                val host = this.arg0 as MovableHost
                val content = this.screen as ContentBlock
                val composer = p1 as UiComposer
                p2 as Int
                host.content(this.arg1, content, composer, ComposerHelpers.updateChangedFlags(this.intArg or 1))
            }

            5 -> {
                val tasks = this.arg0 as List<*>
                val onTaskClick = this.screen as (Tache) -> Unit
                val composer = p1 as UiComposer
                p2 as Int
                AgendaUiKt.taskList(tasks, this.arg1, onTaskClick, composer, ComposerHelpers.updateChangedFlags(this.intArg or 1))
            }

            6 -> {
                val onClick = this.arg0 as () -> Unit
                val modifier = this.arg1 as Modifier2
                val assistantState = this.screen as AssistantState
                val composer = p1 as UiComposer
                p2 as Int
                ComposeUtils.actionPanel(onClick, modifier, assistantState, composer, ComposerHelpers.updateChangedFlags(this.intArg or 1))
            }

            7 -> {
                val text = this.arg0 as String
                val onChange = this.arg1 as (String) -> Unit
                val modifier = this.screen as Modifier2
                val composer = p1 as UiComposer
                p2 as Int
                MarkdownRenderer.markdownField(text, onChange, modifier, composer, ComposerHelpers.updateChangedFlags(this.intArg or 1))
            }

            8 -> {
                val days = this.arg0 as List<*>
                val otherDays = this.arg1 as List<*>
                val navigator = this.screen as AppNavigator
                val composer = p1 as UiComposer
                val changed = p2 as Int
                // The changed value decides whether the body runs: changed 2 gives shouldRun(0,
                // false) and changed 3 gives shouldRun(1, true); when it returns false the group
                // is skipped.
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    val navigatorChanged = composer.changed(navigator)
                    var handler = composer.rememberedValue()
                    // A new NavActionHandler is built only when the navigator changed or nothing
                    // was remembered yet, so later recompositions with the same navigator reuse
                    // the stored instance.
                    if (navigatorChanged || handler === empty) {
                        handler = NavActionHandler(navigator, 6)
                        composer.updateRememberedValue(handler)
                    }
                    // intArg goes to dayScreen as a plain argument and the changed value is 0.
                    DayScreenKt.dayScreen(days, otherDays, this.intArg, handler as (Contact) -> Unit, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            9 -> {
                val value = this.arg0 as InputValue
                val style = this.arg1 as InputStyle
                val onAction = this.screen as () -> Unit
                val composer = p1 as UiComposer
                p2 as Int
                InputWidgets.inputField(value, style, onAction, composer, ComposerHelpers.updateChangedFlags(this.intArg or 1))
            }

            10 -> {
                val title = this.arg0 as String
                val onDismiss = this.arg1 as () -> Unit
                val content = this.screen as ContentBlock
                val composer = p1 as UiComposer
                p2 as Int
                DialogComponentsKt.dialog(title, onDismiss, content, composer, ComposerHelpers.updateChangedFlags(this.intArg or 1))
            }

            11 -> {
                val title = this.arg0 as String
                val modifier = this.arg1 as Modifier2
                val content = this.screen as ContentBlock
                val composer = p1 as UiComposer
                p2 as Int
                // This call takes the constant updateChangedFlags(385) as its changed value and
                // receives intArg as a separate trailing argument.
                TacheComposables.tacheSection(title, modifier, content, composer, ComposerHelpers.updateChangedFlags(385), this.intArg)
            }

            12 -> {
                val tache = this.arg0 as Tache
                val controller = this.arg1 as TaskController
                val onChange = this.screen as (Tache) -> Unit
                val composer = p1 as UiComposer
                p2 as Int
                TacheComposables.tacheDetail(tache, controller, onChange, composer, ComposerHelpers.updateChangedFlags(this.intArg or 1))
            }

            13 -> {
                val title = this.arg0 as String
                val modifier = this.arg1 as Modifier2
                val onClick = this.screen as () -> Unit
                val composer = p1 as UiComposer
                p2 as Int
                // The parameter order differs from the other cases: intArg and the changed value
                // come first, then onClick, title, modifier and the composer.
                ComponentsKt.titleBar(this.intArg, ComposerHelpers.updateChangedFlags(1), onClick, title, modifier, composer)
            }

            14 -> {
                val modifier = this.arg0 as Modifier2
                val layout = this.arg1 as CustomLayout
                InputDefaults.content
                val content = this.screen as ContentBlock
                val composer = p1 as UiComposer
                p2 as Int
                CommonUi.framedContent(modifier, layout, content, composer, ComposerHelpers.updateChangedFlags(this.intArg or 1))
            }

            15 -> {
                val contact = this.arg0 as Contact
                val viewModel = this.arg1 as ContactViewModel
                val navigator = this.screen as AppNavigator
                val composer = p1 as UiComposer
                p2 as Int
                UiKit.contactDetail(contact, viewModel, navigator, composer, ComposerHelpers.updateChangedFlags(this.intArg or 1))
            }

            16 -> {
                val entry = this.arg0 as IndiceEntry
                val pageViewModel = this.arg1 as PageViewModel
                val state = this.screen as MutableState2
                val composer = p1 as UiComposer
                val changed = p2 as Int
                // Same run-or-skip test as tag 8, applied to the changed value passed as the
                // second argument.
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    // Column node emitted inline around the size picker
                    val measurePolicy = ColumnLayout.measurePolicy(Arrangements.defaultVertical, Alignments.defaultHorizontal, composer, 0)
                    // The key hash, local map and materialized modifier are gathered before the
                    // node starts so they can be applied as its properties right after.
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentLocalMap()
                    val modifier = ModifierHelper.materialize(Modifiers.empty, composer)
                    val factory = NodeSetters.factory
                    // The node is created only while the composer is inserting; on recomposition
                    // the existing node is reused instead.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposerHelpers.applyProperty(NodeSetters.setMeasurePolicy, measurePolicy, composer)
                    ComposerHelpers.applyProperty(NodeSetters.setLocalMap, localMap, composer)
                    val setKeyHash = NodeSetters.setKeyHash
                    // The key hash is written on first insertion or when the remembered value
                    // differs from the current hash, and left alone otherwise.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        NodeUpdates.updateKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposerHelpers.applyProperty(NodeSetters.setModifier, modifier, composer)

                    // "gros" needs a large variant, every other size needs a positive count
                    val availableSizes = ProjectSummaries.sizes.filter { size ->
                        size == "gros" && entry.largeVariant != null || size != "gros" && this.intArg > 0
                    }.toSet()
                    // Labels are resolved for every size, including ones missing from
                    // availableSizes, inside a replace group closed by the end(false) after the
                    // mapping.
                    composer.startReplaceGroup(1594041629)
                    val options = ProjectSummaries.sizes.map { size ->
                        Pair(size, CommonUi.sizeLabel(size, composer))
                    }
                    composer.end(false)
                    // The selected size is derived from entry alone, independent of which sizes
                    // are available.
                    val selected = ProjectSummaries.selectedSize(entry)
                    // Using or instead of || evaluates both changed calls, so each is recorded
                    // even when the first already reports a change.
                    val modelsChanged = composer.changed(pageViewModel) or composer.changed(entry)
                    var onSelect = composer.rememberedValue()
                    if (modelsChanged || onSelect === empty) {
                        onSelect = FieldChangeHandler(5, entry, pageViewModel, state)
                        composer.updateRememberedValue(onSelect)
                    }
                    // choiceField gets every option together with the availableSizes set; with no
                    // large variant and intArg 0 that set is empty, while intArg 2 and a large
                    // variant admit every size.
                    FormWidgets.choiceField(options, selected, null, availableSizes, onSelect as (String) -> Unit, composer, 0, 4)
                    // Each branch opens a replace group with its own key, and the single
                    // end(false) after closes whichever one was opened; the hint uses intArg both
                    // as the plural count and as its format argument.
                    if (this.intArg > 0) {
                        composer.startReplaceGroup(1594046961)
                        FormWidgets.hintText(
                            UiKit.pluralString(R.plurals.fe_sortez_sous_espaces, this.intArg, arrayOf<Any?>(this.intArg), composer),
                            null,
                            composer,
                            0
                        )
                    } else {
                        composer.startReplaceGroup(-2135907548)
                    }
                    composer.end(false)
                    // Closes the node begun with startReusableNode, after the replace groups
                    // inside it have ended.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            17 -> {
                val space = this.arg0 as Space
                val preferences = this.arg1 as AppPreferences
                val onClick = this.screen as () -> Unit
                val composer = p1 as UiComposer
                p2 as Int
                PreferencesUi.spaceSettings(space, preferences, onClick, composer, ComposerHelpers.updateChangedFlags(this.intArg or 1))
            }

            18 -> {
                val label = this.arg0 as String
                // The value may be null; it is forwarded to labeledValue without a check.
                val value = this.arg1 as Int?
                val modifier = this.screen as Modifier2
                val composer = p1 as UiComposer
                p2 as Int
                // As in tag 11, the changed value is the constant updateChangedFlags(385) and
                // intArg is passed last.
                UiKit.labeledValue(label, value, modifier, composer, ComposerHelpers.updateChangedFlags(385), this.intArg)
            }

            19 -> {
                val goal = this.arg0 as Goal
                val space = this.arg1 as Space
                val preferences = this.screen as AppPreferences
                val composer = p1 as UiComposer
                p2 as Int
                ComposeUtils.goalCard(goal, space, preferences, composer, ComposerHelpers.updateChangedFlags(this.intArg or 1))
            }

            20 -> {
                val label = this.arg0 as String
                val line = this.arg1 as LineTable
                val date = this.screen as LocalDate
                val composer = p1 as UiComposer
                p2 as Int
                FleetScreenKt.fleetLine(label, line, date, composer, ComposerHelpers.updateChangedFlags(this.intArg or 1))
            }

            21 -> {
                val scope = this.arg0 as ContentScope
                val alignment = this.arg1 as BoxAlignment
                val content = this.screen as ContentBlock
                val composer = p1 as UiComposer
                p2 as Int
                SpinnerComposables.spinnerContent(scope, alignment, content, composer, ComposerHelpers.updateChangedFlags(this.intArg or 1))
            }

            22 -> {
                val insets = this.arg0 as HeaderInsets
                val modifier = this.arg1 as Modifier2
                val content = this.screen as ContentBlock
                val composer = p1 as UiComposer
                p2 as Int
                Header.headerBar(insets, modifier, content, composer, ComposerHelpers.updateChangedFlags(this.intArg or 1))
            }

            23 -> {
                val apiError = this.arg0 as ApiError
                val modifier = this.arg1 as Modifier2
                val content = this.screen as ContentBlock
                val composer = p1 as UiComposer
                p2 as Int
                Header.errorHeader(apiError, modifier, content, composer, ComposerHelpers.updateChangedFlags(this.intArg or 1))
            }

            24 -> {
                val modifier = this.arg0 as Modifier2
                val style = this.arg1 as KeyValueStyle
                val onChange = this.screen as (Any?) -> Unit
                val composer = p1 as UiComposer
                p2 as Int
                // The changed value is the fixed updateChangedFlags(1), as in tag 0, and intArg
                // travels as the final argument.
                KeyValue.valueRow(modifier, style, onChange, composer, ComposerHelpers.updateChangedFlags(1), this.intArg)
            }

            25 -> {
                val style = this.arg0 as KeyValueStyle
                val modifier = this.arg1 as Modifier2
                val content = this.screen as ContentBlock
                val composer = p1 as UiComposer
                p2 as Int
                KeyValue.valueBlock(style, modifier, content, composer, ComposerHelpers.updateChangedFlags(this.intArg or 1))
            }

            else -> {
                // Reached for tag 26 from the HeaderLayout constructor and for any tag outside 0
                // to 25.
                val headerLayout = this.arg0 as HeaderLayout
                val state = this.arg1 as MutableState2
                val content = this.screen as ContentBlock
                val composer = p1 as UiComposer
                p2 as Int
                BackupUi.backupContent(headerLayout, state, content, composer, ComposerHelpers.updateChangedFlags(this.intArg or 1))
            }
        }
        // Every case returns Unit, so callers get no value back from any tag.
        return Unit
    }
}
