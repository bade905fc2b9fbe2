package app.agenda3

import android.content.Context
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.KeyboardType
import app.cockpit.AppContainer
import app.donnees.api.Source
import app.tasks.ScopedTextLauncher
import app.tasks.TextInputField
import app.ui.handlers.ChampScope
import h0.n_2
import kotlinx.coroutines.CoroutineScope
import si.velmelio.app.R

/**
 * Field contents shown inside a Champ. `kind` selects which field is shown;
 * everything the fields close over — state objects, derived values,
 * lambdas — is a constructor parameter.
 */
internal class IndiceChampContent(
    private val kind: Int,
    private val context: Context,
    private val state: AppContainer,
    private val item: Source?,
    private val action: () -> Unit,
    private val onChange: (ChampScope, Composer, Int) -> Unit,
    private val itemName: String,
    private val itemValue: String,
    private val label: String,
    private val error: String,
    private val options: List<Any?>,
    private val prefs: ScopedTextLauncher,
    private val owner: ProjectViewModel,
    private val scope: CoroutineScope,
    private val valueState: MutableState<String>,
    private val hintState: MutableState<*>,
    private val errorState: MutableState<*>,
    private val touchedState: MutableState<*>,
    private val focusState: MutableState<*>,
    private val dirtyState: MutableState<*>,
    private val lengthState: MutableState<*>,
    private val visibleState: MutableState<*>,
    private val enabledState: MutableState<*>,
    private val readOnlyState: MutableState<*>,
    private val pendingState: MutableState<*>,
    private val loadingState: MutableState<*>,
    private val stateFlag: MutableState<*>,
) : (ChampScope, Composer, Int) -> Unit {
    /**
     * Each kind renders one text field whose onDone gets a ChampLambda with its own selector. The
     * shared arguments are identical across branches except for where valueState sits in the list.
     */
    override fun invoke(`$this$Champ`: ChampScope, composer: Composer, `$changed`: Int) {
        when (kind) {
            0 -> {
                val it = valueState.value
                val onValueChange = ChampClickLambda(valueState, 0)
                // Kind 0 has change selector 0 and done selector 8; here valueState comes right
                // after dirtyState.
                TextInputField(it, onValueChange, placeholder = LocalizedText.getString(R.string.cnx_unite_indice), onDone = ChampLambda(8, context, state, item, action, onChange, itemName, itemValue, label, error, options, prefs, owner, scope, hintState, errorState, touchedState, focusState, dirtyState, valueState, lengthState, visibleState, enabledState, readOnlyState, pendingState, loadingState, stateFlag))
            }
            1 -> {
                val it = valueState.value
                val onValueChange = ChampClickLambda(valueState, 3)
                // The URI keyboard is used only for kind 1, which has change selector 3 and done
                // selector 2, with valueState after enabledState.
                TextInputField(it, onValueChange, placeholder = LocalizedText.getString(R.string.cnx_url_indice), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri), onDone = ChampLambda(2, context, state, item, action, onChange, itemName, itemValue, label, error, options, prefs, owner, scope, hintState, errorState, touchedState, focusState, dirtyState, lengthState, visibleState, enabledState, valueState, readOnlyState, pendingState, loadingState, stateFlag))
            }
            2 -> {
                val value = valueState.value
                val s = LocalizedText.getString(R.string.cnx_chemin_indice)
                // Kind 2 uses n_2 with 28 as its change handler instead of ChampClickLambda, and
                // its done selector is 3.
                val p0 = n_2(valueState, 28)
                TextInputField(value, p0, placeholder = s, onDone = ChampLambda(3, context, state, item, action, onChange, itemName, itemValue, label, error, options, prefs, owner, scope, hintState, errorState, touchedState, focusState, dirtyState, lengthState, visibleState, enabledState, readOnlyState, valueState, pendingState, loadingState, stateFlag))
                // A help label is shown under the path field, and only in this branch.
                TextLabel(LocalizedText.getString(R.string.cnx_ou_lire_aide))
            }
            3 -> {
                val it = valueState.value
                val onValueChange = ChampClickLambda(valueState, 1)
                // Kind 3 has change selector 1 and done selector 4, with valueState after
                // pendingState.
                TextInputField(it, onValueChange, placeholder = LocalizedText.getString(R.string.cnx_entete_indice), onDone = ChampLambda(4, context, state, item, action, onChange, itemName, itemValue, label, error, options, prefs, owner, scope, hintState, errorState, touchedState, focusState, dirtyState, lengthState, visibleState, enabledState, readOnlyState, pendingState, valueState, loadingState, stateFlag))
            }
            4 -> {
                val it = valueState.value
                // When the item already has an entete, the placeholder reads as unchanged rather
                // than asking for a value. The field is masked, so the stored value is never
                // shown.
                val s = LocalizedText.getString(if (item?.entete != null) R.string.cnx_inchangee else R.string.cnx_valeur_indice)
                val p0 = KeyboardOptions(keyboardType = KeyboardType.Password)
                val onValueChange = ChampClickLambda(valueState, 2)
                TextInputField(it, onValueChange, placeholder = s, keyboardOptions = p0, onDone = ChampLambda(5, context, state, item, action, onChange, itemName, itemValue, label, error, options, prefs, owner, scope, hintState, errorState, touchedState, focusState, dirtyState, lengthState, visibleState, enabledState, readOnlyState, pendingState, loadingState, valueState, stateFlag), isPassword = true)
            }
            else -> {
                val it = valueState.value
                // Any existing item switches the placeholder to unchanged, whatever its fields
                // hold. Every kind above 4 falls into this branch.
                val s = LocalizedText.getString(if (item != null) R.string.cnx_inchangee else R.string.cnx_stripe_indice)
                val p0 = KeyboardOptions(keyboardType = KeyboardType.Password)
                // The change handler is n_2 with 29, and valueState is the last shared argument of
                // the done selector 6.
                val onValueChange = n_2(valueState, 29)
                TextInputField(it, onValueChange, placeholder = s, keyboardOptions = p0, onDone = ChampLambda(6, context, state, item, action, onChange, itemName, itemValue, label, error, options, prefs, owner, scope, hintState, errorState, touchedState, focusState, dirtyState, lengthState, visibleState, enabledState, readOnlyState, pendingState, loadingState, stateFlag, valueState), isPassword = true)
                TextLabel(LocalizedText.getString(R.string.cnx_cle_stripe_aide))
            }
        }
    }
}
