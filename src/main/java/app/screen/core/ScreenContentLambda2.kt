/*
 * Acts as one two-argument function object that holds four untyped captured values and an integer
 * kind, and runs one of twenty-two bodies chosen by that kind on each call. The secondary
 * constructors decide which captured value lands in which slot, f1 to f4, and some also fix the
 * kind, so each branch of invoke casts the slots back in exactly the order its constructor stored
 * them. Most kinds are composable bodies that receive a Composer and an Int of changed flags
 * through invoke. These either forward to another composable or build UI inline with remembered
 * callbacks. Kinds 8 and 18 are plain event handlers whose two arguments are data rather than a
 * Composer.
 */
package app.screen.core

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.account.AccountState
import app.account.SettingsScreensKt
import app.agenda.AgendaScreens
import app.agenda.AgendaSectionContent
import app.agenda3.ConnexionCallbacks
import app.agenda3.ConnexionComposables
import app.agenda3.ConnexionUiState
import app.assistant.AssistantScreens
import app.assistant.AssistantSuggestion
import app.clients.ClientsScreenState
import app.contact.ContactViewModel
import app.data.AgendaEvent
import app.data.FilterState
import app.donnees.api.DeliverableDraft
import app.donnees.api.IndiceEntry
import app.donnees.api.Livrable
import app.donnees.api.Project
import app.donnees.api.TeamState
import app.forms.FormWidgets
import app.forms.PageViewModel
import app.forms.ParentChangeHandler
import app.forms.VisibilityUpdater
import app.handlers.SelectionHandler
import app.input.InputState
import app.jobs.CoroutineActions
import app.members.MemberChipsContent
import app.settings.SettingsRepository
import app.tasks.ComponentsKt
import app.tasks.MessageSink
import app.tasks2.LivrableClickHandler
import app.tasks2.TaskViewModel
import app.text.Texts
import storage.ThemeMode
import app.theme2.ColorPalette
import app.theme2.TextStyles
import app.ui.handlers.ComposeUtils
import app.ui3.ComposeDialogs
import app.ui3.DashboardKt
import kotlinx.coroutines.launch
import si.velmelio.app.R
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId

