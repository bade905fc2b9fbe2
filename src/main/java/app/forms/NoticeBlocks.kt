/*
 * Renders a note page as an editable column of typed blocks and keeps it saved. renderBlocks holds
 * the block list, a map of live editor values, focus requesters and an edit counter. Every change
 * goes through updateBlocks, which swaps in a new list and bumps the counter; an effect keyed on
 * that counter then sends the whole list, encoded by onUpdateBlocks, to savePageContent under a
 * mutex. Typing is interpreted in onValueChange (Enter splits or ends list items, Markdown
 * prefixes from markdownShortcut retype paragraphs), and Backspace at a block's start goes to
 * onAction. Server timestamps arriving through page.maj replace local content only when no edit is
 * waiting, and a null save result opens a conflict dialog.
 */
package app.forms

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.ui.res.painterResource
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.donnees.api.ApiClient
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import si.velmelio.app.donnees.BlocNote as NotePad
import app.model.Page
import si.velmelio.app.R
import app.theme2.AppTheme.schibstedFamily as BodyFontFamily
import app.theme2.AppTheme.semiBold as TitleFontWeight
import app.theme2.AppTheme.ibmPlexMonoFamily as MonoFontFamily
import app.theme2.LocalColorPalette as LocalAppColors
import kotlin.random.Random
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Shared by paragraphs, bullets and quotes; its 26.sp line height matches the number label, so the
 * label lines up with the text beside it.
 */
val defaultTextStyle = TextStyle(fontSize = 16.sp, fontFamily = BodyFontFamily, lineHeight = 26.sp)

/**
 * Most state is remembered with page.id as key, so opening another page starts from its blocks
 * with a fresh counter, editor map and requesters; showConflict and pendingFocus have no key and
 * stay across page changes.
 */
