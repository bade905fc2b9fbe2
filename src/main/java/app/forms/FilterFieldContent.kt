/*
 * Wraps one of two labeled form fields, chosen by caseIndex. When caseIndex is 0, the field uses
 * the fe_montant label with an IndexLabelContent built with 3. Any other value gives the
 * fe_categorie label with one built with 0. The inner content goes through
 * LambdaCache.rememberLambda under a fixed integer key per branch. Before shouldRun decides
 * whether to run or skip, the change mask gets the same modifier bits as in the date range
 * content.
 */
package app.forms

import app.model.LigneBudget
import app.model.Page
import functions.ComposeFunction3
import si.velmelio.app.R
import storage.AppPreferences
import text.LocalizedText
import uilambda.LambdaCache
import uimodifier.Modifier2
import uiruntime.ComposeContext
import uiruntime.MutableState2

/**
 * enabled is not read here; it only travels on to IndexLabelContent.
 */
class FilterFieldContent(val caseIndex: Int, val stateHolder: LigneBudget, val formatter: Page, val handler: AppPreferences, val key: String, val valueState: MutableState2, val enabled: Boolean) :
    ComposeFunction3 {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val modifier = p1 as Modifier2
        val composer = p2 as ComposeContext
        var changed = p3 as Int
        // Mark whether the modifier changed since the last composition.
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.isChanged(modifier)) 4 else 2)
        }
        if (composer.shouldRun(changed and 1, (changed and 0x13) != 18)) {
            when (caseIndex) {
                // changed shl 3 and 0x70 moves modifier bits 1 to 3 to bits 4 to 6, then 0x180 is
                // added; changed = 2 yields 0x190.
                0 -> FormWidgets.labeledField(
                    LocalizedText.stringResource(R.string.fe_montant, composer),
                    modifier,
                    LambdaCache.rememberLambda(-1858163776, IndexLabelContent(3, stateHolder, formatter, handler, key, valueState, enabled), composer),
                    composer,
                    changed shl 3 and 0x70 or 0x180,
                    0
                )

                else -> FormWidgets.labeledField(
                    LocalizedText.stringResource(R.string.fe_categorie, composer),
                    modifier,
                    LambdaCache.rememberLambda(252527583, IndexLabelContent(0, stateHolder, formatter, handler, key, valueState, enabled), composer),
                    composer,
                    changed shl 3 and 0x70 or 0x180,
                    0
                )
            }
        } else {
            composer.skipGroup()
        }
        return Unit
    }

}