/** Corps de lambdas regroupés ; [kind] choisit celui qui s'exécute. */
@Suppress("UNCHECKED_CAST")
class ScreenContentLambda2(
    @JvmField val f1: Any?, @JvmField val f2: Any?, @JvmField val f3: Any?, @JvmField val f4: Any?,
    @JvmField val kind: Int
) : (Any?, Any?) -> Any? {
    /**
     * Stores onAdd first, then project, palette and viewModel in f2 to f4, which is the order the
     * kind 20 branch casts them back in.
     */
    constructor(
        project: Project, palette: ColorPalette, onAdd: () -> Unit, viewModel: TaskViewModel
    ) : this(onAdd, project, palette, viewModel, 20)

    /**
     * Moves onFirst into f1 ahead of target; the Int before kind is ignored, and the caller
     * chooses the kind.
     */
    constructor(
        target: Any?, onFirst: () -> Unit, action: Function<*>, onSecond: () -> Unit, unused: Int, kind: Int
    ) : this(onFirst, target, action, onSecond, kind)

    /**
     * Puts the click callback in f1, ahead of the two values and the action; the unused Int is
     * dropped.
     */
    constructor(
        first: Any?, second: Any?, onClick: () -> Unit, action: Function<*>, unused: Int, kind: Int
    ) : this(onClick, first, second, action, kind)

    /**
     * Same layout with three values after the callback in f1; the caller supplies the kind.
     */
    constructor(
        first: Any?, second: Any?, third: Any?, onClick: () -> Unit, unused: Int, kind: Int
    ) : this(onClick, first, second, third, kind)

    /**
     * Keeps the four values in the order given; only the trailing kind is used from the two Ints.
     */
    constructor(
        first: Any?, second: Any?, third: Any?, fourth: Any?, unused: Int, kind: Int
    ) : this(first, second, third, fourth, kind)

    /**
     * Fixes kind 5 with f1 onClick, f2 modifier, f3 title and f4 subtitle; the kind 5 branch reads
     * f3, f4, f1, f2 to call LinkRow with title, subtitle, onClick and modifier.
     */
    constructor(
        title: String, subtitle: String, onClick: () -> Unit, modifier: Modifier, unused: Int
    ) : this(onClick, modifier, title, subtitle, 5)

    /**
     * Fixes kind 2 and places the modifier in f2 between the first and second strings; the kind 2
     * branch restores the order f1, f3, f4, f2 for AssistantNote.
     */
    constructor(
        first: String, second: String, third: String, modifier: Modifier, unused: Int
    ) : this(first, modifier, second, third, 2)

    /**
     * Fixes kind 4, with the callback in f1 and title, palette and items in f2 to f4.
     */
    constructor(
        title: String, palette: ColorPalette, items: List<*>, onClick: () -> Unit
    ) : this(onClick, title, palette, items, 4)

    /**
     * For composable kinds, first is the Composer and second is the Int of changed flags; kinds 8
     * and 18 instead read first and second as a name and count, or as typed text. Each call
     * evaluates only the branch for kind.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        // Starts empty on every call; kinds 8 and 12 append it to their message, so it stays empty
        // unless their condition fills it.
        var suffix = ""
        // Sentinel that rememberedValue returns when nothing has been stored yet; the branches
        // compare against it to build their callback on first composition.
        val empty = Composer.Empty
        return when (kind) {
            // Forwarding branches like this one cast the slots to typed arguments, pass the
            // Composer through and replace the incoming flags with updateChangedFlags of a fixed
            // value; second is not read.
            0 -> {
                CoreScreens.CoreContent(
                    f1 as () -> Unit, f2 as Modifier, f3 as CoreUiState, f4 as InputState,
                    first as Composer, updateChangedFlags(1)
                )
                Unit
            }
            1 -> {
                // The slot order differs from the parameter order: the suggestion in f2 is passed
                // first and the callback in f1 third.
                ComposeUtils.SuggestionCard(
                    f2 as AssistantSuggestion, f3 as String, f1 as () -> Unit, f4 as (Any?) -> Unit,
                    first as Composer, updateChangedFlags(9)
                )
                Unit
            }
            2 -> {
                AssistantScreens.AssistantNote(
                    f1 as String, f3 as String, f4 as String, f2 as Modifier, first as Composer, updateChangedFlags(1)
                )
                Unit
            }
            3 -> {
                AgendaScreens.EventCard(
                    f2 as AgendaEvent, f1 as () -> Unit, f3 as () -> Unit, f4 as () -> Unit,
                    first as Composer, updateChangedFlags(1)
                )
                Unit
            }
            4 -> {
                val title = f2 as String
                val palette = f3 as ColorPalette
                val items = f4 as List<*>
                val onClick = f1 as () -> Unit
                val composer = first as Composer
                val flags = second as Int
                // shouldExecute gets whether the low two bits of flags differ from 2, plus the
                // lowest bit; when it returns false, the body is skipped and skipToGroupEnd keeps
                // the previous output in place.
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    // The content is a remembered composable lambda that wraps
                    // AgendaSectionContent over the four captured values, so the section can read
                    // the constraints BoxWithConstraints provides.
                    BoxWithConstraints(
                        null, null,
                        rememberComposableLambda(-2070971478, true, AgendaSectionContent(title, palette, items, onClick), composer),
                        composer, 3072, 7
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            5 -> {
                ComponentsKt.LinkRow(
                    f3 as String, f4 as String, f1 as () -> Unit, f2 as Modifier, first as Composer, updateChangedFlags(1)
                )
                Unit
            }
            6 -> {
                ConnexionComposables.ConnexionForm(
                    f2 as ConnexionUiState, f3 as ConnexionCallbacks, f4 as (Any?) -> Unit, f1 as () -> Unit,
                    first as Composer, updateChangedFlags(3521)
                )
                Unit
            }
            7 -> {
                ConnexionComposables.ConnexionMessage(
                    f2 as String, f3 as String, f4 as String, f1 as () -> Unit, first as Composer, updateChangedFlags(3073)
                )
                Unit
            }
            8 -> {
                // Event handler rather than composable: first is the deleted item's name and
                // second an optional count of projects left without a client.
                val messages = f1 as MessageSink
                val actionLabel = f2 as String
                val screenState = f3 as ClientsScreenState
                val contacts = f4 as ContactViewModel
                val nom = first as String
                val orphanCount = second as Int?
                val deletedText = Texts.frEn("\u00ab $nom \u00bb supprim\u00e9", "\"$nom\" deleted")
                // Only a positive count adds text; with null or 0, suffix stays empty. Example:
                // nom "Acme", count 2 gives the French ", 2 projets sans client" and the English
                // ", 2 projects without a client", and Texts.frEn picks between them.
                orphanCount?.takeIf { it > 0 }?.let { count ->
                    val french = ", " + count + " projet" + (if (count > 1) "s" else "") + " sans client"
                    if (count > 1) {
                        // Temporarily holds the English plural ending; the next line overwrites
                        // suffix with the full bilingual text built from it.
                        suffix = "s"
                    }
                    suffix = Texts.frEn(french, ", " + count + " project" + suffix + " without a client")
                }
                // The message carries the action label and an undo callback that calls
                // contacts.undoDelete.
                messages.show(deletedText + suffix, actionLabel, { contacts.undoDelete() })
                // The client list is refreshed after the message is queued, whatever the count
                // was.
                screenState.list.refresh()
            }
            9 -> {
                val options = f1 as ArrayList<*>
                val filter = f2 as FilterState
                val descriptions = f3 as LinkedHashMap<*, *>
                val onSelect = f4 as (Any?) -> Unit
                val composer = first as Composer
                val flags = second as Int
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    // Selection comes from filter.selected; the chips fill the width with 14 dp of
                    // bottom padding, and descriptions map options to their texts.
                    ComponentsKt.ChipSelector(
                        options, filter.selected, Modifier.fillMaxWidth().padding(bottom = 14.dp), descriptions, null,
                        onSelect, composer, 384, 16
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            10 -> {
                val entry = f1 as IndiceEntry
                val viewModel = f2 as PageViewModel
                val state = f4 as MutableState<*>
                val composer = first as Composer
                val flags = second as Int
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    // Labels are resolved on every composition, while the stable keys "actif",
                    // "veille", "termine" and "archive" are what the selection compares against
                    // entry.status.
                    val active = stringResource(R.string.fe_actif, composer)
                    val standby = stringResource(R.string.fe_en_veille, composer)
                    val done = stringResource(R.string.fe_termine, composer)
                    val archived = stringResource(R.string.fe_archive, composer)
                    val options = listOf(
                        Pair("actif", active), Pair("veille", standby), Pair("termine", done), Pair("archive", archived)
                    )
                    // f3 is kept untyped and only passed to the handler; changed() compares it by
                    // equality.
                    val target = f3
                    // Uses non-short-circuit or so every changed() call runs on every composition,
                    // which keeps the composer's slot reads in the same order each time.
                    val changed = composer.changedInstance(viewModel) or composer.changedInstance(entry) or
                        composer.changed(target)
                    var onSelect = composer.rememberedValue()
                    // Rebuilds the selection handler only when an input changed or nothing is
                    // stored yet; otherwise the stored instance is reused, so SegmentedChoice sees
                    // the same callback.
                    if (changed || onSelect === empty) {
                        onSelect = SelectionHandler(target, viewModel, entry, state, 8)
                        composer.updateRememberedValue(onSelect)
                    }
                    FormWidgets.SegmentedChoice(
                        options, entry.status, null, null, onSelect as (Any?) -> Unit, composer, 0, 12
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            11 -> {
                val entries = f1 as ArrayList<IndiceEntry>
                val entry = f2 as IndiceEntry
                val viewModel = f3 as PageViewModel
                val state = f4 as MutableState<*>
                val composer = first as Composer
                val flags = second as Int
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    val rootLabel = stringResource(R.string.fe_racine, composer)
                    val rootOption = listOf(Pair<String?, String?>(null, rootLabel))
                    // Example: with entries A and B, the options are (null, root label), (A.id,
                    // A.name) and (B.id, B.name), so the root choice always comes first.
                    val options = rootOption + entries.map { Pair<String?, String?>(it.id, it.name) }
                    // Only viewModel and entry invalidate the remembered handler; a different
                    // state holder alone reuses the old one.
                    val changed = composer.changedInstance(viewModel) or composer.changedInstance(entry)
                    var onSelect = composer.rememberedValue()
                    if (changed || onSelect === empty) {
                        onSelect = ParentChangeHandler(7, entry, viewModel, state)
                        composer.updateRememberedValue(onSelect)
                    }
                    // The current choice is entry.parentId, so a null parent selects the root
                    // option.
                    FormWidgets.DropdownChoice(options, entry.parentId, null, onSelect as (Any?) -> Unit, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            12 -> {
                val entry = f1 as IndiceEntry
                val viewModel = f2 as PageViewModel
                val state = f3 as MutableState<*>
                val team = f4 as TeamState
                val composer = first as Composer
                val flags = second as Int
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    // Column déroulée à la main
                    val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val modifier = Modifier
                    val materialized = composer.materialize(modifier)
                    val factory = ComposeUiNode.Constructor
                    // Opens the layout node; it must be closed by the endNode further down, after
                    // all children have been emitted.
                    composer.startReusableNode()
                    // On first composition a new node is created from the factory; on
                    // recomposition the existing node is reused.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written to the node only when inserting or when it differs
                    // from the remembered one, which avoids a redundant apply on each
                    // recomposition.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        composer.updateRememberedValue(keyHash)
                        composer.apply(keyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    val visibility = entry.visibility
                    // A null visibility is shown as "equipe", so the segmented control always has
                    // a selection.
                    val selected = visibility ?: "equipe"
                    val wholeTeam = stringResource(R.string.f5_toute_equipe, composer)
                    val someMembers = stringResource(R.string.f5_des_membres, composer)
                    val onlyMe = stringResource(R.string.f5_moi_seul, composer)
                    val options = listOf(
                        Pair("equipe", wholeTeam), Pair("membres", someMembers), Pair("prive", onlyMe)
                    )
                    val changed = composer.changed(selected) or composer.changedInstance(viewModel) or
                        composer.changedInstance(entry)
                    var onSelect = composer.rememberedValue()
                    if (changed || onSelect === empty) {
                        onSelect = VisibilityUpdater(0, entry, selected, viewModel, state)
                        composer.updateRememberedValue(onSelect)
                    }
                    FormWidgets.SegmentedChoice(options, selected, null, null, onSelect as (Any?) -> Unit, composer, 0, 12)
                    // Tests the raw visibility rather than selected, so a null visibility never
                    // shows the member chips.
                    if (visibility == "membres") {
                        // Each branch opens its own replace group with a distinct key, so
                        // switching between showing and hiding the chips replaces that part of the
                        // slot table cleanly.
                        composer.startReplaceGroup(-1604993341)
                        val atLeastOne = stringResource(R.string.f5_au_moins_un_membre, composer)
                        FlowRow(
                            modifier.padding(top = 8.dp), Arrangement.spacedBy(14.dp), null, null, 0, 0,
                            rememberComposableLambda(
                                740622307, true, MemberChipsContent(team, entry, viewModel, atLeastOne, state, 9), composer
                            ),
                            composer, 1572918, 60
                        )
                    } else {
                        composer.startReplaceGroup(-1619491297)
                    }
                    // One call closes whichever group either branch opened.
                    composer.endReplaceGroup()
                    // Example: "prive" gives the private hint, "membres" the members hint, and any
                    // other value, including null and "equipe", gives the team hint.
                    val visibleText = stringResource(
                        if (visibility == "prive") R.string.f5_visible_prive
                        else if (visibility == "membres") R.string.f5_visible_membres
                        else R.string.f5_visible_equipe,
                        composer
                    )
                    // Sub-spaces, meaning entries with a parentId, get an extra sentence appended
                    // to the hint.
                    if (entry.parentId != null) {
                        composer.startReplaceGroup(1887935570)
                        suffix = stringResource(R.string.f5_sous_espace_visible, composer)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1603488293)
                        composer.endReplaceGroup()
                    }
                    FormWidgets.HintText(visibleText + suffix, null, composer, 0)
                    // Closes the node opened by startReusableNode; everything between became
                    // children of this column.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            13 -> {
                SettingsScreensKt.AccountSettings(
                    f2 as AccountState, f3 as (Any?) -> Unit, f1 as () -> Unit, f4 as () -> Unit,
                    first as Composer, updateChangedFlags(1)
                )
                Unit
            }
            14 -> {
                // Theme picker: f1 holds the current ThemeMode, and the handler receives settings,
                // messages and the confirmation text.
                val themeState = f1 as State<*>
                val settings = f2 as SettingsRepository
                val messages = f3 as MessageSink
                val confirmation = f4 as String
                val composer = first as Composer
                val flags = second as Int
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    val light = ThemeMode.CLAIR
                    val lightLabel = stringResource(R.string.rgl_clair, composer)
                    val dark = ThemeMode.SOMBRE
                    val darkLabel = stringResource(R.string.rgl_sombre, composer)
                    val system = ThemeMode.SYSTEME
                    val systemLabel = stringResource(R.string.rgl_systeme, composer)
                    val options = listOf(Pair(light, lightLabel), Pair(dark, darkLabel), Pair(system, systemLabel))
                    // Casts the state's value, so the state must hold a ThemeMode or this throws.
                    val current = themeState.value as ThemeMode
                    // changed(themeState) compares the State holder itself, so a new theme value
                    // alone does not rebuild the handler.
                    val changed = composer.changed(themeState) or composer.changedInstance(settings) or
                        composer.changedInstance(messages) or composer.changed(confirmation)
                    var onSelect = composer.rememberedValue()
                    if (changed || onSelect === empty) {
                        onSelect = SelectionHandler(settings, messages, confirmation, themeState, 19)
                        composer.updateRememberedValue(onSelect)
                    }
                    ComponentsKt.ChipSelector(
                        options, current, null, null, null, onSelect as (Any?) -> Unit, composer, 0, 28
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            15 -> {
                // Applies the captured color scheme, shapes and typography around the content
                // lambda stored in f4.
                MaterialTheme(
                    f1 as ColorScheme, f2 as Shapes, f3 as Typography, f4 as (Composer, Int) -> Unit, first as Composer,
                    updateChangedFlags(433)
                )
                Unit
            }
            16 -> {
                DashboardKt.DashboardHeader(
                    f2 as ClientsScreenState, f3 as String, f4 as String, f1 as () -> Unit,
                    first as Composer, updateChangedFlags(1)
                )
                Unit
            }
            17 -> {
                ComposeDialogs.DeliverableDialog(
                    f2 as DeliverableDraft, f1 as () -> Unit, f3 as (Any?) -> Unit, f4 as () -> Unit,
                    first as Composer, updateChangedFlags(1)
                )
                Unit
            }
            18 -> {
                // Event handler for typed time text: first is the text, and the selected date
                // comes from dateState.
                val messages = f1 as MessageSink
                val invalidMessage = f2 as String
                val viewModel = f3 as TaskViewModel
                val dateState = f4 as State<LocalDate?>
                val texte = first as String
                // Accepts one or two hour digits, an optional ':' or 'h', and an optional
                // two-digit minute. Examples: "9h30" and "930" give 9:30, "14" gives 14:00, and
                // "12345" does not match.
                val match = Regex("^(\\d{1,2})[:h]?(\\d{2})?$").find(texte.trim())
                val time = if (match != null) {
                    val hour = match.groupValues[1].toInt()
                    // A missing minute group yields an empty string, which is replaced by "0".
                    val minute = match.groupValues[2].ifEmpty { "0" }.toInt()
                    // Out-of-range values such as "25:00" or "9:75" yield null and are handled as
                    // invalid input.
                    if (hour <= 23 && minute <= 59) Pair(hour, minute) else null
                } else {
                    null
                }
                val date = dateState.value
                // A valid time with no selected date is still reported as invalid.
                if (time != null && date != null) {
                    // Combines date and time in the device's default zone before converting to an
                    // Instant, so the same text maps to different instants across time zones.
                    val instant = LocalDateTime.of(date, LocalTime.of(time.first, time.second))
                        .atZone(ZoneId.systemDefault()).toInstant()
                    // Work runs in the view model's scope, so it continues after this call returns
                    // and ends with that scope.
                    viewModel.viewModelScope.launch(block = CoroutineActions(viewModel, instant, null, 13))
                } else {
                    // Shown for both unparseable text and a missing date.
                    messages.show(invalidMessage, null, null)
                }
                Unit
            }
            19 -> {
                ComposeDialogs.DueDateDialog(
                    f2 as String, f3 as LocalDate, f1 as () -> Unit, f4 as (Any?) -> Unit,
                    first as Composer, updateChangedFlags(385)
                )
                Unit
            }
            20 -> {
                val project = f2 as Project
                val palette = f3 as ColorPalette
                val onAdd = f1 as () -> Unit
                val viewModel = f4 as TaskViewModel
                val composer = first as Composer
                val flags = second as Int
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    // The column of deliverables is emitted only when the project has some; the
                    // add label below is emitted in both cases.
                    val noLivrables = project.livrables.isEmpty()
                    val modifier = Modifier
                    if (!noLivrables) {
                        // The non-empty and empty branches open different replace groups, so a
                        // project gaining its first deliverable swaps the group rather than
                        // misreading slots.
                        composer.startReplaceGroup(-1120673369)
                        val spacing = 8.dp
                        val arrangement = Arrangement.spacedBy(spacing)
                        val columnModifier = modifier.padding(bottom = spacing)
                        // Column déroulée à la main
                        val measurePolicy = columnMeasurePolicy(arrangement, Alignment.Start, composer, 6)
                        val keyHash = composer.compositeKeyHashCode.hashCode()
                        val localMap = composer.currentCompositionLocalMap
                        val materialized = composer.materialize(columnModifier)
                        val factory = ComposeUiNode.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                        if (composer.inserting || composer.rememberedValue() != keyHash) {
                            composer.updateRememberedValue(keyHash)
                            composer.apply(keyHash, setKeyHash)
                        }
                        Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                        // Wraps the loop in its own group, so a changing number of deliverables
                        // keeps the column's later slots aligned.
                        composer.startReplaceGroup(-1467167109)
                        for (livrable in project.livrables as List<Livrable>) {
                            // One remembered click handler per deliverable, rebuilt when the view
                            // model instance or that deliverable changes.
                            val changed = composer.changedInstance(viewModel) or composer.changed(livrable)
                            var onClick = composer.rememberedValue()
                            if (changed || onClick === empty) {
                                onClick = LivrableClickHandler(2, viewModel, livrable)
                                composer.updateRememberedValue(onClick)
                            }
                            ComposeDialogs.LivrableRow(livrable, onClick as () -> Unit, composer, 0)
                        }
                        composer.endReplaceGroup()
                        // Closes the column node before the outer replace group; reversing these
                        // two calls would unbalance the composer's groups.
                        composer.endNode()
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1146855690)
                        composer.endReplaceGroup()
                    }
                    val label = stringResource(R.string.f5_ajouter_livrable, composer)
                    val style = TextStyles.label
                    val color = palette.accent
                    val fullWidth = modifier.fillMaxWidth()
                    val radius = 6.dp
                    // The whole row is clickable through onAdd; clipping before clickable keeps
                    // the ripple inside the 6 dp rounded corners, and the vertical padding reuses
                    // the same 6 dp.
                    Text(
                        label,
                        fullWidth.clip(RoundedCornerShape(radius)).clickable(onClick = onAdd).padding(vertical = radius),
                        color, 0L, 0L, null, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 131064
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                // Any kind not matched above, including 21, opens the project dialog with the
                // project, view model, team state and dismiss callback.
                ComposeDialogs.ProjectDialog(
                    f2 as Project, f3 as TaskViewModel, f4 as TeamState, f1 as () -> Unit,
                    first as Composer, updateChangedFlags(3657)
                )
                Unit
            }
        }
    }
}
