/*
 * Runs one of many small callbacks through a single two-argument function, and the caseIndex fixed
 * at construction chooses which body runs. The bodies fall into groups: alignment offsets from a
 * size and a layout direction; savers that turn navigation, scroll, split-pane, screen and filter
 * state into bundles, lists or maps; serializer lookups; comparators for projects and tasks; and
 * composable bodies driven by a UiComposer and an Int of change flags. Each body casts both
 * arguments to the types it expects, so a caseIndex paired with the wrong arguments fails with
 * ClassCastException. The only state is caseIndex, so calls are independent of each other.
 */
package app.ui.handlers

import android.os.Bundle
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import app.actions.DraggableScrollState
import app.actions2.SplitPaneState
import app.agenda3.ConnexionComposables
import app.assistant.TourView
import app.compose.util.ListBuilders
import app.donnees.api.Project
import app.donnees.api.Tache
import app.functional.SuspendFunction2
import app.model.TaskUtils
import app.model.Utils
import app.screen.core.ScreenState
import app.serialization.FirstItemInvoker
import app.tasks.DialogComponentsKt
import app.tasks.TacheComposables
import app.tasks.TaskComposables
import app.theme.ThemeDefaults
import app.theme2.AppTheme
import app.theme2.ColorPalette
import app.ui6.AppUiHelpers
import app.ui6.BuiltinSerializers
import bundles.BundleFactory
import composition.ComposeFlags
import composition.IntStateHolder
import composition.UiComposer
import containers.EntryDeque
import containers.MapFactory
import formatting.TextFormatter
import gestures.ScrollAxis
import material.IconComposables
import navigation.NavRoute
import navigation.RouteNavigator
import navigation.SavedBackStackEntry
import progress.SpinnerComposables
import reflection.AbonnementAgendaSerializer
import saveable.AbonnementAgendaSerializer as FilterSerializer
import saveable.FilterHolder
import saveable.Predicate
import shared.LocalizedText
import si.velmelio.app.R

/**
 * caseIndex selects the branch of invoke. Any value outside 0 to 28, negatives included, runs the
 * else branch.
 */
class ComposeLambda(val caseIndex: Int) : SuspendFunction2<Any?, Any?, Any?> {

    /**
     * The leading Int is ignored, and only caseIndex is kept.
     */
    constructor(unused: Int, caseIndex: Int) : this(caseIndex)

