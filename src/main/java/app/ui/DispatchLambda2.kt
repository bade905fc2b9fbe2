/*
 * Routes every call of one two-argument function object to one of many small bodies, picked by the
 * integer id fixed at construction, with the captured target cast to the type that body expects.
 * Most bodies are composable content: they take a Composer and a change mask, then either emit UI
 * or skip to the end of their group, and return Unit. The rest are callbacks of other shapes:
 * snapshot apply observers that queue changed objects, a bottom-sheet anchor calculator, a
 * character search, a rectangle hit test, a scroll launcher, a coroutine-context fold and a
 * slot-table node handler. The class holds no state besides id and target, so one instance can be
 * invoked repeatedly; a call whose arguments don't match its body's casts fails with
 * ClassCastException.
 */
package app.ui

import android.content.res.Configuration
import android.graphics.RectF
import androidx.compose.ui.platform.LocalConfiguration
import androidx.lifecycle.SwitchedInvoker
import app.agenda.ConstantValueAction
import app.agenda3.ConnexionComposables
import app.agenda3.State as AgendaState
import app.anchors.Anchors
import app.channels.ChangeChannel
import app.channels.ChangeSink
import app.ui4.ComposeUtils
import app.cockpit.UiEffectLambda
import app.collections.EmptyCollections
import app.collections.MutableList2
import app.collections.StringConcat
import app.composition.ComposableGroup
import app.context.ContextElement
import app.controls.ChampComposables
import app.controls.ErrorResource
import app.controls.FinancialEntry
import app.convert.EmptyShape
import app.core.LocalizedText
import app.coroutines.CoroutineJob
import app.coroutines.JobKeys
import app.coroutines.Launcher
import app.coroutines.ParentHandle
import app.coroutines.ParentHandles
import app.coroutines.ResumableContinuation
import app.flow.KeyValue
import app.geometry.Rect
import app.actions2.PanelBuilder
import app.jobs.Job
import app.layout.Coordinates
import app.lists.ChampLambda
import app.compose.util.ListBuilders
import app.material.ChipDefaults
import app.compose.util.ColorScheme
import app.material.ScrollState
import app.material.SheetPosition
import app.model.AgentListing
import app.model.Category2
import app.model.CategoryEntry
import app.model.ContactGroup
import app.model.ContactUtils
import app.model.Evolution
import app.model.Figures
import app.model.FormatUtils
import app.model.SiteGroups
import app.model.WorkspaceChoice
import app.routes.TabScreenKt
import app.runtime.ComposeRuntime
import app.runtime.Composer
import app.runtime.ComposerEmpty
import app.runtime.ComposerHelpers
import app.runtime.Recomposer
import app.runtime.RecomposerState
import app.runtime.RememberHolder
import app.runtime.ReusableNode
import app.runtime.ViewState
import app.scopes.ScopedJob
import app.scroll.CoroutineScopeHolder
import app.scroll.ScrollToAction
import app.sets.ScatterSetWrapper
import storage.ThemeMode
import app.snapshots.StateHolder
import app.snapshots.StateSnapshot
import app.snapshots.TrackedState
import app.startup.UnreachableBranchException
import app.tasks.ComponentsKt
import app.tasks.ErrorMessages
import app.tasks.IndicatorComposables
import app.tasks.TacheComposables
import app.tasks.Token
import app.ui.handlers.StringUtils
import app.theme.ThemeChoice
import app.unit.PackedConstraints
import app.unit.PackedSize
import app.widgets.SpinnerComposables
import si.velmelio.app.MainActivity
import si.velmelio.app.R

/**
 * Two-argument function whose body is chosen by [id]; [target] is the value captured by that body.
 */
