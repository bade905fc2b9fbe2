/*
 * Runs one of two coroutine bodies chosen by caseIndex, and neither body suspends. Case 0 acts
 * once the transition's current state equals its target value, and either holder's b.f.i() is null
 * or the target equals last. It then passes every entry of items to the navigator and removes from
 * cacheMap each key other than the target entry's j. Case 1 acts when the page key differs from
 * the last recorded key and cacheMap and items report equal h(). It fills blocks from the page or
 * a default block, clears holder and records the key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.ui

import app.model.Block
import app.model.Page
import app.forms.NoticeBlocksKt
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class StateSyncLambda(
    val state: Any,
    val holder: Any,
    val last: Any,
    val cacheMap: Any,
    val items: y0.n2_2,
    val scope: Any,
    completion: Continuation<Any?>?,
    val caseIndex: Int,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * Makes a fresh instance with the same fields and the new completion; caseIndex 0 stays 0 and
     * any other value becomes 1.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (caseIndex) {
        0 -> StateSyncLambda(
            state = state,
            holder = holder,
            last = last,
            cacheMap = cacheMap,
            items = items,
            scope = scope,
            completion = completion as Continuation<Any?>,
            caseIndex = 0,
        )
        else -> StateSyncLambda(
            state = state,
            holder = holder,
            last = last,
            cacheMap = cacheMap,
            items = items,
            scope = scope,
            completion = completion as Continuation<Any?>,
            caseIndex = 1,
        )
    } as Continuation<Unit>

    /**
     * Runs the body at once on a new instance with a Unit result, then returns Unit.
     */
    override fun invoke(
        p1: CoroutineScope,
        p2: Continuation<Unit>,
    ): Any? {
        (create(p1, p2) as StateSyncLambda).invokeSuspend(Result.success(Unit))
        return Unit
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed incoming result is rethrown before any work is done.
        result.getOrThrow()
        when (caseIndex) {
            0 -> {
                val transition = state as s.s1_2
                val currentState = transition.a.d()
                val targetState = transition.d
                if (currentState == targetState.value &&
                    ((holder as z4.z_2).b.f.i() == null || targetState.value == last as z4.j_2)
                ) {
                    val navigator = scope as a5.i
                    // Each entry in items is passed to navigator.b().c in list order.
                    for (entry in items.value as List<*>) {
                        navigator.b().c(entry as z4.j_2)
                    }
                    // Drops every key that is not the id of the target entry.
                    val entries = cacheMap as p.c0_2
                    val metadata = entries.a
                    // Metadata is read one 64-bit word at a time, with eight slot bytes per word;
                    // lastIndex is the last word to scan, and an array shorter than two words
                    // skips the scan.
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var index = 0
                        while (true) {
                            var word = metadata[index]
                            // Words that fail this bit test are skipped without looking at their
                            // slots.
                            if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                                // A word holds 8 slots while index is below lastIndex and 7 on the
                                // last word; with lastIndex 1, word 0 scans 8 slots and word 1
                                // scans 7.
                                val slotsInWord = 8 - ((index - lastIndex).inv() ushr 31)
                                for (slot in 0 until slotsInWord) {
                                    // A slot is visited only when its low metadata byte is below
                                    // 128; the local word shifts right by 8 after each slot.
                                    if ((word and 0xffL) < 128L) {
                                        val position = (index shl 3) + slot
                                        val key = entries.b[position]
                                        val value = entries.c[position]
                                        // Keys equal to the target entry's j are kept, and every
                                        // other visited key is removed.
                                        if (key != (targetState.value as z4.j_2).j) {
                                            // Removal lowers the count e, sets the slot's metadata
                                            // byte to 254, copies the updated word to a second
                                            // index derived from capacity d, and nulls the key.
                                            // The scan reads its own copy of the word, so these
                                            // writes do not change the slots still being scanned.
                                            entries.e--
                                            val currentMetadata = entries.a
                                            val capacity = entries.d
                                            val wordIndex = position shr 3
                                            val shift = (position and 7) shl 3
                                            currentMetadata[wordIndex] =
                                                (currentMetadata[wordIndex] and (255L shl shift).inv()) or (254L shl shift)
                                            currentMetadata[(((position - 7) and capacity) + (capacity and 7)) shr 3] =
                                                currentMetadata[wordIndex]
                                            entries.b[position] = null
                                        }
                                    }
                                    word = word shr 8
                                }
                                // Fewer than eight slots means this was the last word, so the scan
                                // ends.
                                if (slotsInWord != 8) {
                                    return Unit
                                }
                            }
                            if (index == lastIndex) {
                                return Unit
                            }
                            index++
                        }
                    }
                }
                return Unit
            }
            else -> {
                val page = state as Page
                val key = page.key
                val lastKey = last as y0.x0_2
                val style: u2.o0_2 = NoticeBlocksKt.bodyStyle
                if (key != lastKey.value as String? && (cacheMap as y0.c1_2).h() == (items as y0.c1_2).h()) {
                    val blocks = scope as y0.x0_2
                    val current = page.blocks.value as List<*>
                    // An empty page gets a single default Block instead of an empty list.
                    blocks.value = if (current.isEmpty()) {
                        s0.g0_2.p(Block(28, NoticeBlocksKt.defaultContent(), "p", null))
                    } else {
                        current
                    }
                    (holder as i1.w_2).clear()
                    // The key is recorded last, so the same page is not processed again until its
                    // key changes.
                    lastKey.value = key
                }
                return Unit
            }
        }
    }
}
