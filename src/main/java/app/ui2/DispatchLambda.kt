/*
 * Groups eight single-argument callbacks behind one UnaryCallback, chosen by kind: restoring back
 * stack entries, registering a result launcher, drawing a text cursor, filling an input session
 * config, saving a colour or a due date, editing a list of blocks, and pulling drag deltas into a
 * scroll. An instance gets its five untyped slots either from the general constructor with an
 * explicit kind or from the drag constructor, which fixes kind 7. invoke casts the slots back to
 * the types its branch expects, so a slot of the wrong type fails with ClassCastException. Kinds 0
 * and 2 to 6 return Unit, kind 1 returns a disposal action, and the drag branch returns whether an
 * event was read.
 */
package app.ui2

import android.graphics.Paint
import android.os.Bundle

import actions.ElementUpdates
import actions.ResultContract

import channels.EventChannel

import command.EditCommandHandler

import data.Repositories

import editor.Block
import app.model.Goal
import app.model.Page
import app.model.ReportUtils
import app.model.Shortcut
import editor.Workspace

import fieldnode.CursorAnimation
import fieldnode.InputAdapter
import fieldnode.InputSessionConfig

import function.UnaryCallback

import geometry.Bounds

import gesture.DragEventQueue

import graphics.PaintSource
import graphics.Paints

import input.FieldValue
import input.ImeSettings
import input.OffsetTranslator

import json.JsonMaps
import json.JsonRecord
import json.JsonValue

import kotlin.jvm.internal.Ref
import kotlin.math.floor
import kotlin.math.round

import launcher.DisposeAction
import launcher.LauncherHolder
import launcher.ResultCallback

import node.ChampClickLambda
import node.NodeLocals

import app.agenda2.Locals
import platform.ViewSettings

import ranges.TextRanges

import result.ResultRegistry

import route.BackStackEntry

import scroll.DeltaChecks
import scroll.DragDelta
import scroll.ScrollDelta

import snapshot.ValueMap

import state.LayoutSpec
import state.MutableState2

import store.ElementRepository
import app.forms.NoticeBlocksKt

import textfield.CursorDefaults
import textfield.TextLayoutHolder

/** Several single-argument callbacks sharing one class; [kind] selects which one runs. */
class DispatchLambda : UnaryCallback {
    /**
     * Chooses the branch in invoke; any value outside 0 to 6 runs the drag branch.
     */
    @JvmField val kind: Int
    /**
     * The five slots mean different things per kind; the drag constructor puts its flag ref in
     * first, while the other branches read first as their leading argument.
     */
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?
    @JvmField val fifth: Any?
    @JvmField val first: Any?

    constructor(
        queue: DragEventQueue,
        accumulated: Ref.ObjectRef<*>,
        consumed: Ref.FloatRef,
        scrollDelta: ScrollDelta,
        notFullyConsumed: Ref.BooleanRef
    ) {
        // Kind 7 has no case of its own and is served by the else branch of invoke.
        kind = 7
        second = queue
        third = accumulated
        fourth = consumed
        fifth = scrollDelta
        first = notFullyConsumed
    }

