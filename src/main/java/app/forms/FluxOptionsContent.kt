/*
 * Composes one of two option pickers bound to a string state. Mode 0 offers "niveau" and "flux"
 * inside a column with a help caption, and any other mode offers "haut" and "bas" on their own.
 * Both pass the current state value as the selection and a remembered SendResult, built with the
 * matching mode number, as the selection callback. That callback is rebuilt only when the series,
 * preferences, page or label change; otherwise the instance stored in the composer is reused
 * across recompositions.
 */
package app.forms

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import app.common.LocalizedText
import app.model.Page
import app.model.Series
import storage.AppPreferences
import java.util.Locale
import si.velmelio.app.R

class FluxOptionsContent(
    private val mode: Int,
    private val page: Page,
    private val series: Series,
    private val preferences: AppPreferences,
    private val label: String,
    private val state: MutableState<String>,
) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        when (mode) {
            0 -> {
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Column node holding the choice group and its help text
                    val measurePolicy = a0.y_2.a(a0.k_2.c, k1.c_2.q, composer, 0)
                    val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = k1.a_2.c(Modifier, composer)
                    // Node setup must keep this order: start the node, create it on first
                    // insertion or reuse the existing one, then apply the measure policy, locals,
                    // key hash and modifier. After that the children are emitted, and endNode
                    // closes the node at the end of the branch.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(ComposeUiNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composer).set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    // Each pair holds the key matched against the selected value and the localized
                    // label shown for it.
                    val options = listOf(
                        "niveau" to LocalizedText.text(
                            R.string.`in_niveau`,
                            composer,
                        ),
                        "flux" to LocalizedText.text(
                            R.string.`in_flux`,
                            composer,
                        ),
                    )
                    val selected = state.value
                    // Series, preferences and page are checked by instance, while the label is
                    // checked by equality.
                    val invalid = composer.changedInstance(series) or composer.changedInstance(preferences) or
                        composer.changedInstance(page) or composer.changed(label)
                    var onSelect = composer.rememberedValue()
                    if (invalid || onSelect === Composer.Empty) {
                        onSelect = SendResult(0, page, series, preferences, label, state)
                        composer.updateRememberedValue(onSelect)
                    }
                    ChoiceGroup(options, selected, null, null, onSelect as (Any?) -> Unit, composer, 0, 12)
                    // The help text follows the selection: "flux" picks the in_aide_flux text, and
                    // any other value, including an empty one, picks in_aide_niveau.
                    val help = LocalizedText.text(
                        if (state.value == "flux") {
                            R.string.`in_aide_flux`
                        } else {
                            R.string.`in_aide_niveau`
                        },
                        composer,
                    ).replaceFirstChar { it.uppercase(Locale.ROOT) }
                    // The first character was uppercased with Locale.ROOT so the result does not
                    // depend on the device language, and a period is appended here; for example,
                    // "abc" is shown as "Abc.".
                    Caption("$help.", null, composer, 0)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val options = listOf(
                        "haut" to LocalizedText.text(
                            R.string.`in_plus_mieux`,
                            composer,
                        ),
                        "bas" to LocalizedText.text(
                            R.string.`in_moins_mieux`,
                            composer,
                        ),
                    )
                    val selected = state.value
                    val invalid = composer.changedInstance(series) or composer.changedInstance(preferences) or
                        composer.changedInstance(page) or composer.changed(label)
                    var onSelect = composer.rememberedValue()
                    if (invalid || onSelect === Composer.Empty) {
                        // SendResult gets mode 1 here, just as the other picker passes mode 0.
                        onSelect = SendResult(1, page, series, preferences, label, state)
                        composer.updateRememberedValue(onSelect)
                    }
                    ChoiceGroup(options, selected, null, null, onSelect as (Any?) -> Unit, composer, 0, 12)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