@Composable
fun renderBlocks(
    page: Page,
    cm: PageViewModel
) {
    val colors = LocalAppColors.current
    val blocks = remember(page.id) {
        // A page without blocks still gets one empty paragraph to type in; it lives only locally
        // until the first edit makes the counter move and a save go out.
        mutableStateOf(page.blocs.ifEmpty { listOf(NotePad(id = randomId(), type = "p")) })
    }
    // Last known server timestamp of the page
    val title = remember(page.id) { mutableStateOf(page.maj) }
    // Local edit counter and the counter value that was last saved
    val str = remember(page.id) { mutableIntStateOf(0) }
    // Equal to the counter while nothing is pending; the two differ from an edit until a save of
    // it succeeds.
    val savedVersion = remember(page.id) { mutableIntStateOf(0) }
    val showConflict = remember { mutableStateOf(false) }
    // Makes savePageContent calls for this page run one after another, so each can send the
    // timestamp returned by the one before.
    val saveLock = remember(page.id) { Mutex() }
    // Live editor values (text and selection) by block id; a block without an entry falls back to
    // its stored text, so clearing the map makes every field show the list contents again.
    val textFields = remember(page.id) { mutableStateMapOf<String, TextFieldValue>() }
    // Created when a text block is first composed; the focus effect runs after that composition,
    // so a block inserted in the same change already has its requester.
    val ItemTransitionModifier = remember(page.id) { HashMap<String, FocusRequester>() }
    // Block id and cursor position to focus after the next composition
    val pendingFocus = remember { mutableStateOf<Pair<String, Int>?>(null) }

    LaunchedEffect(page.maj) {
        // A later save may have been answered before this runs: the page as the state holds it now
        // is compared, not the copy the effect was started with.
        val page = cm.repository.currentSpace.value?.pages?.firstOrNull { it.id == page.id } ?: page
        // Remote content replaces the local list only when the timestamp is new to this editor and
        // no edit is unsaved. Example: counter 5 and saved value 4 means incoming blocks are
        // ignored until save 5 succeeds; otherwise the pending edit would be wiped. Clearing the
        // editor map makes every field rebuild from the new block text.
        if (page.maj != title.value && str.intValue == savedVersion.intValue) {
            textFields.clear()
            blocks.value = page.blocs
            title.value = page.maj
        }
    }

    // Each increment of the edit counter triggers one save; several rapid edits restart this
    // effect, so only the latest list is sent. The lock makes the saves take turns, and a save that
    // went out is finished even when a newer edit restarts the effect, so each one sends the
    // timestamp left by the previous answer.
    LaunchedEffect(str.intValue) {
        // Skips the first run and any run after reload, where counter and saved value are equal.
        if (str.intValue != savedVersion.intValue) saveLock.withLock {
            // Read once the lock is held, so a save that waited behind another picks up the newest
            // count.
            val version = str.intValue
            withContext(NonCancellable) {
                // Sends the page, the full current block list and the last timestamp this editor
                // knows; a non-null result becomes the new timestamp.
                val updatedAt = cm.savePageContent(page, onUpdateBlocks(blocks), title.value)
                if (updatedAt == null) {
                    // The saved value stays behind the counter, so the timestamp effect stops
                    // applying server changes until an option in the dialog is picked.
                    showConflict.value = true
                } else {
                    title.value = updatedAt
                    // Marks the counter that was sent as saved, which lets the timestamp effect accept
                    // later server updates again.
                    savedVersion.intValue = version
                }
            }
        }
    }

    // Runs after the composition that added or changed the target block, so its field and
    // requester exist by then.
    LaunchedEffect(pendingFocus.value) {
        val (id, cursor) = pendingFocus.value ?: return@LaunchedEffect
        // Only an existing editor value gets the new caret; a block without an entry keeps the
        // fallback field built from its text, with the caret at 0.
        textFields[id]?.let { textFields[id] = it.copy(selection = TextRange(cursor)) }
        ItemTransitionModifier[id]?.requestFocus()
        // Reset so that asking again for the same block and offset changes the key and reruns the
        // effect.
        pendingFocus.value = null
    }

    Column(Modifier.fillMaxWidth().padding(bottom = 40.dp)) {
        // Running number for consecutive "num" blocks; any other type resets it, so numbered items
        // after a heading or paragraph start again at 1.
        var numbering = 0
        blocks.value.forEachIndexed { index, block ->
            val type = block.type
            if (type == "num") {
                numbering++
            } else {
                numbering = 0
            }
            if (type == "separateur") {
                // A separator is a thin line inside a tap area; tapping inserts an empty paragraph
                // right after it and focuses it.
                Box(
                    Modifier.fillMaxWidth()
                        .clickable {
                            val newBlock = NotePad(id = randomId(), type = "p")
                            val list = ArrayList(blocks.value)
                            list.add(index + 1, newBlock)
                            textFields[newBlock.id] = TextFieldValue(newBlock.texte)
                            updateBlocks(blocks, str, list)
                            pendingFocus.value = newBlock.id to 0
                        }
                        .padding(vertical = 14.dp)
                ) {
                    Spacer(Modifier.fillMaxWidth().height(1.dp).background(colors.line))
                }
            } else if (type == "image") {
                // The image block shows only once rememberImageBitmap returns a bitmap and takes
                // no space before that.
                val bitmap = rememberImageBitmap(block.fichier, null)
                if (bitmap != null) {
                    Image(
                        bitmap = bitmap,
                        contentDescription = block.texte,
                        modifier = Modifier.fillMaxWidth()
                            .padding(vertical = 6.dp)
                            .clip(RoundedCornerShape(10.dp)),
                        contentScale = ContentScale.FillWidth
                    )
                }
            } else {
                val focusRequester = ItemTransitionModifier.getOrPut(block.id) { FocusRequester() }
                // The live editor value wins; the stored text is used after a clear or for a block
                // not yet edited.
                val value = textFields[block.id] ?: TextFieldValue(block.texte)
                Row(
                    Modifier.fillMaxWidth()
                        .height(IntrinsicSize.Min)
                        .padding(
                            top = if (type != "h1" && type != "h2") {
                                // Top gap by type: h1 and h2 get 14.dp, h3 10.dp, every other type
                                // none.
                                if (type == "h3") 10.dp else 0.dp
                            } else {
                                14.dp
                            }
                        )
                        .then(
                            if (type == "code") {
                                Modifier.cardSurface(RoundedCornerShape(10.dp), false)
                                    .padding(horizontal = 12.dp, vertical = 8.dp)
                            } else {
                                Modifier
                            }
                        ),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // Leading mark by type: a quote bar, the running number, a checkbox or a
                    // bullet; other types have none.
                    when (type) {
                        "citation" -> Spacer(
                            Modifier.width(3.dp)
                                .fillMaxHeight()
                                .clip(RoundedCornerShape(2.dp))
                                .background(colors.line)
                        )
                        "num" -> Text(
                            "$numbering.",
                            Modifier.widthIn(min = 26.dp),
                            color = colors.textSecondary,
                            style = TextStyle(fontSize = 13.sp, fontFamily = MonoFontFamily, lineHeight = 26.sp)
                        )
                        "case" -> Box(
                            Modifier.padding(top = 4.dp).clickable {
                                // Toggling flips only this block's fait and counts as an edit, so
                                // it is saved the same way typing is.
                                updateBlocks(
                                    blocks,
                                    str,
                                    blocks.value.mapIndexedTo(ArrayList()) { i, item ->
                                        if (i == index) item.copy(fait = !item.fait) else item
                                    }
                                )
                            }
                        ) {
                            NoteCheckbox(block.fait, null)
                        }
                        "liste" -> Text(
                            "\u2022",
                            Modifier.widthIn(min = 26.dp).padding(start = 10.dp),
                            color = colors.text,
                            style = defaultTextStyle
                        )
                    }
                    Box(Modifier.weight(1f)) {
                        val baseStyle = when (type) {
                            "h1" -> TextStyle(
                                fontSize = 22.sp,
                                fontWeight = TitleFontWeight,
                                fontFamily = BodyFontFamily,
                                letterSpacing = (-0.22).sp,
                                lineHeight = 28.sp
                            )
                            "h2" -> TextStyle(
                                fontSize = 18.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = BodyFontFamily,
                                lineHeight = 24.3.sp
                            )
                            "h3" -> TextStyle(
                                fontSize = 15.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = BodyFontFamily,
                                lineHeight = 21.sp
                            )
                            "code" -> TextStyle(fontSize = 13.sp, fontFamily = MonoFontFamily, lineHeight = 19.sp)
                            "citation" -> defaultTextStyle.copy(fontStyle = FontStyle.Italic)
                            else -> defaultTextStyle
                        }
                        // Checked items are dimmed and struck through; quotes are dimmed as well.
                        val isChecked = type == "case" && block.fait
                        val style = baseStyle.copy(
                            color = if (isChecked || type == "citation") colors.textSecondary else colors.text,
                            textDecoration = if (isChecked) TextDecoration.LineThrough else null
                        )
                        // Hint shown while the note holds a single empty block
                        if (value.text.isEmpty() && blocks.value.size == 1) {
                            // "num" and "liste" share the list hint.
                            val hint = when (type) {
                                "citation" -> R.string.nt_indice_citation
                                "h1" -> R.string.nt_indice_h1
                                "h2" -> R.string.nt_indice_h2
                                "h3" -> R.string.nt_indice_h3
                                "num" -> R.string.nt_indice_liste
                                "case" -> R.string.nt_indice_case
                                "code" -> R.string.nt_indice_code
                                "liste" -> R.string.nt_indice_liste
                                else -> R.string.nt_indice_p
                            }
                            // Drawn in the same Box before the field, so it shows through while
                            // the field is empty.
                            Text(stringResource(hint), style = style.copy(color = colors.placeholder))
                        }
                        // onValueChange picks the first matching case: Enter on an empty list
                        // item, a Markdown prefix in a paragraph, a line break, or plain typing.
                        // Code blocks never split because their break index is forced to -1, and
                        // shortcuts are tried only in paragraphs whose new text has no newline.
                        BasicTextField(
                            value = value,
                            onValueChange = { newValue ->
                                val breakAt = if (type == "code") -1 else newValue.text.indexOf('\n')
                                val shortcut = if (type == "p" && breakAt < 0) markdownShortcut(newValue.text) else null
                                if (breakAt == 0 && block.texte.isEmpty() && type in continuedTypes) {
                                    // Enter on an empty list item turns it back into a paragraph
                                    textFields[block.id] = TextFieldValue("")
                                    // block.texte is the stored text from before this keystroke,
                                    // so only an item that was already empty is reset.
                                    updateBlocks(blocks, str, blocks.value.mapTo(ArrayList()) {
                                        if (it.id == block.id) it.copy(type = "p", texte = "", fait = false) else it
                                    })
                                } else if (shortcut != null) {
                                    // A Markdown prefix typed in a paragraph changes its type
                                    val (newType, newText, fait) = shortcut
                                    // Caret goes to the end of what remains: typing "# Title"
                                    // turns the paragraph into h1 with text "Title", and "---"
                                    // turns it into a separator.
                                    textFields[block.id] = TextFieldValue(newText, TextRange(newText.length))
                                    updateBlocks(blocks, str, blocks.value.mapTo(ArrayList()) {
                                        if (it.id == block.id) it.copy(type = newType, texte = newText, fait = fait) else it
                                    })
                                } else if (breakAt >= 0) {
                                    // A line break splits the block in two
                                    val head = newValue.text.substring(0, breakAt)
                                    // Text after the first newline moves to a new block with any
                                    // further newlines dropped, so "ab\ncd\nef" split at 2 leaves
                                    // "ab" and creates "cdef". List types carry on into the new
                                    // block; any other type starts a paragraph.
                                    val newBlock = NotePad(
                                        id = randomId(),
                                        type = if (type in continuedTypes) type else "p",
                                        texte = newValue.text.substring(breakAt + 1).replace("\n", "")
                                    )
                                    textFields[block.id] = TextFieldValue(head, TextRange(head.length))
                                    val list = blocks.value.mapTo(ArrayList()) {
                                        if (it.id == block.id) it.copy(texte = head) else it
                                    }
                                    // The insert position is found by id in the new list instead
                                    // of using the index captured during composition.
                                    list.add(list.indexOfFirst { it.id == block.id } + 1, newBlock)
                                    updateBlocks(blocks, str, list)
                                    pendingFocus.value = newBlock.id to 0
                                } else {
                                    textFields[block.id] = newValue
                                    // A change that only moves the selection updates the editor
                                    // value but is not an edit, so it triggers no save.
                                    if (newValue.text != block.texte) {
                                        updateBlocks(
                                            blocks,
                                            str,
                                            blocks.value.mapTo(ArrayList()) {
                                                if (it.id == block.id) it.copy(texte = newValue.text) else it
                                            }
                                        )
                                    }
                                }
                            },
                            modifier = Modifier.fillMaxWidth()
                                .padding(horizontal = 2.dp, vertical = 3.dp)
                                .focusRequester(focusRequester)
                                .onKeyEvent { event ->
                                    // Backspace at the start of a block merges it into the previous one
                                    if (event.type == KeyEventType.KeyDown &&
                                        event.key == Key.Backspace &&
                                        value.selection.collapsed &&
                                        value.selection.start == 0
                                    ) {
                                        // Found by value in the current list; when it is not
                                        // there, the event is not consumed and the field handles
                                        // the key.
                                        val position = blocks.value.indexOf(block)
                                        // True consumes the key, so the field does not also delete
                                        // a character.
                                        position >= 0 && onAction(textFields, blocks, str, pendingFocus, position, block)
                                    } else {
                                        false
                                    }
                                },
                            textStyle = style,
                            cursorBrush = SolidColor(colors.accent)
                        )
                    }
                }
            }
        }
        // Tap area below the last block: a trailing empty paragraph is reused, otherwise a new one
        // is appended, and that block gets focus.
        Spacer(
            Modifier.fillMaxWidth().height(80.dp).clickable {
                val last = blocks.value.lastOrNull()
                if (last != null && last.type == "p" && last.texte.isEmpty()) {
                    pendingFocus.value = last.id to 0
                } else {
                    val newBlock = NotePad(id = randomId(), type = "p")
                    val list = ArrayList(blocks.value)
                    list.add(newBlock)
                    updateBlocks(blocks, str, list)
                    pendingFocus.value = newBlock.id to 0
                }
            }
        )
    }

    if (showConflict.value) {
        // Discards local edits by showing the blocks and timestamp of the page as passed in.
        // Setting the saved value equal to the counter means the save effect does not fire and the
        // timestamp effect accepts server changes again.
        val reload = {
            textFields.clear()
            blocks.value = page.blocs
            title.value = page.maj
            savedVersion.intValue = str.intValue
            showConflict.value = false
        }
        NoteDialog(
            stringResource(R.string.nt_conflit_titre),
            reload,
            {
                // Overwrite adopts the page's timestamp and bumps the counter, so the save effect
                // resends the local list with that timestamp.
                ConflictChoices(
                    onReload = reload,
                    onOverwrite = {
                        title.value = page.maj
                        showConflict.value = false
                        str.intValue = str.intValue + 1
                    }
                )
            },
            {
                Icon(painterResource(R.drawable.ic_alerte), contentDescription = null, tint = colors.accent)
            }
        )
    }
}

