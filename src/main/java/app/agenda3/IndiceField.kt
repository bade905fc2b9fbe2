/*
 * Renders two Compose text fields, one for the name and one for the key, that both read and write
 * the same `text` state. Each edit stores the new text and clears `errorState`, and the name field
 * also clears `feedback`. The keyboard's done action calls `callback`. Most constructor states are
 * never read here.
 */
package app.agenda3

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.cockpit.AppContainer
import app.donnees.api.Source
import app.tasks.ScopedTextLauncher
import kotlinx.coroutines.CoroutineScope
import si.velmelio.app.R

/** Champs texte du nom et de la clé d'indice du formulaire de connexion. */
class IndiceField(
  private val indice: Source?,
  private val role: String,
  private val key: String,
  private val scope: CoroutineScope,
  private val container: AppContainer,
  private val reference: String,
  private val viewModel: AgendaViewModel,
  private val callback: () -> Unit,
  private val navigator: ScopedTextLauncher,
  private val context: Context,
  private val content: Function3<Any?, Any?, Any?, Unit>,
  private val items: List<Any?>,
  private val title: String,
  private val text: MutableState<Any?>,
  private val errorState: MutableState<Any?>,
  private val feedback: MutableState<Any?>,
  private val progress: MutableState<*>,
  private val status: MutableState<*>,
  private val result: MutableState<*>,
  private val selection: MutableState<*>,
  private val dialog: MutableState<*>,
  private val expanded: MutableState<*>,
  private val focus: MutableState<*>,
  private val attempts: MutableState<*>,
  private val warning: MutableState<*>,
  private val confirmation: MutableState<*>,
  private val notice: MutableState<*>,
) {

  /** Champ du nom de l'indice ; le libellé dépend du rôle « entrant ». */
  @Composable
  fun render() {
    val value = text.value
    // Remembered with no keys, this handler is built once and keeps writing to the states of the
    // first composition even if the class is rebuilt with other states.
    val onValueChange = remember {
      { newText: String ->
        text.value = newText
        // Typing clears both the error and the feedback, so an old message is not shown against
        // new input.
        errorState.value = null
        feedback.value = null
      }
    }
    // Only the exact role "entrant" picks the incoming label; any other role, even an empty one,
    // gets the general label.
    val label = labelFor(if (role == "entrant") R.string.cnx_nom_indice_entrant else R.string.cnx_nom_indice)
    val onDone = remember(indice, key, reference, scope, container, role, viewModel, callback, navigator,
        context, content, items, title) {
      {
        // The keyboard's action submits the form, as its button does.
        callback()
      }
    }
    // `text` must hold a String here, or the cast throws during composition.
    TextInputField(
        value = value as String,
        onValueChange = onValueChange,
        title = label,
        onDone = onDone,
    )
  }

  /** Champ de la clé de l'indice. */
  @Composable
  fun renderKey() {
    val value = text.value
    val onValueChange = remember {
      { newText: String ->
        text.value = newText
        // Unlike the name field, typing a key leaves `feedback` as it is.
        errorState.value = null
      }
    }
    val label = labelFor(R.string.cnx_cle_indice)
    // If any key changes, the lambda is rebuilt and captures the current `callback`.
    val onDone = remember(indice, role, key, scope, container, reference, viewModel, callback, navigator,
        context, content, items, title) {
      {
        callback()
      }
    }
    TextInputField(
        value = value as String,
        onValueChange = onValueChange,
        title = label,
        onDone = onDone,
    )
  }
}