    /**
     * The casts to List<Block> and Ref.ObjectRef<DragDelta> are unchecked, so a wrong element type
     * shows up only when an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val insertedPlaceholder = first as Ref.BooleanRef
                val backStack = second as ArrayList<*>
                val lastFromIndex = third as Ref.IntRef
                val controller = fourth as NavigationController
                val args = fifth as Bundle
                val entry = arg as BackStackEntry
                // The flag is set whether or not the entry is found in the list.
                insertedPlaceholder.element = true
                // Entries are restored in runs: with backStack [A, B, C, D, E] and lastFromIndex
                // 0, entry C at index 2 yields subList(0, 3) = A, B, C and moves lastFromIndex to
                // 3; a later call for E yields D, E.
                val index = backStack.indexOf(entry)
                val restoredEntries: List<*>
                if (index != -1) {
                    val end = index + 1
                    // subList returns a view over backStack rather than a copy.
                    restoredEntries = backStack.subList(lastFromIndex.element, end)
                    lastFromIndex.element = end
                } else {
                    // An entry that is not in the list restores nothing and leaves lastFromIndex
                    // where it was.
                    restoredEntries = emptyList<Any>()
                }
                controller.addToBackStack(entry.destination, args, entry, restoredEntries)
                return Unit
            }
            1 -> {
                val holder = first as LauncherHolder
                val registry = second as ResultRegistry
                val key = third as String
                val contract = fourth as ResultContract
                val currentOnResult = fifth as MutableState2
                // The callback is built over the state holder rather than its current value, and
                // the new launcher replaces any earlier one kept in the holder.
                holder.launcher = registry.register(key, contract, ResultCallback(currentOnResult))
                // The caller gets a disposal action built over the same holder.
                return DisposeAction(0, holder)
            }
            2 -> {
                val cursorAnimation = first as CursorAnimation
                val offsetTranslator = second as OffsetTranslator
                val value = third as FieldValue
                val layoutHolder = fourth as TextLayoutHolder
                val brush = fifth as PaintSource
                val drawScope = arg as ChampClickLambda
                // The field content is drawn first so the cursor line is painted over it.
                drawScope.drawContent()
                val drawContext = drawScope.drawContext
                val alpha = cursorAnimation.animatable.value()
                // At zero alpha, the hidden phase of the cursor animation, nothing else is drawn.
                if (alpha != 0.0f) {
                    val selection = value.selection
                    // The upper 32 bits of the packed selection give the cursor offset, which is
                    // mapped into the displayed text before the layout is asked for its rectangle.
                    val transformed = offsetTranslator.toTransformed((selection shr 32).toInt())
                    val layoutResult = layoutHolder.layoutResult()
                    val cursorRect: Bounds
                    if (layoutResult != null) {
                        cursorRect = layoutResult.result.cursorRect(transformed)
                    } else {
                        // Without a layout the cursor rectangle is empty at the origin, so the
                        // line is clamped to the left edge and has zero height.
                        cursorRect = Bounds(0.0f, 0.0f, 0.0f, 0.0f)
                    }
                    // The width in pixels is floored and kept at least 1: 2.6 becomes 2, and 0.4
                    // becomes 1.
                    var strokeWidth = floor(drawScope.toPx(CursorDefaults.width))
                    if (strokeWidth < 1.0f) {
                        strokeWidth = 1.0f
                    }
                    val left = cursorRect.left
                    val halfWidth = strokeWidth / 2
                    // Keep the cursor line inside the drawing area
                    var x = left + halfWidth
                    // The upper 32 bits of the packed size hold the width as raw float bits; x is
                    // capped so the stroke ends at the right edge, for example width 100 and
                    // stroke 2 cap x at 99.
                    val maxX = Float.fromBits((drawContext.size() shr 32).toInt()) - halfWidth
                    if (x > maxX) {
                        x = maxX
                    }
                    // The lower bound keeps the stroke from crossing the left edge: x below
                    // halfWidth is raised to halfWidth.
                    var centerX = halfWidth
                    if (!(x < halfWidth)) {
                        centerX = x
                    }
                    // Odd widths are centred on a half pixel so the line stays sharp
                    val lineX: Float
                    // With a 1 pixel stroke a centre of 10.3 becomes 10.5; with a 2 pixel stroke
                    // it rounds to 10.
                    if (strokeWidth.toInt() % 2 == 1) {
                        lineX = floor(centerX) + 0.5f
                    } else {
                        lineX = round(centerX)
                    }
                    val top = cursorRect.top
                    // Each point packs x into the high 32 bits and y into the low 32 bits as raw
                    // float bits, giving a vertical line from top to bottom of the cursor
                    // rectangle.
                    val start = (lineX.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL)
                    val bottom = cursorRect.bottom
                    val end = (lineX.toRawBits().toLong() shl 32) or (bottom.toRawBits().toLong() and 0xffffffffL)
                    val canvas = drawContext.canvasHolder.canvas
                    // The stroke paint is created once and cached on the draw context, so later
                    // frames reuse it.
                    var paint = drawContext.strokePaint
                    if (paint == null) {
                        paint = Paints.newPaint()
                        paint.setStyleMode(1)
                        drawContext.strokePaint = paint
                    }
                    val nativePaint = paint.nativePaint as Paint
                    // The brush receives the animated alpha and the draw size before the stroke
                    // properties are reset.
                    brush.applyTo(alpha, drawContext.size(), paint)
                    // Each property is written only when it differs from what the cached paint
                    // already has, so a paint left unchanged gets no writes.
                    if (paint.shader != null) {
                        paint.setShader(null)
                    }
                    if (paint.blendMode != 3) {
                        paint.setBlendMode(3)
                    }
                    if (nativePaint.strokeWidth != strokeWidth) {
                        paint.setStrokeWidth(strokeWidth)
                    }
                    if (nativePaint.strokeMiter != 4.0f) {
                        nativePaint.strokeMiter = 4.0f
                    }
                    if (paint.strokeCap() != 0) {
                        paint.setStrokeCap(0)
                    }
                    if (paint.strokeJoin() != 0) {
                        paint.setStrokeJoin(0)
                    }
                    if (paint.pathEffect != null) {
                        paint.setPathEffect(null)
                    }
                    if (!nativePaint.isFilterBitmap) {
                        paint.setFilterQuality(1)
                    }
                    canvas.drawLine(start, end, paint)
                }
                return Unit
            }
            3 -> {
                val value = first as FieldValue
                val adapter = second as InputAdapter
                val imeSettings = third as ImeSettings
                val onEditCommands = fourth as EditCommandHandler
                val onImeAction = fifth as UnaryCallback
                val config = arg as InputSessionConfig
                // With no node attached, field state, selection manager and view configuration are
                // all left null.
                val node = adapter.node
                config.value = value
                config.imeOptions = imeSettings
                config.onEditCommands = onEditCommands
                config.onImeAction = onImeAction
                config.fieldState = node?.fieldState
                config.selectionManager = node?.selectionManager
                config.viewConfig =
                    if (node != null) NodeLocals.currentValueOf(node, Locals.viewConfiguration) as ViewSettings else null
                return Unit
            }
            4 -> {
                val colorState = first as MutableState2
                val workspace = second as Workspace
                val repositories = third as Repositories
                val page = fourth as Page
                val tag = fifth as String
                val color = arg as String
                // The state shows the colour upper-cased, but the record below is built from the
                // string exactly as received.
                colorState.value = color.uppercase()
                val attributes = LinkedHashMap<String, JsonValue>()
                JsonMaps.putString(color, "element", attributes, "couleur")
                // Only the colour entry is sent, as a one-entry record for the page and tag
                // captured at construction.
                ElementUpdates.update(workspace, repositories, page, tag, JsonRecord(attributes))
                return Unit
            }
            5 -> {
                val dueDateState = first as MutableState2
                val goal = second as Goal?
                val repositories = third as Repositories
                val page = fourth as Page
                val tag = fifth as String
                val dueDate = arg as String
                // The state is updated first, whether or not the change can be saved.
                dueDateState.value = dueDate
                val attributes = LinkedHashMap<String, JsonValue>()
                JsonMaps.putString(dueDate, "element", attributes, "echeance")
                val record = JsonRecord(attributes)
                // Without a goal the date stays only in local state and is not written to the
                // repository.
                if (goal != null) {
                    (repositories.elements as ElementRepository).updateElement(page.id, goal.id, record, tag)
                }
                return Unit
            }
            6 -> {
                var block = first as Block
                val blockId = block.id
                val blocksState = second as MutableState2
                val fieldValues = third as ValueMap
                val layoutSpec = fourth as LayoutSpec
                val focusState = fifth as MutableState2
                val newValue = arg as FieldValue
                // The block is looked up by id in the current list; if it is gone, index falls
                // back to 0 so the edit lands on the first block.
                var index = (blocksState.value as List<Block>).indexOfFirst { it.id == blockId }
                if (index < 0) {
                    index = 0
                }
                // The captured block may be stale, so the version in the current list is used when
                // present.
                val current = (blocksState.value as List<Block>).firstOrNull { it.id == blockId }
                if (current != null) {
                    block = current
                }
                val cursorStart = 0
                val text = newValue.annotatedText.text
                val type = block.type
                val id = block.id
                // Code blocks keep their line breaks; in any other type a newline in the text
                // starts a split.
                if (type != "code" && text.contains('\n')) {
                    // A line break splits the block in two
                    val split = text.indexOf('\n')
                    val before = text.substring(0, split)
                    val after = text.substring(split + 1).replace("\n", "")
                    val continuedTypes = ReportUtils.continuedTypes
                    // Pressing Enter on an empty block of a continued type turns that block into
                    // an empty paragraph instead of adding one.
                    if (continuedTypes.contains(type) && before.length == 0 && after.length == 0) {
                        // Enter on an empty list item turns it back into a paragraph
                        fieldValues.put(id, FieldValue(6, 0L, ""))
                        val updated = (blocksState.value as List<Block>).mapIndexed { position, item ->
                            if (position == index) Block.copyWith(item, "p", "", false, 17) else item
                        }
                        NoticeBlocksKt.setBlocks(blocksState, layoutSpec, updated)
                    } else {
                        val newId = NoticeBlocksKt.newId()
                        // The new block keeps the type for continued types and otherwise becomes a
                        // paragraph.
                        val nextBlock = Block(24, newId, if (!continuedTypes.contains(type)) "p" else type, after)
                        val length = before.length
                        // The caret goes to the end of the first half, pack(3, 3) for "abc", and
                        // to the start of the second half.
                        fieldValues.put(id, FieldValue(4, TextRanges.pack(length, length), before))
                        fieldValues.put(newId, FieldValue(4, TextRanges.pack(0, 0), after))
                        val updated = (blocksState.value as List<Block>).toMutableList()
                        updated[index] = Block.copyWith(block, null, before, false, 27)
                        // The new block is inserted right after the split one.
                        index++
                        updated.add(index, nextBlock)
                        NoticeBlocksKt.setBlocks(blocksState, layoutSpec, updated)
                        // Focus moves to the new block with the caret at offset 0.
                        focusState.value = Pair(newId, cursorStart)
                    }
                } else {
                    // Markdown-like prefixes typed in a paragraph change its type
                    val shortcut: Shortcut?
                    if (type == "p") {
                        // Surrounding spaces are trimmed before the rule check, so " --- " and
                        // "-----" both become separators.
                        val trimmed = text.trim()
                        if (Regex("^-{3,}$").matches(trimmed)) {
                            shortcut = Shortcut("separateur", "", false)
                        } else {
                            // A marker followed by whitespace takes the rest as the text: "##
                            // Title" gives marker "##" and text "Title"; "[ ] item" and "[x] item"
                            // match too.
                            var match = Regex(
                                "^(###|##|#|-|\\*|1\\.|\\[\\s?]|\\[x]|>|```)\\s(.*)$",
                                RegexOption.DOT_MATCHES_ALL
                            ).find(text)
                            if (match == null) {
                                // Backticks with no following space are also a code marker:
                                // "```kotlin" gives code with text "kotlin".
                                match = Regex("^(```)(.*)$", RegexOption.DOT_MATCHES_ALL).find(text)
                            }
                            if (match == null) {
                                shortcut = null
                            } else {
                                val marker = match.groupValues[1]
                                val markerTypes = mapOf(
                                    "#" to "h1",
                                    "##" to "h2",
                                    "###" to "h3",
                                    "-" to "liste",
                                    "*" to "liste",
                                    "1." to "num",
                                    ">" to "citation",
                                    "```" to "code"
                                )
                                val markerType = markerTypes[marker]
                                // Markers missing from the map, the two checkbox forms, become
                                // "case", and only "[x]" sets the checked flag.
                                val newType = markerType ?: "case"
                                shortcut = Shortcut(newType, match.groupValues[2], marker == "[x]")
                            }
                        }
                    } else {
                        shortcut = null
                    }
                    if (shortcut != null) {
                        val newType = shortcut.type
                        val newText = shortcut.text
                        val length = newText.length
                        // The marker is removed from the field text and the caret is placed at the
                        // end of what remains.
                        fieldValues.put(id, FieldValue(4, TextRanges.pack(length, length), newText))
                        val updated = (blocksState.value as List<Block>).mapIndexed { position, item ->
                            if (position == index) Block.copyWith(item, newType, newText, shortcut.checked, 17) else item
                        }
                        NoticeBlocksKt.setBlocks(blocksState, layoutSpec, updated)
                        // The separator block keeps an empty text, and a new paragraph is inserted
                        // after it.
                        if (newType == "separateur") {
                            // A separator is followed by a fresh paragraph that takes the focus
                            val newId = NoticeBlocksKt.newId()
                            val nextBlock = Block(28, newId, "p", null)
                            val withNext = (blocksState.value as List<Block>).toMutableList()
                            index++
                            withNext.add(index, nextBlock)
                            NoticeBlocksKt.setBlocks(blocksState, layoutSpec, withNext)
                            // Focus moves into the new paragraph at offset 0.
                            focusState.value = Pair(newId, cursorStart)
                        }
                    } else {
                        // Plain edits store the full field value, selection included.
                        fieldValues.put(id, newValue)
                        // The block list is rebuilt only when the text changed, so moving the
                        // caret or changing the selection does not touch it.
                        if (text != block.text) {
                            val updated = (blocksState.value as List<Block>).mapIndexed { position, item ->
                                if (position == index) Block.copyWith(item, null, text, false, 27) else item
                            }
                            NoticeBlocksKt.setBlocks(blocksState, layoutSpec, updated)
                        }
                    }
                }
                return Unit
            }
            else -> {
                val queue = second as DragEventQueue
                val accumulated = third as Ref.ObjectRef<DragDelta>
                val consumed = fourth as Ref.FloatRef
                val scrollDelta = fifth as ScrollDelta
                val notFullyConsumed = first as Ref.BooleanRef
                val target = arg as Float
                // One pending delta is taken per call; when none is waiting, nothing is changed.
                val delta = DragEventQueue.poll(queue.events as EventChannel)
                if (delta != null) {
                    queue.consume(delta)
                    // Deltas add up in accumulated, and the total offset, not the single delta, is
                    // passed to consumeScroll.
                    val total = accumulated.element.plus(delta)
                    accumulated.element = total
                    consumed.element = scrollDelta.consumeScroll(scrollDelta.toAxisValue(total.offset))
                    // The flag is the negation of DeltaChecks.isZero applied to the amount
                    // consumed minus the target passed in.
                    notFullyConsumed.element = !DeltaChecks.isZero(consumed.element - target)
                }
                // The result tells the caller whether an event was read, so it can keep calling
                // while this returns true.
                return delta != null
            }
        }
    }

    /**
     * General constructor: kind is passed in and each slot is stored as given, in parameter order.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }
}