/**
 * Single path for every structural or text change: the new list is shown at once, and the counter
 * increment starts one save through the effect keyed on it.
 */
fun updateBlocks(blocks: MutableState<List<NotePad>>, str: MutableIntState, list: ArrayList<NotePad>) {
    blocks.value = list
    str.intValue = str.intValue + 1
}

/**
 * Encodes the list as it stands when the save runs, not when the edit was made, with
 * ApiClient.json, under the key "blocs".
 */
fun onUpdateBlocks(blocks: MutableState<List<NotePad>>): JsonObject {
    return buildJsonObject {
        put(
            "blocs",
            JsonArray(blocks.value.map { ApiClient.json.encodeToJsonElement(NotePad.serializer(), it) })
        )
    }
}

/**
 * Handles Backspace with the caret at 0 and returns whether the key was consumed. The first block
 * only drops its type; a separator before the block is removed; an image before it stops the key;
 * any other previous block absorbs this block's text.
 */
fun onAction(
    textFields: SnapshotStateMap<String, TextFieldValue>,
    blocks: MutableState<List<NotePad>>,
    str: MutableIntState,
    pendingFocus: MutableState<Pair<String, Int>?>,
    index: Int,
    block: NotePad
): Boolean {
    if (index == 0) {
        // The first block is turned back into a paragraph
        if (block.type != "p") {
            val list = blocks.value.mapIndexedTo(ArrayList()) { i, item ->
                if (i == index) item.copy(type = "p") else item
            }
            updateBlocks(blocks, str, list)
            return true
        }
        // A paragraph at the top has nothing to merge into, so the key goes back to the field.
        return false
    }
    val previousIndex = index - 1
    val previous = blocks.value[previousIndex]
    // An image before the block is left in place and the key falls through.
    if (previous.type == "image") return false
    // Only the separator goes; the current block keeps its text and focus does not move.
    if (previous.type == "separateur") {
        val list = ArrayList<NotePad>()
        blocks.value.forEachIndexed { i, item ->
            if (i != previousIndex) {
                list.add(item)
            }
        }
        updateBlocks(blocks, str, list)
        return true
    }
    // Caret lands at the join: previous "ab" and current "cd" give "abcd" with the caret at 2.
    val length = previous.texte.length
    val merged = previous.texte + block.texte
    textFields[previous.id] = TextFieldValue(merged, TextRange(length, length))
    // The merged-away block's editor value is dropped; the previous block's value was set first so
    // its field shows the merged text with the caret at the join.
    textFields.remove(block.id)
    val list = ArrayList(blocks.value)
    list[previousIndex] = previous.copy(texte = merged)
    // Removing after the replace keeps previousIndex valid, since it lies below index.
    list.removeAt(index)
    updateBlocks(blocks, str, list)
    pendingFocus.value = previous.id to length
    return true
}

