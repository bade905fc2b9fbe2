/*
 * Renders one of two date fields, chosen by caseIndex. When caseIndex is 0, the field is labelled
 * from fe_date_premiere and has no empty label. Any other value gives a field labelled from
 * fe_jusquau, with fe_sans_fin as its empty label. Both show the string in valueState. Both
 * receive a DateSelectionCallback kept in the composer's remembered slot, and the same instance is
 * reused until one of its inputs changes.
 */
package app.forms

import app.model.LigneBudget
import app.model.Page
import functions.ComposeFunction3
import functions.UnaryFunction
import si.velmelio.app.R
import storage.AppPreferences
import text.LocalizedText
import uimodifier.Modifier2
import uiruntime.ComposeContext
import uiruntime.ComposerEmpty
import uiruntime.MutableState2
import widgets.DateFieldWidgets

/**
 * All six properties pass unchanged into DateSelectionCallback; this class reads only caseIndex,
 * to pick the branch.
 */
class DateRangeContent(
    val caseIndex: Int,
    val stateHolder: LigneBudget,
    val formatter: Page,
    val handler: AppPreferences,
    val key: String,
    val valueState: MutableState2
) : ComposeFunction3 {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val modifier = p1 as Modifier2
        val composer = p2 as ComposeContext
        var changed = p3 as Int
        // Mark whether the modifier changed since the last composition.
        if ((changed and 6) == 0) {
            // With p3 = 0, a changed modifier gives changed = 4 and an unchanged one gives 2; if
            // bit 1 or 2 is already set, the caller's answer is kept.
            changed = changed or (if (composer.isChanged(modifier)) 4 else 2)
        }
        // The second argument is false only when bits 0, 1 and 4 read exactly 18; for example
        // changed = 2 gives 2 != 18, so it is true.
        if (composer.shouldRun(changed and 1, (changed and 0x13) != 18)) {
            when (caseIndex) {
                0 -> {
                    val label = LocalizedText.stringResource(R.string.fe_date_premiere, composer)
                    val value = valueState.value as String
                    // Kotlin's Boolean or does not short-circuit, so all four inputs are checked
                    // on every pass.
                    val invalid = composer.isChanged(stateHolder) or composer.isChangedInstance(handler) or
                        composer.isChangedInstance(formatter) or composer.isChanged(key)
                    var remembered = composer.readRemembered()
                    // Recreate the selection callback only when one of its inputs changed.
                    if (invalid || remembered === ComposerEmpty.marker) {
                        // The leading 2 here, against 1 in the other branch, is the only argument
                        // that differs between the two callbacks.
                        val callback = DateSelectionCallback(2, stateHolder, formatter, handler, key, valueState)
                        composer.storeRemembered(callback)
                        remembered = callback
                    }
                    // changed shl 9 and 0x1c00 moves modifier bits 1 to 3 up to bits 10 to 12;
                    // changed = 4 becomes 0x800.
                    DateFieldWidgets.dateField(
                        label,
                        value,
                        null,
                        modifier,
                        remembered as UnaryFunction,
                        composer,
                        changed shl 9 and 0x1c00,
                        4
                    )
                }

                else -> {
                    val label = LocalizedText.stringResource(R.string.fe_jusquau, composer)
                    val value = valueState.value as String
                    // Passed as the third dateField argument, in the slot where the first branch
                    // passes null.
                    val emptyLabel = LocalizedText.stringResource(R.string.fe_sans_fin, composer)
                    val invalid = composer.isChanged(stateHolder) or composer.isChangedInstance(handler) or
                        composer.isChangedInstance(formatter) or composer.isChanged(key)
                    var remembered = composer.readRemembered()
                    // Recreate the selection callback only when one of its inputs changed.
                    if (invalid || remembered === ComposerEmpty.marker) {
                        val callback = DateSelectionCallback(1, stateHolder, formatter, handler, key, valueState)
                        composer.storeRemembered(callback)
                        remembered = callback
                    }
                    DateFieldWidgets.dateField(
                        label,
                        value,
                        emptyLabel,
                        modifier,
                        remembered as UnaryFunction,
                        composer,
                        changed shl 9 and 0x1c00,
                        0
                    )
                }
            }
        } else {
            composer.skipGroup()
        }
        return Unit
    }

}
