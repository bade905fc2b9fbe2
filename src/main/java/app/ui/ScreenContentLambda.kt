/*
 * Bundles many small callbacks into one two-argument function object whose kind field, fixed at
 * construction, picks which branch of invoke runs. The fields first, second and third carry that
 * branch's captured values and are cast back to their types on every call. Composable branches
 * read arg1 as the Composer and arg2 as the changed-flag integer, and they either emit UI or skip
 * their group. Event branches read arg1 and arg2 as plain data, such as strings, offsets or
 * floats, and then write into captured states or launch work. The constructors only place their
 * arguments into the three slots and set kind, so a slot order that doesn't match the branch's
 * casts fails with a ClassCastException when invoke runs.
 */
package app.ui

import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.requireLayoutCoordinates
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.LocalOwnersProvider
import board.DragInfo
import app.board.TaskBoard
import common.KeysNoop
import common.SelectionCard
import dashboard.TileCard
import dashboard.insertMention
import app.model.DateText
import app.model.FormatUtils
import app.model.LigneBudget
import app.model.Milestone
import data.SelectedSparse
import app.model.Tab
import app.model.Tile
import app.ui.screens2.EventLookup
import day.NavDrawer
import day.ZoneLinksSection
import forms.CheckMark
import forms.InfoRow
import forms.SetStateAction
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.cockpit.AppContainer
import model.DrawerModel
import app.donnees.api.EquipeEtat
import app.donnees.api.EtatComplet
import model.Personne
import app.donnees.api.Project
import app.donnees.api.Tache
import app.routes.ContentLambda
import app.routes.NavActionHandler
import navigation.Navigator
import app.routes.ScopeLambda
import storage.AppPreferences
import preferences.ServerConfig
import project.ProjectScreen
import settings.SettingsHeader
import si.velmelio.app.R
import tabs.BlockLister
import tabs.BudgetLineRow
import tasks.Corbeille
import tasks.CorbeilleScreen
import app.tasks.DeferredClickAction
import tasks.IndentedDivider
import tasks.PersonChip
import app.tasks.TaskController
import app.theme2.AppTheme
import app.theme2.ColorPalette
import app.theme2.SignalColors
import theme.SignalTheme
import app.theme2.TextStyles
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Locale

class ScreenContentLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Builds a kind 18 instance and drops the trailing Int; body goes to the third slot and
     * padding to the second, which matches the casts in branch 18.
     */
    constructor(
        content: Function2<Composer, Int, Unit>,
        body: ComposableLambda,
        padding: a0.n1_2,
        unused: Int,
    ) : this(content, padding, body, 18)

    /**
     * Accepts an extra Int that is ignored; only the fifth argument becomes kind.
     */
    constructor(first: Any?, second: Any?, third: Any?, unused: Int, kind: Int) : this(first, second, third, kind)

    /**
     * Builds a kind 1 instance, storing entry first, scope second and transitionState third, which
     * is the order branch 1 casts them back in.
     */
    constructor(
        scope: CoroutineScope,
        transitionState: SeekableTransitionState<NavBackStackEntry>,
        entry: NavBackStackEntry,
    ) : this(entry, scope, transitionState, 1)

    /**
     * Dispatches on kind; arg1 and arg2 are a Composer and changed flags in the composable
     * branches and raw event data in the others, and a wrong argument type shows up as a
     * ClassCastException from the casts.
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        when (kind) {
            0 -> {
                val entry = first as NavBackStackEntry
                val saveableStateHolder = second as SaveableStateHolder
                val content = third as ComposableLambda
                // Runs content with this back-stack entry's owners provided and its saved state
                // kept in the given holder; arg2 is not read, and a fixed flag value is passed
                // instead.
                entry.LocalOwnersProvider(saveableStateHolder, content, arg1 as Composer, updateChangedFlags(385))
            }
            1 -> {
                val scope = second as CoroutineScope
                val transitionState = third as SeekableTransitionState<NavBackStackEntry>
                val entry = first as NavBackStackEntry
                // arg1 is the seek fraction; launch returns at once and the seek runs later as a
                // coroutine in scope, so this call does not wait for it to finish.
                val fraction = arg1 as Float
                scope.launch(block = SeekTransitionBlock(fraction, transitionState, entry, null))
            }
            2 -> {
                val modifier = first as Modifier
                val state = second as s0.r0_2
                val content = third as ComposableLambda
                h0.w0_2.e(modifier, state, content, arg1 as Composer, updateChangedFlags(385))
            }
            3 -> {
                val avantState = first as MutableState<String>
                val apresState = second as MutableState<String>
                val visible = third as MutableState<Boolean>
                val avant = arg1 as String
                val apres = arg2 as String
                // Both strings are stored before visible is set to true, so by the time visible
                // turns true the text states already hold the new values; setting it when it is
                // already true changes nothing further.
                avantState.value = avant
                apresState.value = apres
                visible.value = true
            }
            4 -> {
                val links = first as List<*>
                val etat = second as EtatComplet
                val navigator = third as Navigator
                val composer = arg1 as Composer
                val changed = arg2 as Int
                // Runs the body unless the parameters are unchanged and the composer allows
                // skipping; for example, changed = 6 gives 6 and 3 = 2, so no parameter change is
                // reported and the composer may jump to skipToGroupEnd and keep the last output.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // The open handler is cached in a composition slot and rebuilt only when etat
                    // is a different instance, so ZoneLinksSection receives a stable lambda across
                    // recompositions.
                    val etatChanged = composer.changedInstance(etat)
                    var onOpen = composer.rememberedValue()
                    if (etatChanged || onOpen === Composer.Empty) {
                        onOpen = EventLookup(etat, 0)
                        composer.updateRememberedValue(onOpen)
                    }
                    // Slots are matched by position, so the two rememberedValue reads must happen
                    // in this same order on every pass.
                    val navigatorChanged = composer.changedInstance(navigator)
                    var onNavigate = composer.rememberedValue()
                    if (navigatorChanged || onNavigate === Composer.Empty) {
                        onNavigate = NavActionHandler(navigator, 5)
                        composer.updateRememberedValue(onNavigate)
                    }
                    ZoneLinksSection(links, onOpen as (Any?) -> Unit, onNavigate as (Any?) -> Unit, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                val container = first as AppContainer
                val navigator = second as Navigator
                val drawerState = third as State<DrawerModel>
                val composer = arg1 as Composer
                val changed = arg2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Reading drawerState.value inside this lambda makes the lambda recompose
                    // whenever that state changes.
                    val drawer = drawerState.value
                    // Uses or rather than || so that both changedInstance calls always run and
                    // each keeps its own slot; a new container or a new navigator rebuilds the
                    // close handler.
                    val closeChanged = composer.changedInstance(container) or composer.changedInstance(navigator)
                    var onClose = composer.rememberedValue()
                    if (closeChanged || onClose === Composer.Empty) {
                        onClose = ScopeLambda(container, navigator, 1)
                        composer.updateRememberedValue(onClose)
                    }
                    // Repeats the same two checks because each changedInstance call reads a fresh
                    // slot of its own; the checks from the close handler can't be reused.
                    val selectChanged = composer.changedInstance(container) or composer.changedInstance(navigator)
                    var onSelect = composer.rememberedValue()
                    if (selectChanged || onSelect === Composer.Empty) {
                        onSelect = a0.j1_2(24, container, navigator)
                        composer.updateRememberedValue(onSelect)
                    }
                    NavDrawer(drawer, onClose as () -> Unit, onSelect as (String) -> Unit, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                // Makes the same NavDrawer call as branch 5, but with handlers that are already
                // built, so nothing is remembered here.
                NavDrawer(first as DrawerModel, second as () -> Unit, third as (String) -> Unit, arg1 as Composer, updateChangedFlags(1))
            }
            7 -> {
                val corbeille = first as Corbeille
                val onBack = second as () -> Unit
                val modifier = third as Modifier
                CorbeilleScreen(corbeille, onBack, modifier, arg1 as Composer, updateChangedFlags(1))
            }
            8 -> {
                val line = first as String
                val txt = second as String
                val navigator = third as Navigator
                KeysNoop(line, txt, navigator, arg1 as Composer, updateChangedFlags(1))
            }
            9 -> {
                val tab = first as Tab
                val project = second as Project
                val preferences = third as AppPreferences
                val composer = arg1 as Composer
                val changed = arg2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Only the project's id is passed on, so BlockLister sees a project only
                    // through its id.
                    BlockLister(tab, project.id, preferences, false, composer, 8, 8)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            10 -> {
                val project = first as Project
                val equipe = second as EquipeEtat
                val sheetVisible = third as MutableState<Boolean>
                val composer = arg1 as Composer
                val changed = arg2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // A null manager yields no person at all, and that later gives the fallback
                    // label and no avatar.
                    val managerId = project.manager
                    // Unknown managers are still shown, with their id as name.
                    val personne = if (managerId != null) {
                        equipe.findPerson(managerId) ?: Personne(28, managerId, managerId, null)
                    } else {
                        null
                    }
                    var nom = personne?.nom
                    // A missing name falls back to the fe_personne string; both branches open and
                    // close a replace group with their own key, so the composer can tell the two
                    // shapes apart when a name appears or disappears between passes.
                    if (nom == null) {
                        composer.startReplaceGroup(1844601082)
                        nom = stringResource(R.string.fe_personne, composer)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1844600772)
                        composer.endReplaceGroup()
                    }
                    // noPerson is true exactly when there is no manager id, because an unknown id
                    // still produces a placeholder person.
                    val noPerson = personne == null
                    val icon = R.drawable.ic_personne
                    val avatar: ComposableLambda?
                    if (personne == null) {
                        composer.startReplaceGroup(1348150982)
                        composer.endReplaceGroup()
                        avatar = null
                    } else {
                        composer.startReplaceGroup(1348150983)
                        avatar = rememberComposableLambda(-1541904127, ContentLambda(personne, 2, 0.toByte()), composer)
                        composer.endReplaceGroup()
                    }
                    // Built once and never rebuilt, since there is no change check, so the handler
                    // keeps pointing at the first sheetVisible state this slot saw.
                    var onClick = composer.rememberedValue()
                    if (onClick === Composer.Empty) {
                        onClick = SetStateAction(sheetVisible, 8)
                        composer.updateRememberedValue(onClick)
                    }
                    InfoRow(nom, noPerson, null, icon, avatar, onClick as () -> Unit, composer, 196608, 4)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            11 -> {
                val date = first as LocalDate?
                val vide = second as String
                val sheetVisible = third as MutableState<Boolean>
                val composer = arg1 as Composer
                val changed = arg2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // A null date skips formatting and shows vide. days counts from today to the
                    // date, so past dates are negative: yesterday is -1 and shown relative, two
                    // days ago is -2 and shown absolute, six days ahead is relative and seven
                    // ahead is absolute.
                    val label = date?.let {
                        val today = FormatUtils.today()
                        val days = ChronoUnit.DAYS.between(today, it).toInt()
                        // Dates within the coming week are shown relative to today.
                        val text = if (days in -1..6) DateText.relative(it, today) else DateText.absolute(it)
                        // Upper-cases only the first character, with Locale.ROOT so the result
                        // doesn't depend on the device locale.
                        text.replaceFirstChar { c -> c.uppercase(Locale.ROOT) }
                    } ?: vide
                    val noDate = date == null
                    // Same build-once rule as branch 10: this handler keeps the first sheetVisible
                    // state it was given.
                    var onClick = composer.rememberedValue()
                    if (onClick === Composer.Empty) {
                        onClick = SetStateAction(sheetVisible, 14)
                        composer.updateRememberedValue(onClick)
                    }
                    InfoRow(label, noDate, null, null, null, onClick as () -> Unit, composer, 196608, 28)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            12 -> {
                val taches = first as List<Tache>
                val milestone = second as Milestone
                val preferences = third as AppPreferences
                val composer = arg1 as Composer
                val changed = arg2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // With no tasks the empty message is shown, but the column below is still
                    // emitted with no rows; the single endReplaceGroup after the if closes the
                    // group opened in either branch.
                    if (taches.isEmpty()) {
                        composer.startReplaceGroup(-407231523)
                        val emptyText = stringResource(R.string.fe_aucune_tache_ouverte, composer)
                        val emptyStyle = TextStyles.body
                        Text(emptyText, null, (composer.consume(AppTheme.LocalColors) as ColorPalette).muted, 0L, 0L, null, null, 0L, 0, false, 0, 0, emptyStyle,
                            composer, 0, 0, 131066)
                    } else {
                        composer.startReplaceGroup(-418538680)
                    }
                    composer.endReplaceGroup()
                    // Emits a column node directly: after the node is created or reused, its
                    // measure policy, composition locals, key hash and modifier are set in this
                    // order, and every startReusableNode is paired with an endNode further down.
                    val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val columnHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnModifier = composer.materializeModifier(Modifier)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    // inserting is true on first composition, when a new node has to be created;
                    // later passes reuse the node that is already there.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composer).set(columnHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater<ComposeUiNode>(composer).set(columnModifier, ComposeUiNode.SetModifier)
                    composer.startReplaceGroup(1993533659)
                    // Rows are not keyed by task, so their slots follow list position; if the list
                    // is reordered, each row's slots are reused for a different task and the
                    // change checks rebuild the click handlers.
                    for (tache in taches) {
                        val jalonId = tache.jalonId
                        val statut = tache.statut
                        // A task counts as part of this milestone when its jalonId equals
                        // milestone.id; the check mark shows this value.
                        val inJalon = jalonId == milestone.id
                        val rowBase = Modifier.fillMaxWidth(1.0f).clip(RoundedCornerShape(8.dp))
                        // Uses or so that every changed call runs and keeps its slot whatever the
                        // earlier results; any of the four inputs changing rebuilds the click
                        // action.
                        val clickChanged = composer.changedInstance(preferences) or composer.changedInstance(tache) or
                            composer.changed(inJalon) or composer.changed(milestone)
                        var onClick = composer.rememberedValue()
                        if (clickChanged || onClick === Composer.Empty) {
                            onClick = DeferredClickAction(preferences, tache, inJalon, milestone)
                            composer.updateRememberedValue(onClick)
                        }
                        // clip comes before clickable, so the press ripple stays inside the
                        // rounded corners; the padding comes after it, so the 7 dp margin is part
                        // of the click area.
                        val rowModifier = rowBase.clickable(onClick = onClick as () -> Unit).padding(vertical = 7.dp)
                        val verticalAlignment = Alignment.CenterVertically
                        // Children sit 10 dp apart and are centred vertically: check mark, title,
                        // then the optional tag.
                        val rowPolicy = rowMeasurePolicy(Arrangement.spacedBy(10.dp), verticalAlignment, composer, 54)
                        val rowHash = composer.compositeKeyHashCode.hashCode()
                        val rowLocals = composer.currentCompositionLocalMap
                        val rowMaterialized = composer.materializeModifier(rowModifier)
                        val rowFactory = ComposeUiNode.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(rowFactory)
                        } else {
                            composer.useNode()
                        }
                        Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(rowLocals, ComposeUiNode.SetResolvedCompositionLocals)
                        Updater<ComposeUiNode>(composer).set(rowHash, ComposeUiNode.SetCompositeKeyHash)
                        Updater<ComposeUiNode>(composer).set(rowMaterialized, ComposeUiNode.SetModifier)
                        CheckMark(inJalon, null, composer, 0)
                        val titre = tache.titre
                        val titleStyle = TextStyles.body
                        val titleColor: Long
                        // A finished task, with statut "fait", is drawn muted and struck through;
                        // every other status uses onSurface and no decoration.
                        if (statut == "fait") {
                            composer.startReplaceGroup(1487541192)
                            titleColor = (composer.consume(AppTheme.LocalColors) as ColorPalette).muted
                        } else {
                            composer.startReplaceGroup(1487542121)
                            titleColor = (composer.consume(AppTheme.LocalColors) as ColorPalette).onSurface
                        }
                        composer.endReplaceGroup()
                        val decoration = if (statut == "fait") TextDecoration.LineThrough else null
                        if (!(1.0f > 0.0)) {
                            throw IllegalArgumentException("invalid weight; must be greater than zero")
                        }
                        // The weight with fill set to true gives the title all width left over
                        // after the check mark and the tag, so the tag is pushed to the row's end.
                        Text(titre, LayoutWeightElement(1.0f, true), titleColor, 0L, 0L, decoration, null, 0L, 0, false, 0, 0,
                            titleStyle, composer, 0, 0, 130552)
                        val otherJalon = tache.jalonId
                        // The tag appears only for tasks attached to a different milestone; tasks
                        // with no milestone, or with this one, show nothing.
                        if (otherJalon != null && otherJalon != milestone.id) {
                            composer.startReplaceGroup(-1130540871)
                            val otherText = stringResource(R.string.fe_autre_jalon, composer)
                            val otherStyle = TextStyles.caption
                            Text(otherText, null, (composer.consume(AppTheme.LocalColors) as ColorPalette).accent, 0L, 0L, null, null, 0L, 0, false, 0, 0,
                                otherStyle, composer, 0, 0, 131066)
                        } else {
                            composer.startReplaceGroup(-1143151330)
                        }
                        composer.endReplaceGroup()
                        // Closes the row node for this task; the column's node is closed after the
                        // loop.
                        composer.endNode()
                    }
                    composer.endReplaceGroup()
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            13 -> {
                val selection = first as SelectedSparse
                val modifier = second as Modifier
                val onClick = third as () -> Unit
                SelectionCard(selection, modifier, onClick, arg1 as Composer, updateChangedFlags(9))
            }
            14 -> {
                val ligne = first as LigneBudget
                val date = second as LocalDate
                val onClick = third as () -> Unit
                BudgetLineRow(ligne, date, onClick, arg1 as Composer, updateChangedFlags(1))
            }
            15 -> {
                val event = first as Lifecycle.Event
                val owner = second as LifecycleOwner
                val onEvent = third as () -> Unit
                // onEvent runs each time the owner's lifecycle emits the given event.
                LifecycleEventEffect(event, owner, onEvent, arg1 as Composer, updateChangedFlags(7))
            }
            16 -> {
                TileCard(first as String, second as Tile, third as Modifier, arg1 as Composer, updateChangedFlags(1))
            }
            17 -> {
                val serverState = first as State<ServerConfig?>
                val openState = second as State<Boolean>
                val revisionState = third as State<Long?>
                val composer = arg1 as Composer
                val changed = arg2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val title = stringResource(R.string.reglages_serveur, composer)
                    val config = serverState.value
                    val url = config?.url
                    // Without a server config the subtitle is an empty string.
                    SettingsHeader(R.drawable.ms_dns, 0, title, url ?: "", composer)
                    IndentedDivider(56, composer, 6)
                    // Row content starts 16 dp in; with the 24 dp box and the 24 dp spacer, the
                    // text column starts 64 dp from the row's edge.
                    val rowModifier = Modifier.fillMaxWidth(1.0f).padding(horizontal = 16.dp, vertical = 12.dp)
                    val verticalAlignment = Alignment.CenterVertically
                    val rowPolicy = rowMeasurePolicy(Arrangement.Start, verticalAlignment, composer, 48)
                    val rowHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowMaterialized = composer.materializeModifier(rowModifier)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // Same node setup order as the other nodes: policy, locals, hash, modifier.
                    Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(rowLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composer).set(rowHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater<ComposeUiNode>(composer).set(rowMaterialized, ComposeUiNode.SetModifier)
                    val indicatorSize = 24.dp
                    val boxModifier = Modifier.size(indicatorSize)
                    // Centres the 10 dp dot in the 24 dp box, leaving 7 dp on each side.
                    val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val boxHash = composer.compositeKeyHashCode.hashCode()
                    val boxLocals = composer.currentCompositionLocalMap
                    val boxMaterialized = composer.materializeModifier(boxModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(boxLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composer).set(boxHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater<ComposeUiNode>(composer).set(boxMaterialized, ComposeUiNode.SetModifier)
                    val dotModifier = Modifier.size(10.dp).clip(CircleShape)
                    // The dot shows whether the live stream is open.
                    val dotColor: Long
                    if (openState.value) {
                        composer.startReplaceGroup(-1898025026)
                        dotColor = (composer.consume(SignalTheme.LocalColors) as SignalColors).active
                    } else {
                        composer.startReplaceGroup(-1898024129)
                        dotColor = (composer.consume(SignalTheme.LocalColors) as SignalColors).inactive
                    }
                    composer.endReplaceGroup()
                    // The dot is clipped to a circle before the background is drawn, so the
                    // rectangle fill only paints the circle.
                    Box(dotModifier.background(dotColor, RectangleShape), composer, 0)
                    // Closes the box; the row stays open for the spacer and the text column.
                    composer.endNode()
                    Spacer(Modifier.width(indicatorSize), composer)
                    val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val columnHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnMaterialized = composer.materializeModifier(Modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composer).set(columnHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater<ComposeUiNode>(composer).set(columnMaterialized, ComposeUiNode.SetModifier)
                    // The label and the dot both read openState, so they always show the same
                    // status.
                    val statusText = stringResource(
                        if (openState.value) R.string.reglages_flux_ouvert else R.string.reglages_flux_ferme,
                        composer,
                    )
                    val typography = u0.r4_2.a
                    Text(statusText, null, 0L, 0L, 0L, null, null, 0L, 0, false, 0, 0, (composer.consume(typography) as u0.q4_2).j, composer, 0, 0,
                        131070)
                    val revision = revisionState.value
                    // With no revision no second line is emitted; otherwise the value is passed to
                    // reglages_revision as an Int format argument in muted colour.
                    if (revision == null) {
                        composer.startReplaceGroup(1757163138)
                    } else {
                        composer.startReplaceGroup(1757163139)
                        val revisionText = stringResource(R.string.reglages_revision, arrayOf<Any>(revision.toInt()), composer)
                        val revisionStyle = (composer.consume(typography) as u0.q4_2).l
                        Text(revisionText, null, (composer.consume(SignalTheme.LocalColors) as SignalColors).muted, 0L, 0L, null, null, 0L, 0, false, 0, 0,
                            revisionStyle, composer, 0, 0, 131066)
                    }
                    composer.endReplaceGroup()
                    // Closes the text column first, then the row; the box was closed earlier.
                    composer.endNode()
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            18 -> {
                val content = first as Function2<Composer, Int, Unit>
                val body = third as ComposableLambda
                val padding = second as a0.n1_2
                u0.a3_2.b(content, body, padding, arg1 as Composer, updateChangedFlags(1))
            }
            19 -> {
                val personne = first as Personne
                val currentId = second as String
                val equipe = third as EquipeEtat
                val composer = arg1 as Composer
                val changed = arg2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // The flag is true when currentId differs from equipe.me and false when they
                    // are equal.
                    PersonChip(personne, 16, currentId != equipe.me, composer, 48, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            20 -> {
                val haptic = first as HapticFeedback
                val textState = second as MutableState<*>
                val requester = third as p1.n_2
                val nom = arg1 as String
                // Runs of whitespace become one hyphen so the mention is a single token; for
                // example "first  last" becomes "@first-last " with a trailing space.
                val mention = nom.replace(Regex("\\s+"), "-")
                insertMention(haptic, textState, requester, "@$mention ")
            }
            21 -> {
                val etat = first as EtatComplet
                val navigator = second as Navigator
                val controller = third as TaskController
                TaskBoard(etat, navigator, controller, arg1 as Composer, updateChangedFlags(1))
            }
            22 -> {
                val haptic = first as HapticFeedback
                val tache = second as Tache
                val dragState = third as MutableState<DragInfo?>
                val offset = arg1 as Offset
                val width = arg2 as Float
                // Feedback comes first, then any existing drag info is replaced with one that
                // holds the task, the offset from arg1 and the width from arg2.
                haptic.performHapticFeedback(HapticFeedbackType(0))
                dragState.value = DragInfo(tache, offset, width)
            }
            23 -> {
                val node = first as w.o0_2
                val previousPosition = second as Ref.LongRef
                val velocityTracker = third as VelocityTracker
                val change = arg1 as PointerInputChange
                val dragAmount = arg2 as Offset
                // The node's origin in root coordinates is compared with the value stored on the
                // last event; if the node moved from y = 100 to y = 80, the delta (0, -20) is
                // added to B.
                val position = node.requireLayoutCoordinates().localToRoot(Offset.Zero)
                val previous = Offset(previousPosition.element)
                // Keeps the tracked offset in step when the node itself moved in the root.
                if (position != previous) {
                    val delta = position - previous
                    node.B = node.B + delta
                }
                // Stored after the comparison so the next event measures only movement since this
                // one.
                previousPosition.element = position.packedValue
                velocityTracker.addPointerInputChange(change, node.B)
                // trySend does not suspend; when y is null nothing is sent.
                node.y?.trySend(w.z_2(dragAmount))
            }
            24 -> {
                val previousValue = first as Ref.FloatRef
                val scrollingLogic = second as w.f2_2
                val scrollScope = third as w.d2_2
                val value = arg1 as Float
                // Scrolls only by the part of the animation not consumed yet.
                val offset = scrollingLogic.h(scrollingLogic.d(value - previousValue.element))
                val logic = scrollScope.a
                val consumed = scrollingLogic.d(scrollingLogic.g(logic.c(logic.k, offset, 1)))
                // previousValue grows only by what the scroll reports as consumed, so any part
                // that was not consumed is asked for again on the next call.
                previousValue.element += consumed
            }
            else -> {
                val project = first as Project
                val tab = second as String
                val navigator = third as Navigator
                // Here tab is a plain String, unlike the Tab object in branch 9.
                ProjectScreen(project, tab, navigator, arg1 as Composer, updateChangedFlags(1))
            }
        }
        // Every branch ends here, so the Any? result always carries Unit and no data.
        return Unit
    }
}
