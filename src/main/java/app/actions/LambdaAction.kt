/*
 * Packs many small no-argument callbacks into one class. Each instance holds up to three captured
 * values and a case number, and invoke casts those captures to the types that case expects before
 * doing its work. Most cases write Compose MutableState values, call a view model, editor or
 * repository, or launch a coroutine on a captured scope. A few cases return a value instead of
 * Unit. The case number must agree with the capture types, because a mismatch only shows up as a
 * ClassCastException when the callback is invoked.
 */
package app.actions

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import board.DraggedTask
import app.board.TaskBoard
import callbacks.CompletionLambda
import callbacks.ResponseLambda
import common.Helpers
import content.Block
import content.Choice
import app.model.Page
import dashboard.DashboardViewModel
import data.BlockEditor
import data.IndicatorState
import data.Repository
import data.RepositoryLambda
import details.DetailsCoroutine
import details.TaskDetailsViewModel
import exchange.ExchangeCoroutine
import exchange.ExchangeLambda
import exchange.ExchangeViewModel
import app.ui.handlers.TaggedLambda
import java.time.LocalDate
import jobs.StatusCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import main.MainViewModel
import main.SheetCoroutine
import model.Entry
import model.Item
import model.Record
import model.Source
import model.StatusChange
import model.Task
import model.TaskEntry
import search.SearchState
import search.SearchViewModel
import app.assistant.SettingsCoroutine
import settings.SettingsViewModel
import app.tasks.DeadlineSyncCoroutine
import tasks.DeadlineViewModel
import tasks.MessageBar
import tasks.TaskEditor
import app.ui.AssistantTask

/**
 * The same three fields mean different things in each case, so the caller's choice of caseIndex
 * decides how they are read.
 */
