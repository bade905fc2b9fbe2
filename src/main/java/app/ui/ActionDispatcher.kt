/*
 * Runs one action picked by kind, casting target and argument to the types that case expects, and
 * returns that case's result, usually Unit. The cases cover navigation, opening links, building
 * descriptors and name maps, searching a slot table, settings and note updates, and writes to
 * state holders. Kind and both values are fixed when the object is built, so every invoke repeats
 * the same action. Any kind outside 0 to 28 falls to the last branch, which treats target as a
 * Regex and returns the first match or null.
 */
@file:Suppress("UNCHECKED_CAST")

package app.ui

import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.textclassifier.TextClassification
import androidx.lifecycle.viewModelScope
import app.content.ItemEvent
import app.content.PlaceResult
import app.content.PlaceSelection
import app.content.SettingsItem
import app.dialogs.DialogState
import app.editor.TextTarget
import app.model.ModelOption
import app.model.Note
import app.model.NoteEvent
import app.model.Space
import app.model.VoiceOption
import app.notes.NoteLaunch
import app.notes.NoteSelection
import app.notes.NotesCallback
import app.notes.NotesViewModel
import app.repository.NoteRepository
import app.settings.SettingsEvent
import app.settings.SettingsViewModel
import app.spaces.SpacesState
import app.spaces.SpacesViewModel
import app.util.StateUpdates
import kotlinx.coroutines.launch

