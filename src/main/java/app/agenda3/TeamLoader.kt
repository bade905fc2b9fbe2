/*
 * Fetches session information and, on success, stores it, clears both inputs, tries to load the
 * team and reloads the session if the status requires it. A failure of the first fetch goes to
 * a0.o0_2.A, and the loading flag is cleared at the end.
 */
package app.agenda3

import android.content.Context
import androidx.compose.runtime.MutableState
import app.auth.Payload
import app.donnees.api.SessionInfo
import app.donnees.api.Team
import app.requests.fetchSessionInfo
import app.session.Session
import app.ui.MessageHost
import kotlinx.coroutines.CoroutineScope

class TeamLoader(
    private val session: Session,
    private val payload: Payload,
    private val infoState: MutableState<SessionInfo?>,
    private val firstInput: MutableState<String>,
    private val secondInput: MutableState<String>,
    private val teamState: MutableState<Team?>,
    private val messageHost: MessageHost,
    private val context: Context,
    private val loading: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val client = session.client
        // Catching here keeps a fetch failure from escaping, so both outcomes reach the loading
        // reset.
        val result = runCatching { fetchSessionInfo(client, payload) }
        result.onSuccess { info ->
            infoState.value = info
            firstInput.value = ""
            secondInput.value = ""
            // A failure to load the team is ignored
            runCatching { client.get("/api/equipe", Team.serializer()) }
                .onSuccess { teamState.value = it }
            // The team request comes before this check, so it is made even when a reload follows.
            if (info.status.reloadRequired) {
                session.reload()
            }
        }
        result.exceptionOrNull()?.let {
            a0.o0_2.A(it, context, messageHost, null, null)
        }
        // This runs after both the success and failure branches.
        loading.value = false
    }
}