@Suppress("KotlinConstantConditions", "UNCHECKED_CAST")
class LambdaAction(
    @JvmField val captureA: Any?,
    @JvmField val captureB: Any?,
    @JvmField val captureC: Any?,
    @JvmField val caseIndex: Int
) : () -> Any? {

    /**
     * Fixes caseIndex at 28, so composer, changes and slots become the three captures; the marker
     * argument is accepted but not stored.
     */
    constructor(composer: y0.r_2, changes: z0.a_2, slots: y0.a2_2, marker: y0.w0_2) : this(
        composer,
        changes,
        slots,
        28
    )

    /**
     * Dispatches on caseIndex, and any index outside 0 to 28 falls into the else branch.
     */
    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                val derived = captureA as y0.e0_2
                val owner = captureB as c0.b0_2
                val callbacks = captureC as c0.c_2
                // The derived value is read once, so the range and the object passed to c0.l_2 are
                // built from the same snapshot.
                val value = derived.value as c0.i
                val range = d0.a1_2((owner.e.e as d0.i0_2).value as n7.d_2, value)
                return c0.l_2(owner, value, callbacks, range)
            }
            1 -> {
                val node = captureA as e0.f_2
                // A null result from N0 makes this case return null without consulting the
                // responder.
                val rect = e0.f_2.N0(node, captureB as j2.h1_2, captureC as d2.d_2)
                var result: q1.c_2? = null
                if (rect != null) {
                    val responder = node.s
                    // The message call happens only when z_3 equals 0L, before the offset is
                    // computed.
                    if (g3.l_2.a(responder.z_3, 0L)) {
                        z.a_2.c("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    // flipping both sign bits negates the packed offset
                    result = rect.i(responder.R0(rect, responder.z_3) xor (Long.MIN_VALUE or 0x80000000L))
                }
                return result
            }
            2 -> {
                val doc = captureA as MutableState<Any?>
                val searchField = captureB as MutableState<Any?>
                val filterStatus = captureC as MutableState<Any?>
                // Empties both text states and sets filterStatus back to true.
                doc.value = ""
                searchField.value = ""
                filterStatus.value = true
                return Unit
            }
            3 -> {
                val entry = captureA as Entry
                val editFlag = captureB as MutableState<Any?>
                val originalValue = captureC as MutableState<Any?>
                // Leaves edit mode and copies entry.value back into originalValue.
                editFlag.value = false
                originalValue.value = entry.value
                return Unit
            }
            4 -> {
                val owner = captureA as SettingsViewModel
                val messageBar = captureB as MessageBar
                // The captured state must hold a String when invoked, and update receives a map
                // with the single key profil.
                val profilValue = (captureC as MutableState<*>).value as String
                owner.update(mapOf("profil" to profilValue))
                // Helpers.localized picks between the French and English text, and the bar's other
                // two arguments are passed as null.
                messageBar.show(
                    Helpers.localized(
                        "Votre assistant en tient compte dès le prochain message",
                        "Your assistant takes it into account from the next message"
                    ),
                    null,
                    null
                )
                return Unit
            }
            5 -> {
                val owner = captureA as SettingsViewModel
                val option = captureB as String
                val editFlag = captureC as MutableState<Any?>
                // The flag is cleared before update runs, so it stays false even if update throws.
                editFlag.value = false
                owner.update(mapOf("langue" to option))
                return Unit
            }
            6 -> {
                val editor = captureA as TaskEditor
                val taskEntry = captureB as TaskEntry
                val task = captureC as Task
                // Saves a copy of the entry's task with its group replaced by the captured task's
                // group, passing that group again separately and false as the last argument.
                editor.save(taskEntry.task.copy(group = task.group), task.group, false)
                return Unit
            }
            7 -> {
                // Passes the choice's value to onSelect and only then calls onDone, so onDone
                // always runs after the selection is applied.
                val onSelect = captureA as (Any?) -> Any?
                val choice = captureB as Choice
                val onDone = captureC as () -> Any?
                onSelect.invoke(choice.value)
                onDone.invoke()
                return Unit
            }
            8 -> {
                // Works like the Choice case but reads the value from an Item.
                val onSelect = captureA as (Any?) -> Any?
                val item = captureB as Item
                val onDone = captureC as () -> Any?
                onSelect.invoke(item.value)
                onDone.invoke()
                return Unit
            }
            9 -> {
                // captureB is forwarded uncast, so any value type reaches onSelect, and the flag
                // is cleared before it is called.
                val onSelect = captureA as (Any?) -> Any?
                val editFlag = captureC as MutableState<Any?>
                editFlag.value = false
                onSelect.invoke(captureB)
                return Unit
            }
            10 -> {
                val viewModel = captureA as DeadlineViewModel
                val task = captureB as Task
                val date = captureC as LocalDate
                // The launch returns at once, so the callback does not wait for the deadline sync
                // to finish.
                viewModel.scope.launch(block = DeadlineSyncCoroutine(viewModel, task, date, null, 0))
                return Unit
            }
            11 -> {
                val viewModel = captureA as MainViewModel
                val qui = captureB as String
                val dialogNewUser = captureC as MutableState<Any?>
                // Hides the new-user dialog, makes the name the current user, then persists it
                // under the key qui.
                dialogNewUser.value = false
                viewModel.currentUser.value = qui
                viewModel.preferences.edit().putString("qui", qui).apply()
                return Unit
            }
            12 -> {
                val viewModel = captureA as ExchangeViewModel
                val messageBar = captureB as MessageBar
                val context = captureC as Context
                // Sends an object with echange set to true, and the reply is handled by a
                // TaggedLambda holding the message bar and context.
                viewModel.send(buildJsonObject { put("echange", true) }, TaggedLambda(28, messageBar, context))
                return Unit
            }
            13 -> {
                val viewModel = captureA as ExchangeViewModel
                val action = captureB as i7.e_2
                val actionPressed = captureC as String
                // The result callback carries the action and the pressed label, and
                // ExchangeCoroutine is launched on viewModelScope with true as its flag.
                val onDone = CompletionLambda(26)
                val onResult = ExchangeLambda(action, actionPressed, 1)
                viewModel.viewModelScope.launch(block = ExchangeCoroutine(viewModel, true, onResult, onDone, null))
                return Unit
            }
            // Posts the captured JsonObject under the captured String, with a fresh ResponseLambda
            // built on each call to handle the reply.
            14 -> {
                (captureA as Repository).post(captureB as String, captureC as JsonObject, ResponseLambda(28))
                return Unit
            }
            15 -> {
                val viewModel = captureA as DashboardViewModel
                val record = captureB as Record
                val state = captureC as IndicatorState
                (viewModel.repository as Repository).load(
                    record.id,
                    "indicateurs",
                    RepositoryLambda(3, state, viewModel)
                )
                return Unit
            }
            16 -> {
                val viewModel = captureA as DashboardViewModel
                val page = captureB as Page
                val apres = captureC as () -> Any?
                val repository = viewModel.repository as Repository
                // Hands the page and the apres callback to SettingsCoroutine, which runs through
                // repository.run rather than a view model scope.
                repository.run(SettingsCoroutine(repository, page, apres, null, 6))
                return Unit
            }
            17 -> {
                val onSelect = captureA as (Any?) -> Any?
                val value = captureB as String
                val editFlag = captureC as MutableState<Any?>
                // The flag is cleared before the String is passed on, matching the order of the
                // untyped selection case.
                editFlag.value = false
                onSelect.invoke(value)
                return Unit
            }
            18 -> {
                val blocksState = captureA as MutableState<Any?>
                val focusState = captureB as MutableState<Any?>
                val scope = captureC as y0.c1_2
                // An empty list gives a null last block, which skips the reuse check and goes
                // straight to appending.
                val last = (blocksState.value as List<Block>).lastOrNull()
                // reuse a trailing empty text block instead of appending another one
                if (last != null) {
                    val type = last.type
                    // Separators and images are never reused, even with empty text; for blocks [p
                    // "Hi", p ""] focus moves to the second block at offset 0, while for [p "Hi",
                    // image] a new block is appended.
                    if (type != "separateur" && type != "image" && last.text.length == 0) {
                        focusState.value = Pair(last.id, 0)
                        return Unit
                    }
                }
                val id: String
                // The new id is captured through also so focus can point at the block after
                // updateBlocks installs the list with it appended.
                val block = Block(28, BlockEditor.newId().also { id = it }, "p", null)
                BlockEditor.updateBlocks(blocksState, scope, (blocksState.value as List<Block>) + block)
                // Focus is set only after the list update, so it names a block that is already in
                // the list.
                focusState.value = Pair(id, 0)
                return Unit
            }
            19 -> {
                val focus = captureA as p1.i
                val viewModel = captureB as SearchViewModel
                val state = captureC as MutableState<*>
                // p1.i.a runs on the focus whether or not the search is submitted.
                p1.i.a(focus)
                // submit runs only when the current SearchState reports itself valid.
                if ((state.value as SearchState).isValid()) {
                    viewModel.submit()
                }
                return Unit
            }
            20 -> {
                val sheetState = captureA as u0.k3_2
                val scope = captureB as CoroutineScope
                val targetSheet = captureC as u0.k3_2
                // The launch on targetSheet happens only when the check on Expanded returns true,
                // and this case returns true on every path.
                if (sheetState.d.d.invoke(u0.l3_2.Expanded) as Boolean) {
                    scope.launch(block = u0.u1_2(targetSheet, null, 6))
                }
                return true
            }
            21 -> {
                val viewModel = captureA as MainViewModel
                val source = captureB as Source
                val task = captureC as Task
                viewModel.scope.launch(block = AssistantTask(viewModel, source, task, null, 25))
                return Unit
            }
            22 -> {
                val sheetState = captureA as u0.l4_2
                val scope = captureB as CoroutineScope
                val flag = captureC as MutableState<Any?>
                // When b() is false nothing happens and the flag keeps its value; otherwise the
                // flag is cleared right after the launch, without waiting for the coroutine.
                if (sheetState.b()) {
                    scope.launch(block = SheetCoroutine(sheetState, null, 4))
                    flag.value = false
                }
                return Unit
            }
            23 -> {
                val pendingState = captureA as MutableState<Any?>
                val dropEvent = captureB as i1.w_2
                val editorState = captureC as MutableState<*>
                // The pending drag is read and the slot cleared before any check, so each drop
                // consumes it once even when no status applies.
                val pending = pendingState.value as DraggedTask?
                pendingState.value = null
                if (pending != null) {
                    // A null status leaves the task unchanged, and the editor is read from its
                    // state only when a status exists.
                    val status = TaskBoard.statusFor(dropEvent, pending)
                    if (status != null) {
                        (editorState.value as TaskEditor).setStatus(pending.taskId, status)
                    }
                }
                return Unit
            }
            24 -> {
                val node = captureA as w.r_2
                val target = captureB as w.t2_2
                val request = captureC as w.n_2
                val queue = node.v
                // resume pending requests whose bounds are already visible
                while (true) {
                    val requests = queue.a_3
                    var size = requests.g
                    if (size == 0) {
                        break
                    }
                    if (size == 0) {
                        throw NoSuchElementException("MutableVector is empty.")
                    }
                    size--
                    val bounds = (requests.e[size] as w.q_2).a.invoke() as q1.c_2?
                    if (if (bounds == null) false else !node.P0(bounds, node.z_3)) {
                        break
                    }
                    // Removes the last request from the vector and passes Unit to its b before the
                    // next one is checked.
                    val pending = queue.a_3
                    (pending.k(pending.g - 1) as w.q_2).b.k(Unit)
                }
                // x is cleared only when O0 yields bounds that pass P0, and otherwise keeps its
                // value.
                if (node.x) {
                    val bounds = node.O0()
                    if (bounds != null && node.P0(bounds, node.z_3)) {
                        node.x = false
                    }
                }
                // target.e is assigned only after the queue has been drained as far as it can go.
                target.e = w.r_2.N0(node, request)
                return Unit
            }
            25 -> {
                val viewModel = captureA as TaskDetailsViewModel
                val task = captureB as Task
                val blocker = captureC as Task
                // List plus appends, so for blockedBy [t1] and blocker t2 the new list is [t1,
                // t2].
                val ids = task.blockedBy + blocker.id
                // Every id is wrapped as a JsonPrimitive and the whole array is written to the
                // bloqueePar field.
                viewModel.updateField(JsonArray(ids.map { JsonPrimitive(it) }), "bloqueePar")
                return Unit
            }
            26 -> {
                val viewModel = captureA as TaskDetailsViewModel
                val change = captureB as StatusChange
                val task = captureC as Task
                viewModel.viewModelScope.launch(block = StatusCoroutine(viewModel, change, task, null, 14))
                return Unit
            }
            27 -> {
                val viewModel = captureA as TaskDetailsViewModel
                val taskEntry = captureB as TaskEntry
                val task = captureC as Task
                // The coroutine runs on the container's scope rather than viewModelScope.
                viewModel.container.scope.launch(block = DetailsCoroutine(viewModel, taskEntry, task, null))
                return Unit
            }
            28 -> {
                val composer = captureA as y0.r_2
                val changes = captureB as z0.a_2
                val slots = captureC as y0.a2_2
                val writer = composer.M
                val savedChanges = writer.b
                // Each field is saved before being replaced and restored in a matching finally,
                // innermost first, so the writer and composer get their earlier state back on
                // every exit.
                try {
                    writer.b = changes
                    val savedSlots = composer.G
                    val savedInts = composer.o_2
                    val savedMap = composer.v
                    // o_2 and v are set to null for the whole block, not swapped for other values.
                    composer.o_2 = null
                    composer.v = null
                    try {
                        composer.G = slots
                        val savedFlag = writer.e
                        try {
                            writer.e = false
                            // the wrapped block always fails; the finally blocks restore the saved state
                            throw NullPointerException()
                        } finally {
                            writer.e = savedFlag
                        }
                    } finally {
                        composer.G = savedSlots
                        composer.o_2 = savedInts
                        composer.v = savedMap
                    }
                } finally {
                    writer.b = savedChanges
                }
            }
            else -> {
                val anchor = captureA as y0.a_2?
                val reader = captureB as y0.e2_2
                val locations = captureC as z0.k0_2
                // With an anchor, the reader moves by the anchor's position relative to t; a null
                // anchor leaves the reader where it is.
                if (anchor != null) {
                    reader.a(reader.c(anchor) - reader.t)
                }
                val groups = Helpers.readGroups(reader, null, reader.t, null)
                val last = groups.lastOrNull() as j1.b_2?
                val index: Int? = if (last != null) last.a else null
                var rest = locations.a(index)
                // When there is an index and at least one location, the first location is replaced
                // by a j1.b_2 built from that index and the rest are kept.
                if (index != null && rest.isNotEmpty()) {
                    rest = s0.g0_2.p(j1.b_2(null, index)) + rest.drop(1)
                }
                // The result lists the groups first, followed by the locations.
                return groups + rest
            }
        }
    }
}