class DispatchLambda2(
    val id: Int,
    val target: Any,
) : (Any?, Any?) -> Any? {

    /**
     * Takes a leading arity value and discards it; only id and target reach the instance, so this
     * form behaves exactly like the primary constructor.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(arity: Int, id: Int, target: Any) : this(id, target)

    /**
     * Ids 0 through 27 each have their own branch, and every other id, negatives included, lands
     * in the change-channel branch at the end. Composable and observer bodies return Unit; the
     * others return a Pair, a Boolean, an Int or null.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (id) {
            0 -> {
                // The incoming mask in p2 is only cast, and the composable gets flags freshly
                // built from the seed 1 instead. Ids 2, 4, 8, 12, 18, 19 and 20 follow the same
                // pattern with seed 1, and ids 6 and 22 use seeds 9 and 7.
                val f = target as Trend
                val composer = p1 as Composer
                val changed = ComposerHelpers.updateChangedFlags(1)
                @Suppress("UNUSED_EXPRESSION") p2 as Int
                ComposeUtils.trendChart(f, composer, changed)
                Unit
            }
            1 -> {
                val f = target as MainActivity
                val composer = p1 as Composer
                val changed = p2 as Int
                val dirty = changed
                // Passes the low bit of the mask and whether bits 0–1 differ from the pattern 2;
                // for example changed = 6 gives 6 and 3 = 2, so the second argument is false. When
                // shouldExecute returns false the group is skipped. Ids 7, 9, 10, 11, 13, 14, 16
                // and 17 gate their bodies the same way.
                if (composer.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
                    val themeMode = ListBuilders.collectAsState(f.mainViewModel().settings.appearance, composer).value as ThemeMode
                    val themeLocal = ThemeChoice.localTheme
                    // Maps the mode's ordinal to di: ordinal 0 gives true, ordinal 2 gives false,
                    // and ordinal 1 follows the device setting. Each branch opens and closes its
                    // own replace group, so the slot table stays balanced whichever branch runs.
                    // Any other ordinal throws.
                    val di = when (themeMode.ordinal) {
                        0 -> {
                            composer.startReplaceGroup(-1931947619)
                            composer.end(false)
                            true
                        }
                        1 -> {
                            composer.startReplaceGroup(630417635)
                            // 0x30 is Configuration.UI_MODE_NIGHT_MASK and 32 is
                            // UI_MODE_NIGHT_YES, so this is true only when the system is in night
                            // mode.
                            val systemDark = ((composer.consume(LocalConfiguration) as Configuration).uiMode and 0x30) == 32
                            composer.end(false)
                            systemDark
                        }
                        2 -> {
                            composer.startReplaceGroup(-1931919806)
                            composer.end(false)
                            false
                        }
                        else -> {
                            composer.startReplaceGroup(630414475)
                            composer.end(false)
                            throw UnreachableBranchException()
                        }
                    }
                    // The effect lambda is rebuilt when the activity instance or di changes, or
                    // when the slot still holds the empty marker on first composition. Otherwise
                    // the stored instance is reused, so the effect call receives the identical
                    // object across recompositions.
                    val updatedChanged = composer.changedInstance(f) or composer.changedBoolean(di)
                    var rememberedValue = composer.rememberedValue()
                    if (updatedChanged || rememberedValue === ComposerEmpty.empty) {
                        rememberedValue = UiEffectLambda(f, di)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    val rememberedEffect = rememberedValue as (Any?) -> Any?
                    ComposerHelpers.disposableEffect(di, rememberedEffect, composer)
                    // The tab screen gets the same view model and di flag that keyed the effect
                    // above.
                    TabScreenKt.TabScreen(f.mainViewModel(), di, composer, 0)
                } else {
                    // On skip the composer jumps past this group, and previously emitted content
                    // and remembered slots stay as they were.
                    composer.skipToGroupEnd()
                }
                Unit
            }
            2 -> {
                val f = target as ChampLambda
                val composer = p1 as Composer
                val changed = ComposerHelpers.updateChangedFlags(1)
                @Suppress("UNUSED_EXPRESSION") p2 as Int
                ChampComposables.champ(f, composer, changed)
                Unit
            }
            3 -> {
                val f = target as FinancialEntry
                @Suppress("UNUSED_EXPRESSION") p1 as Coordinates
                // Only the second argument drives the move: its packed value goes to moveTo, while
                // the coordinates in p1 are only type-checked.
                val y = (p2 as Rect).packedValue
                f.moveTo(y)
                Unit
            }
            4 -> {
                val f = target as ErrorResource
                val composer = p1 as Composer
                val changed = ComposerHelpers.updateChangedFlags(1)
                @Suppress("UNUSED_EXPRESSION") p2 as Int
                f.render(changed, composer)
                Unit
            }
            5 -> {
                val f = target as StateHolder
                val scopes = p1 as Set<*>
                @Suppress("UNUSED_EXPRESSION") p2 as StateSnapshot
                // Lock-free append. The loop reads the pending value, builds a new one and retries
                // whenever compareAndSet finds that another thread replaced it in between. Null
                // becomes the set itself, a single Set becomes the two-element list [old, scopes],
                // and a List gets scopes appended. For example, notifications A, B and C in turn
                // yield A, then [A, B], then [A, B, C]. Any other shape is reported and throws.
                val ref = f.pendingChanges
                var old: Any?
                var new: Any?
                do {
                    old = ref.get()
                    new = when (old) {
                        null -> scopes
                        is Set<*> -> ListBuilders.listOfArray(arrayOf(old, scopes))
                        is List<*> -> old + ListBuilders.singletonList(scopes)
                        else -> {
                            ComposeRuntime.reportError("Unexpected notification")
                            throw UnreachableBranchException()
                        }
                    }
                } while (!ref.compareAndSet(old, new))
                // The append above completes before drainChanges is consulted. f is handed to
                // onChangedExecutor, wrapped in a SwitchedInvoker, only when drainChanges returns
                // true.
                if (f.drainChanges()) f.onChangedExecutor.invoke(SwitchedInvoker(16, f))
                Unit
            }
            6 -> {
                val f = target as app.chat.ChatMessage
                val composer = p1 as Composer
                val changed = ComposerHelpers.updateChangedFlags(9)
                @Suppress("UNUSED_EXPRESSION") p2 as Int
                ComposeUtils.renderDictation(f, composer, changed)
                Unit
            }
            7 -> {
                val f = target as WorkspaceChoice
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    IndicatorComposables.indicator(f.selection, 0f, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            8 -> {
                val f = target as Token
                val composer = p1 as Composer
                val changed = ComposerHelpers.updateChangedFlags(1)
                @Suppress("UNUSED_EXPRESSION") p2 as Int
                TacheComposables.tokenCard(f, composer, changed)
                Unit
            }
            9 -> {
                val f = target as AgendaState
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Resolves the text for the state's error inside composition, so the banner
                    // shows whatever messageFor returns for it.
                    val message = ErrorMessages.messageFor(f.error, composer)
                    ConnexionComposables.messageBanner(message, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            10 -> {
                val f = target as (Any?) -> Any?
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The retry action is rebuilt only when f changes, or on first composition.
                    // retryButton therefore receives the same zero-argument function across
                    // recompositions, and that function wraps the current f.
                    val updatedChanged = composer.changed(f)
                    var rememberedValue = composer.rememberedValue()
                    if (updatedChanged || rememberedValue === ComposerEmpty.empty) {
                        rememberedValue = ConstantValueAction(10, f)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    val rememberedFunction = rememberedValue as () -> Any?
                    ConnexionComposables.retryButton(rememberedFunction, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            11 -> {
                val f = target as CategoryEntry
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Ids 11 and 12 both render categoryPanel: this one passes the entry's
                    // category with a zero mask behind the gate, while id 12 passes a Category2
                    // directly with fresh flags.
                    ConnexionComposables.categoryPanel(f.category, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            12 -> {
                val f = target as Category2
                val composer = p1 as Composer
                val changed = ComposerHelpers.updateChangedFlags(1)
                @Suppress("UNUSED_EXPRESSION") p2 as Int
                ConnexionComposables.categoryPanel(f, composer, changed)
                Unit
            }
            13 -> {
                val f = target as ContactGroup
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Shows the group label with its member count and accent colour. The count is
                    // read at composition time, so it reflects the list's size at that moment.
                    ComponentsKt.sectionHeader(f.label, f.members.size, f.accent, null, composer, 0, 24)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            14 -> {
                val f = target as AgentListing
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val title = LocalizedText.stringResource(R.string.cts_aucun_ici, composer)
                    val tousVal = ContactUtils.contactTypes
                    val filter = f.filter
                    // The filter value "tous" uses the fixed word "contact" (plural "contacts"
                    // below). Any other filter is looked up in the label maps; a missing key
                    // yields the empty string, and the result is lowercased. For example, a filter
                    // whose singular label is "Client" gives "Aucun client pour ce filtre.".
                    val phrase = when {
                        filter == "tous" -> "contact"
                        else -> ContactUtils.contactTypeLabels()[filter].orEmpty().lowercase()
                    }
                    val detail = StringConcat.concat("Aucun ", phrase, " pour ce filtre.")
                    val phrasePlural = when {
                        filter == "tous" -> "contacts"
                        else -> ContactUtils.contactTypeLabelsPlural()[filter].orEmpty().lowercase()
                    }
                    // The English wording uses the plural label map, and the French sentence built
                    // just above is passed along as the last argument.
                    val detailEn = StringUtils.buildMessage("No ", phrasePlural, " for this filter.", detail)
                    SpinnerComposables.emptyState(title, detailEn, null, false, null, composer, 0, 28)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            15 -> {
                val f = target as CharArray
                // Searches p1 for any character of the target array, starting at index p2 and
                // matching case exactly. A match is returned as Pair(index, 1) because each hit is
                // one character long. For example, "a;b" with [';'] from 0 gives Pair(1, 1), and
                // from 2 gives null.
                val idx = (p1 as CharSequence).indexOfAny(f, p2 as Int, false)
                if (idx >= 0) Pair(idx, 1) else null
            }
            16 -> {
                val f = target as Figures
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The statistic is the formatted number of entries, with no context line.
                    LocalizedText.statValue(FormatUtils.formatCount(f.entries.size), 0L, null, composer, 0, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            17 -> {
                val f = target as SiteGroups
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The main value is the visibleSites count minus the hiddenSites count. The
                    // context line formats the allSites count into the R.string.fl_sur resource.
                    val value = FormatUtils.formatCount(f.visibleSites.size - f.hiddenSites.size)
                    val contexte = LocalizedText.stringResourceFormatted(R.string.fl_sur, arrayOf(FormatUtils.formatCount(f.allSites.size)), composer)
                    LocalizedText.statValue(value, 0L, contexte, composer, 0, 2)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            18 -> {
                val f = target as Evolution
                val composer = p1 as Composer
                val changed = ComposerHelpers.updateChangedFlags(1)
                @Suppress("UNUSED_EXPRESSION") p2 as Int
                LocalizedText.evolutionRow(f, composer, changed)
                Unit
            }
            19 -> {
                val f = target as Job
                val composer = p1 as Composer
                val changed = ComposerHelpers.updateChangedFlags(1)
                @Suppress("UNUSED_EXPRESSION") p2 as Int
                f.render(changed, composer)
                Unit
            }
            20 -> {
                val f = target as ColorScheme
                val composer = p1 as Composer
                val changed = ComposerHelpers.updateChangedFlags(1)
                @Suppress("UNUSED_EXPRESSION") p2 as Int
                f.render(changed, composer)
                Unit
            }
            21 -> {
                val f = target as ScrollState
                val size = p1 as PackedSize
                // Builds the sheet anchors from the container height. Example with targetHeight
                // 1000: a measured height of 800 gives Hidden at 1000, PartiallyExpanded at 500
                // (since 800 > 500) and Expanded at 200. A height of 300 gives only Hidden at 1000
                // and Expanded at 700. A height of 0 leaves Hidden alone.
                val targetHeight = PackedConstraints.heightOf((p2 as PackedConstraints).packedValue).toFloat()
                // The low 32 bits of the packed size are taken as the measured sheet height.
                val height = size.packedValue and 0xFFFFFFFFL
                val newAnchors = mutableMapOf<SheetPosition, Float>()
                newAnchors[SheetPosition.Hidden] = targetHeight
                // PartiallyExpanded exists only when the sheet is taller than half the container
                // and skipPartiallyExpanded is off.
                if (height.toInt() > targetHeight / 2 && !f.skipPartiallyExpanded) {
                    newAnchors[SheetPosition.PartiallyExpanded] = targetHeight / 2
                }
                if (height.toInt() != 0) {
                    // A non-zero height adds Expanded, clamped at 0, so a sheet taller than the
                    // container sits at the top instead of at a negative offset.
                    newAnchors[SheetPosition.Expanded] = maxOf(0f, targetHeight - height.toInt())
                }
                val map = Anchors(newAnchors)
                // Keeps the current position when the new anchors still contain it. Otherwise
                // Expanded falls back to Hidden, and PartiallyExpanded falls back to Expanded and
                // then to Hidden. The result is returned together with the new anchor map.
                val newTarget = when (f.anchoredState.currentValue.value as SheetPosition) {
                    SheetPosition.Hidden -> SheetPosition.Hidden
                    SheetPosition.Expanded -> if (newAnchors.containsKey(SheetPosition.Expanded)) SheetPosition.Expanded else SheetPosition.Hidden
                    SheetPosition.PartiallyExpanded -> when {
                        newAnchors.containsKey(SheetPosition.PartiallyExpanded) -> SheetPosition.PartiallyExpanded
                        newAnchors.containsKey(SheetPosition.Expanded) -> SheetPosition.Expanded
                        else -> SheetPosition.Hidden
                    }
                    else -> throw UnreachableBranchException()
                }
                Pair(map, newTarget)
            }
            22 -> {
                val f = target as ChipDefaults
                val composer = p1 as Composer
                val changed = ComposerHelpers.updateChangedFlags(7)
                @Suppress("UNUSED_EXPRESSION") p2 as Int
                f.render(changed, composer)
                Unit
            }
            23 -> {
                val f = target as PanelBuilder
                val firstRect = p1 as RectF
                val secondRect = p2 as RectF
                // Both rectangles are converted before testing. Mode 16 asks whether the two
                // shapes overlap at all; every other mode asks whether the second shape contains
                // the first one's centre. The Boolean result is returned as is.
                val first = EmptyShape.fromRectF(firstRect)
                val second = EmptyShape.fromRectF(secondRect)
                when (f.mode) {
                    16 -> first.overlaps(second)
                    else -> second.containsOffset(first.center())
                }
            }
            24 -> {
                val f = target as CoroutineScopeHolder
                val x = p1 as Float
                val y = p2 as Float
                val coroutineScope2 = f.coroutineScope()
                // Starts ScrollToAction with the two offsets in the holder's coroutine scope and
                // returns true at once, without waiting for the scroll to finish.
                Launcher.launch(coroutineScope2, null, ScrollToAction(f, x, y, null), 3)
                true
            }
            25 -> {
                val f = target as KeyValue
                val index = p1 as Int
                val p = p2 as ContextElement
                // One step of a fold over coroutine context elements: the element under the same
                // key in f.iconCache is the expected one.
                val childKey = p.key
                val parentKey = f.iconCache.get(childKey)
                var index2: Int
                if (childKey === JobKeys.JOB) {
                    val parentJob = parentKey as CoroutineJob?
                    var childJob: CoroutineJob? = p as CoroutineJob
                    // Walks up from the emitting job through ScopedJob parents, read via
                    // HANDLE_UPDATER, until it reaches the expected job, a null parent or a job
                    // that is not a ScopedJob.
                    while (childJob != null && childJob !== parentJob && childJob is ScopedJob) {
                        childJob = (ParentHandles.HANDLE_UPDATER.get(childJob) as ParentHandle?)?.parent
                    }
                    if (childJob === parentJob) {
                        // Reaching the expected job counts as a match: the index grows by one, or
                        // stays the same when both jobs are null. Ending anywhere else throws the
                        // emission-from-another-coroutine error.
                        index2 = if (parentJob != null) index + 1 else index
                    } else {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of $childJob, expected child of $parentJob.\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                } else {
                    if (p !== parentKey) {
                        // For keys other than the job, only the identical element counts. A
                        // mismatch returns Int.MIN_VALUE instead of index + 1, so index 2 with a
                        // matching element yields 3.
                        index2 = Int.MIN_VALUE
                    } else {
                        index2 = index + 1
                    }
                }
                index2
            }
            26 -> {
                val f = target as ComposableGroup
                @Suppress("UNUSED_EXPRESSION") p1 as Int
                // Three separate type checks rather than one when, so an object of several of
                // these types gets every action. The order is node insert and notify, then holder
                // handling, then release. p1 is only type-checked.
                when (p2) {
                    is ReusableNode -> {
                        var keys = f.nodes
                        // The node list is created on the first ReusableNode and stored back on
                        // the group, so later calls append to the same list.
                        if (keys == null) {
                            val emptySet = EmptyCollections.EMPTY
                            keys = MutableList2()
                            f.nodes = keys
                        }
                        keys.insert(p2)
                        f.nodeListener.onNode(p2)
                    }
                }
                when (p2) {
                    is RememberHolder -> {
                        f.onHolder(p2)
                    }
                }
                when (p2) {
                    is ViewState -> {
                        p2.release()
                    }
                }
                Unit
            }
            27 -> {
                val f = target as Recomposer
                val set = p1 as Set<*>
                @Suppress("UNUSED_EXPRESSION") p2 as StateSnapshot
                var continuation: Any? = null
                synchronized(f.lock) {
                    // Queues invalidations only when the recomposer's state is Idle or comes after
                    // Idle in enum order. In earlier states the changed set is dropped.
                    if ((f.currentState.value as RecomposerState).compareTo(RecomposerState.Idle) >= 0) {
                        val invalidations = f.pendingInvalidations
                        if (set is ScatterSetWrapper) {
                            val backing = set.backing
                            val elements = backing.elements
                            val metadata = backing.metadata
                            // Metadata words run from 0 to lastIndex. An array with fewer than two
                            // words leaves nothing to scan.
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                var i = 0
                                while (true) {
                                    var word = metadata[i]
                                    // Groups of eight slots; a byte below 0x80 marks an occupied slot.
                                    if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                        // Every group before the last scans 8 slots; when i equals
                                        // lastIndex, (0).inv() ushr 31 is 1, so the last group
                                        // scans 7.
                                        val count = 8 - ((i - lastIndex).inv() ushr 31)
                                        for (j in 0 until count) {
                                            if ((word and 0xffL) < 128L) {
                                                // Slot j of group i sits at element index i * 8 + j;
                                                // for example group 2, slot 5 is element 21.
                                                val element = elements[(i shl 3) + j]
                                                // Changed TrackedState objects are queued only when
                                                // read kind 1 applies to them. Any other element is
                                                // always queued.
                                                if (element !is TrackedState || element.hasReadKind(1)) {
                                                    invalidations.add(element)
                                                }
                                            }
                                            // Shifting right by 8 moves the next slot's byte into
                                            // the low position tested above.
                                            word = word shr 8
                                        }
                                        // A shortened group means the last one has been scanned,
                                        // so the loop ends.
                                        if (count != 8) break
                                    }
                                    if (i == lastIndex) break
                                    i++
                                }
                            }
                        } else {
                            for (element in set) {
                                if (element is TrackedState && !element.hasReadKind(1)) continue
                                invalidations.add(element)
                            }
                        }
                        // The pending continuation is taken while the lock is held and resumed
                        // after the synchronized block, so resume runs without holding f.lock.
                        continuation = f.takePendingContinuation()
                    }
                }
                if (continuation != null) {
                    (continuation as ResumableContinuation).resume(Unit)
                }
                Unit
            }
            else -> {
                // Fallback for every other id. It offers the whole changed set to the channel at
                // most once per call, as soon as one element qualifies.
                val f: ChangeSink = target as ChangeChannel
                val set = p1 as Set<*>
                @Suppress("UNUSED_EXPRESSION") p2 as StateSnapshot
                if (set is ScatterSetWrapper) {
                    val backing = set.backing
                    val elements = backing.elements
                    val metadata = backing.metadata
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var word = metadata[i]
                            // Groups of eight slots; a byte below 0x80 marks an occupied slot.
                            if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    if ((word and 0xffL) < 128L) {
                                        val element = elements[(i shl 3) + j]
                                        // An element qualifies if it is not a TrackedState, or if
                                        // read kind 4 applies to it. The first hit offers the set
                                        // and returns, so the remaining slots are not scanned.
                                        if (element !is TrackedState || element.hasReadKind(4)) {
                                            f.offer(set)
                                            return Unit
                                        }
                                    }
                                    word = word shr 8
                                }
                                if (count != 8) break
                            }
                            if (i == lastIndex) break
                            i++
                        }
                    }
                    return Unit
                }
                val iterable = set as Iterable<*>
                // An empty collection returns without offering anything, skipping iteration.
                if (iterable is Collection<*> && iterable.isEmpty()) {
                    return Unit
                }
                for (element in iterable) {
                    // Same qualification rule as the scatter-set path: TrackedState elements
                    // without read kind 4 are passed over, and the first qualifying element
                    // triggers a single offer.
                    if (element is TrackedState && !element.hasReadKind(4)) continue
                    f.offer(set)
                    return Unit
                }
                Unit
            }
        }
    }
}
