/*
 * Dispatches on case to unrelated single-argument handlers: key handlers for back, d-pad and
 * overlay keys, a factory for ViewPreferencesModel, node id assignment, list item lookups and
 * removal of a waiter. owner and source are cast differently in each case, so they must match what
 * the case expects or a ClassCastException follows. Key handlers return true to consume an event
 * and false to let it pass. Any case that does not return explicitly ends in false.
 */
package app.actions2

import android.content.Context
import android.content.SharedPreferences
import android.view.InputDevice
import android.view.KeyEvent
import common.ValueSlot
import coroutines.PendingTask
import focus.FocusHandle
import focus.FocusHandleImpl
import keys.KeyEvents
import keys.KeyInput
import lists.IndexedItemLambda
import nodes.IdentifiedNode
import nodes.NodeIds
import nodes.NodeSpec
import overlays.OverlayState
import platform.KeyboardControlImpl
import runtime.MutableValue
import settings.ViewPreferencesModel
import storage.Repository
import views.ItemLambda
import waiting.WaiterList

class KeyHandlerFunction(val case: Int, val owner:Any?, val source: Any?): (Any?) -> Any?
{

	override fun invoke(p0: Any?) : Any?
	{
		when(case)
		{
			0 ->
			{
				val keyEvent = (p0 as KeyInput).nativeEvent

				// Back only clears the slot while in selection mode; in any other mode, or for any
				// other key, the event is left unconsumed.
				if ((this.owner as TextInputState).handleMode() != HandleMode.Selection) return false

				if (keyEvent.keyCode != KeyEvent.KEYCODE_BACK) return false

				// Only events whose KeyEvents.type is 1 clear the slot and consume the event;
				// other types fall through to false.
				if (KeyEvents.type(keyEvent) == 1)
				{
					(source as ValueSlot).set(null)
					return true
				}
			}
			1 ->
			{
				val keyEvent= (p0 as KeyInput).nativeEvent
				val focus = source as FocusHandle

				val device = keyEvent.device
				// Events from devices without d-pad support fall through to false.
				if (device != null && device.supportsSource(InputDevice.SOURCE_DPAD))
				{
					// Only key-down events from a physical d-pad that is not a keyboard move the focus
					if (!device.isVirtual && KeyEvents.type(keyEvent) == 2 && keyEvent.getSource() != 257)
					{
						return when
						{
							// Each direction is passed to FocusHandleImpl.move with its own code,
							// and move's result is returned.
							TextFieldFunctions.isKey(KeyEvent.KEYCODE_DPAD_UP,keyEvent)->(focus as FocusHandleImpl).move(5)
							TextFieldFunctions.isKey(KeyEvent.KEYCODE_DPAD_DOWN,keyEvent)-> (focus as FocusHandleImpl).move(6)
							TextFieldFunctions.isKey(KeyEvent.KEYCODE_DPAD_LEFT,keyEvent) -> (focus as FocusHandleImpl).move(3)
							TextFieldFunctions.isKey(KeyEvent.KEYCODE_DPAD_RIGHT,keyEvent) -> (focus as FocusHandleImpl).move(4)
							// The center key consumes the event even when no keyboard controller
							// is attached.
							TextFieldFunctions.isKey(KeyEvent.KEYCODE_DPAD_CENTER,keyEvent) ->
							{
								val c = (this.owner as TextInputState).keyboard
								if (c != null) (c as KeyboardControlImpl).show()
								true
							}
							else -> false
						}
					}
				}
			}
			5 ->
			{
				val repository = owner as Repository
				val context = source as Context
				// Preferences are opened on the application context in private mode, so the model
				// gets the same named file whatever context is passed.
				val sharedPreferences: SharedPreferences = context.applicationContext.getSharedPreferences("velmelio-vues",
						Context.MODE_PRIVATE)
				return ViewPreferencesModel(repository, sharedPreferences)
			}
			6 ->
			{

				val keyEvent = (p0 as KeyInput).nativeEvent
				val expanded = this.source as MutableValue
				// Resets expanded once the overlay is no longer visible, and always returns false
				// so the key still reaches other handlers.
				if (!(this.owner as OverlayState).isVisible()) expanded.setValue(false)
				return false
			}
			2 ->
			{
				val spec = p0 as NodeSpec
				// Post-increment under NodeIds.lock, so concurrent callers get distinct ids: with
				// next at 7 this node gets 7 and next becomes 8.
				val id = synchronized(NodeIds.lock) {

						val andIncrement = NodeIds.next
						NodeIds.next = 1 + andIncrement
						andIncrement

					}
				return IdentifiedNode(
					id,
					spec,
					this.owner as (Any?) -> Any?,
					source as (Any?) -> Any?
				)
			}
			3 ->
			{
				val index = (p0 as Number).toInt()
				// The index must lie within the list; the lambda receives both the index and the
				// element.
				return (this.owner as IndexedItemLambda).invoke(index, (this.source as List<*>)[index])
			}
			4 ->
			{
				val index = (p0 as Number).toInt()
				// Unlike case 3, only the element is passed, not the index.
				return (owner as ItemLambda).invoke(
			(source as ArrayList<*>)[index]
			)
			}
			else ->
			{
				val error = p0 as Throwable
				val waiterList = this.owner as WaiterList
				val lock = waiterList.lock
				val waiter = source as PendingTask
				// Removal happens under the waiter list's own lock; the throwable is not used
				// beyond the cast.
				synchronized(lock) {

					(waiterList.waiters as ArrayList<Any?>).remove(waiter)
				}
				return Unit
			}
		}
		return false
    }
	constructor(focus: FocusHandle, state: TextInputState):this(1, state, focus)
}
