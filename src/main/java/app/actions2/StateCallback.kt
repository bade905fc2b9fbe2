/*
 * One function object serves several input callbacks chosen by caseId. Case 0 stores a focus flag,
 * and case 1 applies an edited value to the owning TextInputState. Case 2 and every other caseId
 * run the event's keyboard action through the owner's actionRunner.
 */
package app.actions2

import input.EditValue
import input.KeyboardActionEvent
import text.TextRangeUtil

class StateCallback(@JvmField val owner: TextInputState, @JvmField val caseId: Int) : (Any?) -> Any? {
    override fun invoke(argument: Any?): Any? {
        when (caseId) {
            0 -> {
                val flag = argument as Boolean
                owner.focusState.setValue(flag)
                return Unit
            }
            1 -> {
                val state = owner
                val selection = state.selectionVisible
                val value = argument as EditValue
                val newText = value.styledText.text
                val current = state.currentText
                // Only a real text change resets the handle and hides the selection, or the cursor
                // when no selection is shown. The selection and composition ranges are reset to
                // zero either way before the value is forwarded.
                if (newText != current?.text) {
                    state.handleState.setValue(HandleState.None)
                    if (selection.getValue() as Boolean) {
                        selection.setValue(false)
                    } else {
                        state.cursorVisible.setValue(false)
                    }
                }
                val zero = TextRangeUtil.ZERO
                state.setSelectionRange(zero)
                state.setCompositionRange(zero)
                state.onValueChange.invoke(value)
                val handle = state.recomposeHandle
                val scopeOwner = handle.owner
                // Asks the handle's owner to recompose; nothing happens when the handle has no
                // owner.
                scopeOwner?.invalidate(handle, null)
                return Unit
            }
            2 -> {
                val event = argument as KeyboardActionEvent
                owner.actionRunner.runAction(event.action)
                return Unit
            }
        }
        // Unlike case 2, the default case returns the runner's result instead of Unit.
        val event = argument as KeyboardActionEvent
        return owner.actionRunner.runAction(event.action)
    }
}
