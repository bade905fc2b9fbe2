/*
 * Groups the session, scope, message sink and `Context` that task edits need. `ProjectFieldUpdate`
 * calls into it for JSON values, saving and string formatting. After a successful reply,
 * `saveChanges` records the returned task and asks the syncer for a sync. On any non-cancellation
 * error, it shows a message and restarts the refresh instead of throwing.
 */
package app.tasks

import android.content.Context
import app.cockpit.AppContainer
import app.donnees.api.Tache
import app.ui.ServerSwitchJob
import app.ui.handlers.TaggedLambda
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class ProjectSaver(
    val session: AppContainer,
    val scope: CoroutineScope,
    val messages: MessageSink,
    val context: Context,
) {
    // JsonNull for a null value, otherwise the string as a JSON primitive
    fun resolveElement(s: String?): JsonPrimitive {
        if (s != null) {
            val primitive = JsonPrimitive(s)
            if (primitive != null) {
                return primitive
            }
        }
        return JsonNull
    }

    // Applies the change locally, sends it and records the returned task; a failure is shown and restarts the refresh
    suspend fun saveChanges(tache: Tache, obj: JsonObject): TaskModificationResponse? {
        // Tracked before the network call, so the change is recorded even if sending fails.
        session.track(TaggedLambda(26, tache.id, obj))
        try {
            val reply = session.sendWithConfirmation(obj, false, ServerSwitchJob(this, tache, null, 15))
                ?: return null
            val modify = parseTacheChange(reply)
            val task = modify.task
            if (task != null) {
                session.track(Adresse(task, 0))
            }
            session.syncer.requestSync()
            return modify
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val s = ErrorMessages.toText(ErrorMessages.toError(e), context)
            messages.show(s, null, null)
            session.restartRefresh()
            return null
        }
    }

    /**
     * Arguments are spread into `getString`, so they must match the resource's placeholders.
     */
    fun formatText(resId: Int, vararg os: Any?): String {
        val string = context.getString(resId, *os)
        return string
    }
}
