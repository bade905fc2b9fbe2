/*
 * The shared loading flag is cleared only after sendSondes returns and the 500 ms delay has
 * passed. A spinner bound to that flag therefore stays for at least half a second after the send.
 */
package app.forms

import androidx.compose.runtime.MutableState
import app.cockpit.AppContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Rafraîchit les données, attend 500 ms puis retire l'indicateur de chargement. */
class PageLoadingLambda(
    private val repository: AppContainer,
    private val loading: MutableState<Boolean>,
    val mode: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        SondesUploader.sendSondes(this.repository.api)
        delay(500L)

        this.loading.value = false
    }
}