class ActionDispatcher(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : () -> Any? {

    // The link scope is not kept; only the range and the URI handler are stored.
    constructor(linkScope: h0.e2_2, range: u2.e_2, uriHandler: k2.y0_2) : this(4, range, uriHandler)

    /**
     * A target or argument of the wrong type makes the cast in its case throw ClassCastException.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            (this.target as a5.t_2).e(argument as z4.j_2, false)
            Unit
        }
        1 -> {
            val source = target as h1.f_2
            val handle = argument as h1.d_2
            d0.y0_2(source, emptyMap(), handle)
        }
        2 -> {
            val value = target as z2.x_2
            val state = argument as y0.x0_2
            // State is written only when u2.n0_2.b reports false for the new and current b values
            // or their c values differ, so an equal value leaves state as it is.
            if (!u2.n0_2.b(value.b, (state.value as z2.x_2).b) || value.c != (state.value as z2.x_2).c) {
                state.value = value
            }
            Unit
        }
        3 -> {
            val linkScope = target as h0.e2_2?
            var text = argument as u2.g_2
            // With no link scope, the argument text is returned unchanged.
            if (linkScope != null) {
                val modifiers = linkScope.c
                val updated: u2.g_2?
                if (modifiers.isEmpty()) {
                    updated = linkScope.b
                } else {
                    val builder = h0.i1_2(linkScope.b)
                    val size = modifiers.size
                    for (index in 0 until size) {
                        (modifiers[index] as Function1<Any?, Any?>).invoke(builder)
                    }
                    updated = builder.b
                }
                // The result is written back so later calls start from it; a null result leaves
                // the argument text as the return value.
                linkScope.b = updated
                if (updated != null) {
                    text = updated
                }
            }
            text
        }
        4 -> {
            val state = target as u2.e_2
            val context = argument as k2.y0_2
            val source = state.a as u2.n_2
            // An u2.m_2 source uses its own launcher when it has one and otherwise falls back to a
            // VIEW intent for its URL; an u2.l_2 source only runs its handler, and any other
            // source does nothing.
            if (source is u2.m_2) {
                val persistedLauncher = source.c
                if (persistedLauncher != null) {
                    persistedLauncher.a(source)
                } else {
                    // A link that no activity can open is ignored.
                    try {
                        val url = source.a
                        try {
                            context.a.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
                        } catch (error: ActivityNotFoundException) {
                            // The missing-activity failure is rewrapped so the outer catch, which
                            // takes any IllegalArgumentException raised in this block, swallows it
                            // as well.
                            throw IllegalArgumentException("Can't open $url.", error)
                        }
                    } catch (ignored: IllegalArgumentException) {
                    }
                }
            } else if (source is u2.l_2) {
                val fallbackHandler = source.c
                if (fallbackHandler != null) {
                    fallbackHandler.a(source)
                }
            }
            Unit
        }
        5 -> {
            val serializer = target as h8.y_2
            val serialName = argument as String
            val values = serializer.a
            // The descriptor is created with the serial name and the number of values, then one
            // element per value name is added in the serializer's order, each with false.
            val descriptor: h8.c1_2 = h8.x_2(serialName, values.size)
            for (value in values) {
                descriptor.k(value.name, false)
            }
            descriptor
        }
        6 -> {
            val serialName = target as String
            val serializer = argument as h8.y0_2
            b2.c_2.H(serialName, f8.m_2.n, arrayOf<f8.g_2>(), a0.n0_2(11, serializer))
        }
        7 -> {
            val text = target as String?
            val editor = argument as TextTarget
            // A null text leaves the editor untouched.
            if (text != null) {
                editor.accept(text)
            }
            Unit
        }
        8 -> {
            val composition = (target as j1.c_2).e
            val table = composition.c
            var result: Collection<Any?> = emptyList()
            // When composition.C is false, nothing is searched and the empty list is returned.
            if (composition.C) {
                val reader = table.e()
                var location: j1.h_2? = null
                try {
                    var group = 0
                    // Groups are scanned in order, and the first group whose node, or any of whose
                    // slots, is the argument itself or a y0.x1_2 whose a is the argument ends the
                    // search.
                    search@ while (group < table.f) {
                        if (reader.l(group)) {
                            val node = reader.n(group)
                            // A node match records the group with a null slot; a slot match below
                            // records the slot index.
                            if (node === argument || (node as? y0.x1_2)?.a === argument) {
                                location = j1.h_2(group, null)
                                break
                            }
                        }
                        val groups = reader.b
                        val slotStart = y0.d2_2.c(groups, group)
                        val nextGroup = group + 1
                        // The slot count is the next group's stored start, read from offset 4 of
                        // its 5-wide record, minus this group's start. For example, group 2 reads
                        // groups[19] for group 3. The last group uses reader.e instead.
                        val slotCount = (if (nextGroup < reader.c) groups[nextGroup * 5 + 4] else reader.e) - slotStart
                        for (slot in 0 until slotCount) {
                            val value = reader.h(group, slot)
                            if (value === argument || (value as? y0.x1_2)?.a === argument) {
                                location = j1.h_2(group, slot)
                                break@search
                            }
                        }
                        group = nextGroup
                    }
                } finally {
                    // The reader is closed in finally, so a search that throws still releases it;
                    // a separate reader is opened for the lookup below.
                    reader.c()
                }
                if (location != null) {
                    val group = location.a
                    val slot = location.b
                    // C is checked again before the second read; if it is false, only
                    // composition.H() is added to the empty list.
                    if (composition.C) {
                        val nestedReader = table.e()
                        try {
                            result = a.a_2.w1(nestedReader, group, slot)
                        } finally {
                            nestedReader.c()
                        }
                    }
                    result = result + composition.H()
                }
            }
            result
        }
        9 -> {
            val descriptor = target as f8.g_2
            val json = argument as i8.c_2
            // Maps each alternative name to the index of the element that lists it. For example,
            // element 0 listing a and b gives {a=0, b=0}, and element 2 also listing a then throws
            // d8.i naming both elements.
            val map = LinkedHashMap<String, Int>()
            val configuration = json.a
            j8.i.l(descriptor, json)
            val count = descriptor.d()
            for (index in 0 until count) {
                // Only an element with exactly one i8.u_2 entry contributes names; none or several
                // give null and the element is skipped.
                val jsonNames = descriptor.h(index).filterIsInstance<i8.u_2>().singleOrNull()
                val names = jsonNames?.names
                if (names != null) {
                    for (name in names) {
                        // The message calls the elements enum values when the descriptor kind is
                        // f8.l_2.k and properties otherwise.
                        val kindName = if (descriptor.c() == f8.l_2.k) "enum value" else "property"
                        if (map.containsKey(name)) {
                            val message = "The suggested name '" + name + "' for " + kindName + " " + descriptor.e(index) +
                                " is already one of the names for " + kindName + " " +
                                descriptor.e(map.getValue(name)) + " in " + descriptor
                            throw d8.i(message)
                        }
                        map[name] = index
                    }
                }
            }
            // An empty result is returned as emptyMap() rather than the allocated map.
            if (map.isEmpty()) emptyMap() else map
        }
        // Only the item's id, not the whole event, reaches the callback.
        10 -> {
            (this.target as Function1<Any?, Any?>).invoke((argument as ItemEvent).item.id)
            Unit
        }
        11 -> {
            (this.target as Function1<Any?, Any?>).invoke((argument as SettingsEvent).value)
            Unit
        }
        12 -> {
            val settings = target as SettingsViewModel
            val id = (argument as ModelOption).id
            // Sends a single-entry map keyed "modele" holding the chosen option id; the voice case
            // below does the same under "voix".
            settings.update(mapOf("modele" to id))
            Unit
        }
        13 -> {
            val settings = target as SettingsViewModel
            val id = (argument as VoiceOption).id
            settings.update(mapOf("voix" to id))
            Unit
        }
        14 -> {
            val item = target as SettingsItem
            (argument as y0.x0_2).value = item
            Unit
        }
        15 -> {
            val onSelect = target as Function1<Any?, Any?>
            val place = argument as PlaceResult
            val label = place.label
            // Coordinates are rounded to four decimals: 48.856613 becomes round(488566.13) =
            // 488566, then 48.8566.
            val latitude = Math.round(place.latitude * 10000.0) / 10000.0
            val longitude = Math.round(place.longitude * 10000.0) / 10000.0
            onSelect.invoke(PlaceSelection(label, latitude, longitude))
            Unit
        }
        16 -> {
            val context = this.target as Context
            val item = argument as SettingsItem
            // Any failure to parse or open the URL, including no matching activity, is swallowed
            // by runCatching.
            runCatching {
                context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(item.url)))
            }
            Unit
        }
        // Runs the function and stores its result in the shared reference, where the caller reads
        // it afterwards.
        17 -> {
            (this.target as kotlin.jvm.internal.Ref.ObjectRef<Any?>).element = (argument as Function0<Any?>).invoke()
            Unit
        }
        18 -> {
            val packed = t8.d_2.C0((target as o0.e_2).K((argument as Function0<Any?>).invoke() as h2.w_2))
            g3.j_2(packed)
        }
        19 -> {
            val dispatcher = target as k0.d_2
            val event = argument as k0.g_2
            dispatcher.d.invoke(event)
            Unit
        }
        20 -> {
            val context = target as Context
            val classification = argument as TextClassification
            val text = classification.text
            // The request code follows the text's hash, or 0 for null text.
            val pendingIntent = PendingIntent.getActivity(
                context,
                text?.hashCode() ?: 0,
                classification.intent,
                201326592,
            )
            // On API 34 and higher the intent is sent with options from c4.o.b and a cancelled
            // intent is only logged; below that, send is called bare and a CanceledException
            // propagates.
            if (Build.VERSION.SDK_INT >= 34) {
                try {
                    pendingIntent.send(c4.o.b(ActivityOptions.makeBasic()).toBundle())
                } catch (error: PendingIntent.CanceledException) {
                    Log.e("TextClassification", "error sending pendingIntent: $pendingIntent error: $error")
                }
            } else {
                pendingIntent.send()
            }
            Unit
        }
        21 -> {
            val action = target as Function0<Any?>
            val dialog = argument as DialogState
            // The action runs before the dialog is dismissed; if the action throws, onDismiss is
            // not called.
            action.invoke()
            dialog.onDismiss.invoke()
            Unit
        }
        // Calls the function with the string and a null second argument.
        22 -> {
            (this.target as Function2<Any?, Any?, Any?>).invoke(argument as String, null)
            Unit
        }
        23 -> {
            val viewModel = target as SpacesViewModel
            val space = argument as Space
            // State is replaced with the value StateUpdates.withSpace builds from the current
            // state and the chosen space.
            viewModel.setState(StateUpdates.withSpace(viewModel.state.value as SpacesState, space))
            Unit
        }
        24 -> {
            NotesViewModel.select(target as NotesViewModel, (argument as NoteEvent).value)
            Unit
        }
        25 -> {
            val viewModel = target as NotesViewModel
            val id = (argument as Note).id
            // The work for this note id runs in viewModelScope, so it is cancelled together with
            // the view model.
            viewModel.viewModelScope.launch(block = NoteLaunch(viewModel, id, null, 0))
            Unit
        }
        26 -> {
            val onSelect = target as Function1<Any?, Any?>
            val note = argument as Note
            val title = note.title
            // The selection carries both the title and the whole note.
            onSelect.invoke(NoteSelection(title, note))
            Unit
        }
        27 -> {
            val repository = target as NoteRepository
            val noteText = argument as y0.x0_2
            // Empty or whitespace-only input is ignored. Otherwise the trimmed text is put into a
            // map under "element" by a0.o0_2.d, tagged "noteAjout", and added through the
            // repository with a callback that holds the text state.
            val text = (noteText.value as String).trim()
            if (text.length > 0) {
                val map = LinkedHashMap<String, i8.m_2>()
                a0.o0_2.d(text, "element", map, "noteAjout")
                repository.add(i8.y_2(map), NotesCallback(noteText, 19))
            }
            Unit
        }
        28 -> {
            val query = target as y0.x0_2
            val visible = argument as y0.x0_2
            // Resets the query to empty and sets visible to false in the same call.
            query.value = ""
            visible.value = false
            Unit
        }
        else -> (target as Regex).find(argument as CharSequence)
    }
}