    override fun invoke(p: Any?, p2: Any?): Any? = when (caseIndex) {
        0 -> {
            val size = p as Int
            val direction = p2 as LayoutDirection
            // The result is the size itself, whatever the direction: for size 7, 2 × 3.5 = 7.0,
            // which rounds to 7.
            Math.round((1 + 1.0f) * ((size + 0) / 2.0f))
        }
        1 -> {
            val size = p as Int
            val direction = p2 as LayoutDirection
            // The factor is 2 when the direction is not Ltr (−1 × −1 gives 1, plus 1) and 0 for
            // Ltr. So size 10 gives 10 right-to-left and 0 left-to-right.
            Math.round((1 + (if (direction != LayoutDirection.Ltr) -1.0f * -1 else -1.0f)) * (size / 2.0f))
        }
        2 -> {
            val serializationContext = p as FilterSerializer
            val entry = p2 as NavRoute
            val snapshot = entry.snapshot
            val backStack = snapshot.backStackStates
            val destinations = snapshot.backQueue
            val destinationIds = snapshot.backStackMap
            val navigatorBundles = ArrayList<String>()
            // This stays null until some section has content, so the case returns null when there
            // are no navigator states, no back-stack entries, no id mappings, no saved queues and
            // no handled deep link.
            var destinationState: Bundle? = null
            // root collects each navigator's saved bundle under its name. It is attached to the
            // result only when at least one navigator saved something.
            val root = BundleFactory.create()
            val storeMap = MapFactory.toMap(snapshot.navigatorProvider.navigators).entries
            for (store in storeMap) {
                val storeName = store.key as String
                // Only a navigator with state to save is named and its bundle kept under its name.
                val saved = (store.value as RouteNavigator).onSaveState()
                if (saved != null) {
                    navigatorBundles.add(storeName)
                    BuiltinSerializers.putBundleValue(root, storeName, saved)
                }
            }
            if (!navigatorBundles.isEmpty()) {
                destinationState = BundleFactory.create()
                // The list of names is stored inside root next to the bundles, so a reader can
                // find each navigator's bundle by name.
                BuiltinSerializers.putStringList(root, "android-support-nav:controller:navigatorState:names", navigatorBundles)
                BuiltinSerializers.putBundleValue(destinationState, "android-support-nav:controller:navigatorState", root)
            }
            if (!destinations.isEmpty()) {
                if (destinationState == null) {
                    destinationState = BundleFactory.create()
                }
                val backStackBundles = ArrayList<Bundle>()
                // Each live entry is written as four keys, in back-queue order: entry id,
                // destination id, args and saved state.
                for (backStackEntry in destinations) {
                    val destinationId = backStackEntry.node.destination.id
                    val entryId = backStackEntry.entryId
                    val savedState = backStackEntry.saved
                    val args = savedState.args()
                    val stateBundle = BundleFactory.create()
                    // performSave fills the fresh bundle, which is then nested under the
                    // saved-state key.
                    savedState.saveState.performSave(stateBundle)
                    val entryState = BundleFactory.create()
                    BuiltinSerializers.putStringValue(entryState, "nav-entry-state:id", entryId)
                    entryState.putInt("nav-entry-state:destination-id", destinationId)
                    // Missing args become an empty Bundle, so the args key is present for every
                    // entry.
                    val argsToSave = if (args == null) BundleFactory.create() else args
                    BuiltinSerializers.putBundleValue(entryState, "nav-entry-state:args", argsToSave)
                    BuiltinSerializers.putBundleValue(entryState, "nav-entry-state:saved-state", stateBundle)
                    backStackBundles.add(entryState)
                }
                destinationState.putParcelableArrayList("android-support-nav:controller:backStack", backStackBundles)
            }
            if (!destinationIds.isEmpty()) {
                if (destinationState == null) {
                    destinationState = BundleFactory.create()
                }
                // The array and the list are filled at the same position for each map entry, so
                // index i pairs a destination id with its entry id. For example, {5→"a", 9→null}
                // gives [5, 9] and ["a", ""].
                val destinationIdsArray = IntArray(destinationIds.size)
                val entryIdsList = ArrayList<String>()
                var index = 0
                val destinationIdsEntries = destinationIds.entries
                for (idEntry in destinationIdsEntries) {
                    val destinationId = (idEntry.key as Number).toInt()
                    val entryId = idEntry.value as String?
                    val i = index
                    index++
                    destinationIdsArray[i] = destinationId
                    // A null entry id is stored as "" so that both collections keep the same
                    // length.
                    entryIdsList.add(entryId ?: "")
                }
                destinationState.putIntArray("android-support-nav:controller:backStackDestIds", destinationIdsArray)
                BuiltinSerializers.putStringList(destinationState, "android-support-nav:controller:backStackIds", entryIdsList)
            }
            if (!backStack.isEmpty()) {
                if (destinationState == null) {
                    destinationState = BundleFactory.create()
                }
                val queueNames = ArrayList<String>()
                val backStackEntries = backStack.entries
                for (stateEntry in backStackEntries) {
                    val queueId = stateEntry.key as String
                    val queue = stateEntry.value as EntryDeque<*>
                    queueNames.add(queueId)
                    val queueBundles = ArrayList<Bundle>()
                    for (item in queue) {
                        // Saved queue items use the same four-key layout as live entries, but they
                        // are read from their stored state rather than saved on the spot.
                        val storedEntry = (item as SavedBackStackEntry).state
                        val storedState = BundleFactory.create()
                        BuiltinSerializers.putStringValue(storedState, "nav-entry-state:id", storedEntry.id)
                        storedState.putInt("nav-entry-state:destination-id", storedEntry.destinationId)
                        val argsForQueue = storedEntry.args ?: BundleFactory.create()
                        BuiltinSerializers.putBundleValue(storedState, "nav-entry-state:args", argsForQueue)
                        // The stored saved-state bundle is nested as it is, without another
                        // performSave.
                        BuiltinSerializers.putBundleValue(storedState, "nav-entry-state:saved-state", storedEntry.savedState)
                        queueBundles.add(storedState)
                    }
                    // Each queue's list goes under the shared prefix plus the queue id. The names
                    // written afterwards let a reader rebuild these keys.
                    val queueKey = "android-support-nav:controller:backStackStates:" + queueId
                    destinationState.putParcelableArrayList(queueKey, queueBundles)
                }
                BuiltinSerializers.putStringList(destinationState, "android-support-nav:controller:backStackStates", queueNames)
            }
            if (entry.deepLinkHandled) {
                if (destinationState == null) {
                    destinationState = BundleFactory.create()
                }
                // The flag is written only when it is true; when it is absent, a reader sees no
                // key at all.
                destinationState.putBoolean("android-support-nav:controller:deepLinkHandled", entry.deepLinkHandled)
            }
            destinationState
        }
        3 -> {
            val serializationContext = p as FilterSerializer
            val state = p2 as DraggableScrollState
            // The saved list is the scroll index followed by the offset, and a reader must use the
            // same order.
            val list = ListBuilders.of(
                (state.scrollPosition.index as IntStateHolder).intValue(),
                (state.scrollPosition.offset as IntStateHolder).intValue()
            )
            list
        }
        4 -> {
            val serializationContext = p as FilterSerializer
            val map = (p2 as ScreenState).toMap()
            // An empty map is saved as null rather than as an empty map.
            if (map.isEmpty()) null else map
        }
        5 -> {
            val clazz = p as AbonnementAgendaSerializer
            val types = p2 as List<*>
            // The !! throws NullPointerException if filterTypes returns null for these types.
            val serializers = LocalizedText.filterTypes(
                ThemeDefaults.defaultShape,
                types,
                true
            )!!
            // The lookup is given a FirstItemInvoker built from 0 and the same type list.
            LocalizedText.findSerializer(clazz, serializers, FirstItemInvoker(0, types))
        }
        6 -> {
            val clazz = p as AbonnementAgendaSerializer
            val types = p2 as List<*>
            val serializers = LocalizedText.filterTypes(
                ThemeDefaults.defaultShape,
                types,
                true
            )!!
            // This mirrors case 5, except that the invoker is built from 1.
            val alternate = LocalizedText.findSerializer(clazz, serializers, FirstItemInvoker(1, types))
            // A serializer that is found is wrapped by makeNullable; when none is found, the
            // result is null.
            if (alternate == null) null else BuiltinSerializers.makeNullable(alternate)
        }
        7 -> {
            val nameA = (p as Project).name
            val nameB = (p2 as Project).name
            // The result is negative when A's name sorts before B's under the shared collator, and
            // zero when they collate equal.
            val result = Utils.collator.compare(nameA, nameB)
            result
        }
        8 -> {
            val taskA = p as Tache
            val taskB = p2 as Tache
            val dueA = taskA.echeance
            val dueB = taskB.echeance
            // Tasks are ordered by due date when both have different dates. A task with a due date
            // comes before one without (−1 or 1). Equal dates, or no dates on either, fall through
            // to priority.
            val result = if (dueA != null && dueB != null && dueA != dueB) {
                dueA.compareTo(dueB)
            } else if (dueA != null && dueB == null) {
                -1
            } else if (dueA == null && dueB != null) {
                1
            } else {
                val priorityMap = TaskUtils.PRIORITY_LEVELS as Map<*, *>
                // A priority absent from PRIORITY_LEVELS counts as 3. For example, A unknown (3)
                // against B mapped to 1 gives 2, so B sorts first.
                val priorityA = (priorityMap[taskA.priorite] as Int?) ?: 3
                val priorityB = (priorityMap[taskB.priorite] as Int?) ?: 3
                if (priorityA != priorityB) {
                    priorityA - priorityB
                } else {
                    // The final tie-break is the task's ordre field.
                    taskA.ordre.compareTo(taskB.ordre)
                }
            }
            result
        }
        9 -> {
            // The formatter is only cast; the text is returned unchanged.
            p as TextFormatter
            val texte = p2 as String
            texte
        }
        10 -> {
            val serializationContext = p as FilterSerializer
            val state = p2 as SplitPaneState
            // The saved list is the leading offset as a float followed by whether the axis is
            // Vertical.
            val list = ListBuilders.of(
                state.leadingOffset.floatValue(),
                (state.lazyState.value as ScrollAxis) === ScrollAxis.Vertical
            )
            list
        }
        11 -> {
            val serializationContext = p as FilterSerializer
            val holder = p2 as FilterHolder
            // predicates is the holder's own map. It is updated in place and then returned.
            val predicates = holder.map
            val table = holder.table
            val keys = table.keys
            val values = table.values
            val metadata = table.metadata
            // Groups 0 through lastGroup are visited, one metadata word each. For example, a
            // metadata array of 3 words gives lastGroup 1.
            val lastGroup = metadata.size - 2
            if (lastGroup >= 0) {
                var group = 0
                while (true) {
                    var slots = metadata[group]
                    // Skips groups in which every slot is empty or deleted
                    if ((slots.inv() shl 7 and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                        // For group < lastGroup, the difference is negative, its inverse is
                        // non-negative and the shift gives 0, so the count is 8. For group ==
                        // lastGroup, the inverse of 0 is −1, the shift gives 1, and the count is
                        // 7.
                        val slotCount = 8 - (group - lastGroup).inv().ushr(31)
                        // Each slot's control byte is the low byte of slots, shifted down after
                        // every slot.
                        for (slot in 0 until slotCount) {
                            // A control byte below 0x80 marks a full slot
                            if ((0xffL and slots) < 128L) {
                                // Each group covers 8 slots, so group 2, slot 3 maps to index 19
                                // in keys and values.
                                val index = (group shl 3) + slot
                                val key = keys[index]
                                val map = (values[index] as Predicate).toMap()
                                if (map.isEmpty()) {
                                    // A predicate that converts to an empty map removes its key,
                                    // so no empty entries are kept.
                                    predicates.remove(key)
                                } else {
                                    predicates.put(key, map)
                                }
                            }
                            slots = slots shr 8
                        }
                        // Only the last group has a count below 8, so this ends the scan after it.
                        if (slotCount != 8) {
                            break
                        }
                    }
                    if (group == lastGroup) {
                        break
                    }
                    group++
                }
            }
            // An empty result is saved as null.
            if (predicates.isEmpty()) null else predicates
        }
        12 -> {
            val serializationContext = p as FilterSerializer
            // The value is returned as given.
            p2
        }
        13 -> {
            // The Int argument is only checked by the cast, and the result is the TourView's key.
            p as Int
            (p2 as TourView).key
        }
        14 -> {
            val composer = p as UiComposer
            val changed = p2 as Int
            // The low bit of changed is passed as-is, and the second argument is false only when
            // the low two bits equal 2. When shouldExecute says no, the group is skipped;
            // otherwise there is nothing to emit.
            if (!composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                composer.skipToGroupEnd()
            }
            Unit
        }
        15 -> {
            val composer = p as UiComposer
            val changed = p2 as Int
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                // The badge text is emitted with a null first argument and a size of 0f, passing
                // the composer along.
                DialogComponentsKt.BadgeText(null, 0.0f, composer, 6)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        16 -> {
            val composer = p as UiComposer
            val changed = p2 as Int
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                // A plus icon is drawn at 18 dp, tinted with the text colour that the current
                // AppTheme.LocalColors palette supplies.
                val painter = AppUiHelpers.loadVectorImage(R.drawable.ic_plus, 0, composer)
                val tint = (composer.consume(AppTheme.LocalColors) as ColorPalette).text
                IconComposables.Icon(painter, null, Modifier.size(18.dp), tint, composer, 432, 0)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        17 -> {
            val composer = p as UiComposer
            val changed = p2 as Int
            if (!composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                composer.skipToGroupEnd()
            }
            Unit
        }
        18 -> {
            val composer = p as UiComposer
            val changed = p2 as Int
            if (!composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                composer.skipToGroupEnd()
            }
            Unit
        }
        19 -> {
            val composer = p as UiComposer
            p2 as Int
            // A replaceable group wraps the creation of FixedInsets(0), and endGroup(false) closes
            // it before the insets are returned.
            composer.startReplaceGroup(2016061568)
            val insets = FixedInsets(0)
            composer.endGroup(false)
            insets
        }
        20 -> {
            val composer = p as UiComposer
            p2 as Int
            // This runs unconditionally, without consulting shouldExecute, and passes
            // ComposeFlags.changedFlags(1) in place of the incoming flags.
            TacheComposables.VerticalGap(ComposeFlags.changedFlags(1), composer)
            Unit
        }
        21 -> {
            val composer = p as UiComposer
            p2 as Int
            // Cases 21 and 22 have the same body.
            TaskComposables.AssigneeSelector(ComposeFlags.changedFlags(1), composer)
            Unit
        }
        22 -> {
            val composer = p as UiComposer
            p2 as Int
            TaskComposables.AssigneeSelector(ComposeFlags.changedFlags(1), composer)
            Unit
        }
        23 -> {
            val composer = p as UiComposer
            p2 as Int
            composer.startReplaceGroup(1185892048)
            // This is the same shape as case 19, under a different group key.
            val insets = FixedInsets(0)
            composer.endGroup(false)
            insets
        }
        24 -> {
            val composer = p as UiComposer
            p2 as Int
            // Like case 20, this emits a spinner without checking whether it may skip.
            SpinnerComposables.spinner(ComposeFlags.changedFlags(1), composer)
            Unit
        }
        25 -> {
            val composer = p as UiComposer
            val changed = p2 as Int
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                // The tools label text is shown as secondary text, with an empty second text and a
                // null third argument.
                ConnexionComposables.SecondaryText(LocalizedText.string(R.string.cnx_outils, composer), "", null, composer, 48, 4)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        26 -> {
            val composer = p as UiComposer
            val changed = p2 as Int
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                // The spacer is 14 dp tall; case 28 emits the same spacer.
                CrossAxisAlignment.spacer(Modifier.height(14.dp), composer)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        27 -> {
            val composer = p as UiComposer
            val changed = p2 as Int
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                // This shows the reading header, using the cnx_lecture string.
                ConnexionComposables.HeaderText(LocalizedText.string(R.string.cnx_lecture, composer), composer, 0)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        28 -> {
            val composer = p as UiComposer
            val changed = p2 as Int
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                CrossAxisAlignment.spacer(Modifier.height(14.dp), composer)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        else -> {
            // This branch is the catch-all for every index not listed above. It shows the no-space
            // header text.
            val composer = p as UiComposer
            val changed = p2 as Int
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                ConnexionComposables.HeaderText(LocalizedText.string(R.string.cnx_aucun_espace, composer), composer, 0)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
    }
}
