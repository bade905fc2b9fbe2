package app.agenda3

import app.donnees.api.SondesSites
import app.donnees.api.UserProfile
import app.donnees.api.executer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Charge le profil et les sondes, chacun dans sa propre coroutine ; un échec est ignoré. */
fun AccueilViewModel.chargerMoiSondes(scope: CoroutineScope) {
    // update applies the change atomically, so the two coroutines cannot overwrite each other's
    // field.
    scope.launch { runCatching { container.api.fetchGet("/api/moi", UserProfile.serializer()) }.onSuccess { profil -> _uiState.update { it.copy(profil = profil) } } }
    // Only the espaces field of the response is kept in the state.
    scope.launch { runCatching { with(container.api) { executer(requete("/api/sondes"), SondesSites.serializer()) }.espaces }.onSuccess { sondes -> _uiState.update { it.copy(sondes = sondes) } } }
}
