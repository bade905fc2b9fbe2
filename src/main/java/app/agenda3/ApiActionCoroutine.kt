package app.agenda3

import android.content.Context
import androidx.compose.runtime.MutableState
import app.cockpit.AppContainer
import app.donnees.api.AgendaGoogle
import app.donnees.api.InfosCapture
import app.tasks.ScopedTextLauncher
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject

/** Actions agenda : déliaison Google, suppression de l'adresse de capture et chargement de la capture. */
class ApiActionCoroutine(
  private val container: AppContainer,
  private val host: ScopedTextLauncher,
  private val message: String,
  private val stateHolder: MutableState<Any?>,
  private val context: Context,
) {

  suspend fun runDelier() {
    runCatching { container.api.sendRequest("POST", "/api/agenda/google/delier", buildJsonObject { }, JsonElement.serializer(), true) }
        .onSuccess {
          // On a successful unlink, the Google state is replaced (still offered, no longer linked)
          // and a pending Google return is dropped before confirming.
          stateHolder.value = AgendaGoogle(disponible = true)
          container.sheetState.value = null
          host.submitText(message, null, null)
        }
        .onFailure { e -> showError(e, context, host, null, null) }
  }

  suspend fun runDeleteAddress() {
    runCatching { container.api.sendRequest("DELETE", "/api/capture/adresse", buildJsonObject { }, JsonElement.serializer(), true) }
        .onSuccess {
          // Only the address is cleared; domaine and vocal are carried over. If no capture was
          // loaded, the state stays null.
          val existing = stateHolder.value as InfosCapture?
          if (existing != null) {
            stateHolder.value = InfosCapture(adresse = null, domaine = existing.domaine,
                vocal = existing.vocal)
          } else {
            stateHolder.value = null
          }
          host.submitText(message, null, null)
        }
        .onFailure { e -> showError(e, context, host, null, null) }
  }

  /** Charge la capture, copie l'URL de son adresse dans le presse-papiers et confirme par snackbar. */
  suspend fun runFetchCapture() {
    // runCatching also catches cancellation, so a cancelled fetch goes to the error path like any
    // other failure.
    val info = runCatching { container.api.fetchCapture() }
    if (info.isSuccess) {
      val g = info.getOrNull()!!
      stateHolder.value = g
      // The clipboard is written only when both the address and its URL are present. The snackbar
      // shows either way.
      g.adresse?.url?.let { copyToClipboard(context, it) }
      host.submitText(message, null, null)
    }
    // On failure the state holder is left unchanged and only the error is shown.
    info.onFailure { e -> showError(e, context, host, null, null) }
  }
}
