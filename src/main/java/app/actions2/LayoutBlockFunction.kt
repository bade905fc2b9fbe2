/*
 * Holds placement and registration callbacks selected by caseId, with index reused per case as a
 * clamped height, a row index, a scroll limit, a subtask position or a token. Cases 0 and 2 place
 * a measured child during layout. Case 1 registers list rows with an ItemsScope. Case 3 renames a
 * subtask through TaskEditModel. The remaining case prunes stale tracked reads from a composition
 * scope.
 */
package app.actions2

import collection.ObjectIntTable
import composition.ComposableBlock
import foundation.ScrollLayout
import gestures.Axis
import layout.PlacedItem
import layout.PlacingScope
import lazyitems.ItemInterval
import lazylist.ItemsScope
import lists.IndexedItemLambda
import runtime.CompositionHandle
import runtime.CompositionState
import runtime.DerivedValue
import runtime.ScopeRecord
import shared.SharedFunctions
import tasks.TaskListLambda
import app.donnees.api.Tache
import ui.ListState
import ui.RowContent
import viewmodels.TaskEditModel

class LayoutBlockFunction(val owner: Any?, val index: Int, val payload: Any?, val caseId: Int) : (Any?) -> Any?
{
	/**
	 * Same fields with payload and index swapped in the argument order, the form
	 * VerticalScrollLayout uses.
	 */
	constructor(owner: Any?, payload: Any?, index: Int, caseId: Int) : this(owner, index, payload, caseId)

	override fun invoke(p0: Any?) :Any?
    {
		when (caseId)
		{
			0 ->
			{
				val layout = owner as VerticalScrollLayout
				val placeable = payload as PlacedItem
				val placementScope = p0 as PlacingScope
				val cursorOffset = layout.cursorOffset
				val scrollerPosition = layout.scrollerPosition
				val transformedText = layout.transformedText
				val textLayout = layout.textLayoutResultProvider.invoke() as TextLayoutHolder?
				val layoutResult = TextFieldFunctions.cursorRect(placementScope, cursorOffset, transformedText, textLayout?.layoutResult, false, placeable.width)

				val orientation = Axis.Vertical
				val height = placeable.height
				// index here is the layout height already clamped by VerticalScrollLayout, passed
				// alongside the child's own height.
				scrollerPosition.update(
					orientation, layoutResult,
					index, height
				)
				// The child is shifted up by the rounded scroll offset: an offset of 12.4 places
				// it at y = -12.
				val scrollValue = Math.round(-scrollerPosition.offsetState.floatValue())
				PlacingScope.place(placementScope, placeable, 0, scrollValue)

			}
			1 ->
			{
				val result = owner as ListState
				val onItem = payload as (Any?) -> Any?
				val cVar = p0 as ItemsScope
				val items = result.items
				val keyLambda = IndexedItemLambda(13)
				val size = items.size
				val keys = KeyHandlerFunction(3, keyLambda, items)
				val types = TaskListLambda(4, items)
				val row = RowContent(items, index, onItem)
				val content = ComposableBlock(2039820996, row, true)
				// Adds one interval covering all current items. Keys come from
				// IndexedItemLambda(13) for each index and element, and content renders each row
				// through RowContent.
				cVar.intervals.add(size, ItemInterval(keys, types, content, 1))
			}
			2 ->
			{
				val layout = owner as ScrollLayout
				val c = payload as PlacedItem
				val placeable = p0 as PlacingScope
				var offset = layout.scrollState.position.intValue()
				// Clamps the scroll position to 0..index, where index is the largest allowed
				// offset: a position of 150 with index 100 places the child at -100.
				if (offset < 0) offset = 0
				if (offset > index) offset = index
				val offsetV = -offset
				// reversed decides which coordinate takes the offset: false moves the child along
				// the first coordinate, true along the second.
				val offsetH = if (layout.reversed) 0 else offsetV
				val offsetV2 = if (layout.reversed) offsetV else 0

				// directMode is on only for this placement and is set back to false afterwards,
				// not to its earlier value.
				placeable.directMode = true
				PlacingScope.placeWithOffset(placeable, c, offsetH, offsetV2)
				placeable.directMode = false
			}
			3 ->
			{
				val vm = owner as TaskEditModel
				val state = payload as Tache
				val titre = p0 as String
				// Builds a new list in which only the subtask at index gets the new title; an
				// index outside the list leaves every subtask as it was.
				vm.setSubtasks(state.subtasks.mapIndexed { i, f -> if (i == index) f.copy(titre = titre) else f })
			}
			else ->
			{
				val scope = owner as ScopeRecord
				val table = payload as ObjectIntTable
				val composition = p0 as CompositionHandle
				val token = scope.currentToken
				val current = index
				// Pruning only runs when the scope's token still equals the one captured in index
				// and the table is still the scope's tracked table.
				if (token == current && table == scope.trackedValues && composition is CompositionState)
				{
					// Walks the table eight slots per metadata word and drops entries recorded under another token
					val metadata = table.metadata
					// last is the index of the final group; with fewer than two metadata words
					// nothing is scanned.
					val last = metadata.size - 2
					if (last >= 0)
					{
						var group = 0
						while (true)
						{
							var word = metadata[group]
							// A group is scanned only when this masked test on its word differs
							// from the constant; otherwise the loop moves on.
							if ((word.inv() shl 7 and word and -9187201950435737472L) != -9187201950435737472L)
							{
								// count is 8 for every group before last and 7 for the last one:
								// there group - last is 0, inv gives -1 and ushr 31 yields 1.
								val count = 8 - ((group - last).inv() ushr 31)
								for (slot in 0 until count)
								{
									// The low byte of the shifted word describes the current slot,
									// and a value below 128 marks a slot holding an entry.
									if ((word and 0xffL) < 128L)
									{
										val position = (group shl 3) + slot
										val key = table.keys[position]
										val stale: Int
										// An entry recorded under any token other than the current
										// one is stale.
										if (table.values[position] != current)
										{
											stale = 1
										}
										else
										{
											stale = 0
										}
										if (stale != 0)
										{
											val observations = composition.observations
											SharedFunctions.removeEntry(observations, key, scope)
											if (key is DerivedValue)
											{
												// A derived key is dropped from derivedObservations
												// only once no observation for it remains. It is
												// also removed from the scope's tracked derived set.
												if (!observations.contains(key))
												{
													SharedFunctions.removeKey(composition.derivedObservations, key)
												}
												val derived = scope.trackedDerived
												if (derived != null)
												{
													derived.remove(key)
												}
											}
										}
										if (stale != 0)
										{
											// The table slot is removed after the observation
											// bookkeeping, at the same position.
											table.removeAt(position)
										}
									}
									word = word shr 8
								}
								if (count != 8)
								{
									break
								}
							}
							if (group == last)
							{
								break
							}
							group++
						}
					}
				}
				return Unit
			}
		}

		return Unit
    }
}
