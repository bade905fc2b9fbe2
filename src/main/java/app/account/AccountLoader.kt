/*
 * Fetches the signed-in account and the user's preferences from the API and publishes each into a
 * Compose state holder, where a failed request leaves null. Only loadAccount also copies the
 * person into stored preferences and into the open session.
 */
package app.account

import androidx.compose.runtime.MutableState
import app.cockpit.AppContainer
import app.donnees.api.Preferences
import app.donnees.api.Moi
import storage.Session

internal class AccountLoader(private val container: AppContainer,private val stateHolder: MutableState<Moi?>) {

    suspend fun loadAccount() {
        // Any exception from the request becomes null, which also clears an account that was
        // loaded earlier.
        val user = runCatching { container.api.get("/api/moi", Moi.serializer()) }.getOrNull()
        stateHolder.value = user

        // sauvegarder l'identité dans les préférences et dans la session ouverte
        val person = stateHolder.value?.personne ?: return
        val store = container.sessionStore
        // Without an open session nothing is persisted, although the account state was already
        // updated above.
        val session = store.current.value ?: return
        store.prefs.edit().putString("personne_id", person.id).putString("personne_nom", person.nom).apply()
        // The session is rebuilt with the new person but keeps its server and token.
        store.current.value = Session(person, session.server, session.token)
    }

    suspend fun reloadAccount() {
        val user = runCatching { container.api.get("/api/moi", Moi.serializer()) }.getOrNull()
        stateHolder.value = user
    }
}

internal suspend fun loadPreferences(container: AppContainer, stateHolder: MutableState<Preferences?>) {
    val prefs = runCatching {
        container.api.get("/api/preferences", Preferences.serializer())
    }.getOrNull()
    stateHolder.value = prefs
}
