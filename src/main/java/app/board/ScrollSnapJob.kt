package app.board

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

suspend fun AwaitPointerEventScope.ScrollSnapJob(
    speed: Float,
    onSnap: State<(Offset, Float) -> Unit>,
    snapValue: State<Float>,
    onOffsetChanged: State<(Offset) -> Unit>,
    anchor: State<Offset>,
    onRelease: State<() -> Unit>
) {
    while (true) {
        // Waits only for a fresh press; moves and releases of pointers already down are skipped.
        val down = awaitPointerEvent(PointerEventPass.Initial).changes
            .firstOrNull { it.pressed && !it.previousPressed } ?: continue
        // Only a press that is still held when the timeout runs out starts tracking
        if (withTimeoutOrNull(420L, TaskVisibilityCollector(down, speed)) != null) continue
        onSnap.value.invoke(down.position, snapValue.value)
        // The offset reported is the pointer's position in the root: the anchor (the card's root
        // position) plus the pointer's position in the card.
        onOffsetChanged.value.invoke(anchor.value + down.position)
        while (true) {
            val event = awaitPointerEvent(PointerEventPass.Initial)
            // A missing change for the tracked pointer is handled like a release, so tracking
            // never stalls.
            val pending = event.changes.firstOrNull { it.id == down.id }
            if (pending != null && pending.pressed) {
                pending.consume()
                onOffsetChanged.value.invoke(anchor.value + pending.position)
            } else {
                // Consumes every change on release so no other handler reacts to the end of this
                // gesture.
                event.changes.forEach { it.consume() }
                onRelease.value.invoke()
                break
            }
        }
    }
}