fun randomId(): String {
    // Ten characters drawn from lowercase letters and digits; nothing here checks them against ids
    // already in the list.
    return (1..10).map { "abcdefghijklmnopqrstuvwxyz0123456789".random(Random.Default) }.joinToString("")
}

/** Block types that Enter continues (a new item of the same list). */
val continuedTypes = setOf("liste", "num", "case")

/**
 * The Markdown prefix typed at the start of a paragraph: its block type, the text after it and
 * whether a checkbox starts checked; `---` alone makes a separator.
 */
fun markdownShortcut(text: String): Triple<String, String, Boolean>? {
    // Three or more dashes alone, ignoring surrounding spaces, make a separator: "----" counts,
    // "-- -" does not.
    if (Regex("^-{3,}$").matches(text.trim())) return Triple("separateur", "", false)
    // A marker needs whitespace after it, and the text after it may span lines; "[ ]", "[]" and
    // "[x]" are checkbox markers. Failing that, a leading ``` with anything after it matches, so
    // "```kotlin" gives a code block with text "kotlin".
    val match = Regex("^(###|##|#|-|\\*|1\\.|\\[\\s?]|\\[x]|>|```)\\s(.*)$", RegexOption.DOT_MATCHES_ALL).find(text)
        ?: Regex("^(```)(.*)$", RegexOption.DOT_MATCHES_ALL).find(text) ?: return null
    val marker = match.groupValues[1]
    // Markers missing from the map, which are the three checkbox forms, fall through to "case".
    val type = mapOf("#" to "h1", "##" to "h2", "###" to "h3", "-" to "liste", "*" to "liste", "1." to "num", ">" to "citation", "```" to "code")[marker] ?: "case"
    // Only "[x]" starts a checkbox checked.
    return Triple(type, match.groupValues[2], marker == "[x]")
}

// The names other files call these by.
fun setBlocks(blocks: MutableState<List<NotePad>>, str: MutableIntState, list: ArrayList<NotePad>) = updateBlocks(blocks, str, list)
fun newId(): String = randomId()
val bodyStyle: TextStyle get() = defaultTextStyle
