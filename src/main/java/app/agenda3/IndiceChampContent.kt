/*
 * Renders one text input field chosen by kind and shows the current text held in valueState. Each
 * branch builds its change handler with ChampClickLambda from that same valueState plus a
 * branch-specific integer, and picks its own placeholder, keyboard type and optional help label.
 * Every branch passes action as onDone, so the keyboard's done key runs the same callback
 * whichever field is shown. The two password branches change their placeholder depending on item.
 */
package app.agenda3

import android.content.Context
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.KeyboardType
import app.cockpit.AppContainer
import app.donnees.api.Source
import app.tasks.ScopedTextLauncher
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
    private val onChange: Function3<Any?, Any?, Any?, Unit>,
    private val itemName: String,
    private val itemValue: String,
    private val label: String,
    private val error: String,
    private val options: List<Any?>,
    private val prefs: ScopedTextLauncher,
    private val owner: ProjectViewModel,
    private val scope: CoroutineScope,
    private val valueState: MutableState<Any?>,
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
) {
    /**
     * Each kind renders one text field of valueState; the keyboard's action runs the form's action.
     */
    @Composable
    operator fun invoke() {
        // Only 0 to 4 have their own branch; any other value, including a negative one, falls to
        // else and renders the second password field.
        when (kind) {
            0 -> {
                // valueState must hold a String here. The cast throws ClassCastException for any
                // other value, null included, and the same holds in every branch.
                val it = valueState.value
                // The integer differs per branch while valueState is shared, so every kind reads
                // from and hands edits to one state object.
                val onValueChange = ChampClickLambda(valueState, 0)
                TextInputField(it as String, onValueChange, placeholder = stringResource(R.string.cnx_unite_indice), onDone = action)
            }
            1 -> {
                val it = valueState.value
                // Kind 1 is the only non-password branch that sets keyboardOptions; the others
                // keep TextInputField's default.
                val onValueChange = ChampClickLambda(valueState, 3)
                // The URI keyboard is used only for kind 1.
                TextInputField(it as String, onValueChange, placeholder = stringResource(R.string.cnx_url_indice), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri), onDone = action)
            }
            2 -> {
                val value = valueState.value
                val s = stringResource(R.string.cnx_chemin_indice)
                val onValueChange = ChampClickLambda(valueState, 28)
                TextInputField(value as String, onValueChange, placeholder = s, onDone = action)
                // Kind 2 and the else branch are the only ones that add a help label after the
                // field.
                TextLabel(stringResource(R.string.cnx_ou_lire_aide))
            }
            3 -> {
                val it = valueState.value
                val onValueChange = ChampClickLambda(valueState, 1)
                TextInputField(it as String, onValueChange, placeholder = stringResource(R.string.cnx_entete_indice), onDone = action)
            }
            4 -> {
                val it = valueState.value
                // The placeholder is cnx_inchangee only when item exists and its entete is
                // non-null. A null item or a null entete gives cnx_valeur_indice.
                val s = stringResource(if (item?.entete != null) R.string.cnx_inchangee else R.string.cnx_valeur_indice)
                val onValueChange = ChampClickLambda(valueState, 2)
                // The keyboard type and isPassword are set separately, so both the keyboard and
                // the field's masking are configured.
                TextInputField(it as String, onValueChange, placeholder = s, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password), onDone = action, isPassword = true)
            }
            else -> {
                val it = valueState.value
                // Unlike kind 4, this checks only that item exists, not any of its fields.
                val s = stringResource(if (item != null) R.string.cnx_inchangee else R.string.cnx_stripe_indice)
                val onValueChange = ChampClickLambda(valueState, 29)
                TextInputField(it as String, onValueChange, placeholder = s, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password), onDone = action, isPassword = true)
                TextLabel(stringResource(R.string.cnx_cle_stripe_aide))
            }
        }
    }
}
