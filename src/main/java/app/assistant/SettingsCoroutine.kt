/*
 * Runs one of eleven suspend actions chosen by kind: server calls on preferences, values, forms,
 * pages and projects that then update local repository state, a timed popup display, and two
 * anchored drag sequences. Each constructor stores three untyped arguments, and each branch casts
 * them to the types it needs, so a mismatched argument surfaces as a cast failure when the block
 * is invoked rather than when it is built. Branches that call the server do so before touching
 * local state, so a request that throws skips every later step of that branch.
 */
package app.assistant

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.restartable as foundationRestartable
import androidx.compose.material3.internal.restartable
import androidx.compose.runtime.MutableState
import app.composants.Messages
import app.composants.ResponseApply
import app.donnees.api.ApiClient
import app.donnees.api.Credits
import app.donnees.api.IndiceEntry
import app.donnees.api.sendJson
import app.drag.SwipeState
import app.forms.PageViewModel
import app.forms.RepositoryEdit
import app.forms.RepositoryUpdate
import app.forms.UndoCallback
import app.gestures.AnchorsInput
import app.http.encodePath
import app.i18n.localized
import app.layout.ShowRequest
import app.model.Disposition
import app.model.Page
import app.model.Widget
import app.motion.DragBlock
import app.network.saveValue
import app.network.updatePage
import app.popup.PopupState
import app.sheet.SheetAnchorsInput
import app.sheet.SheetDragState
import app.tooltip.TimedShow
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import si.velmelio.app.R

/**
 * Suspend blocks sharing one class; [kind] selects the block and decides
 * what [subject], [owner] and [extra] hold.
 */
class SettingsCoroutine : suspend () -> Unit {
    /**
     * Selects the branch in invoke; values 0 to 9 each have their own branch and any other value
     * runs the swipe-settle branch.
     */
    private val kind: Int
    /**
     * Untyped payload: the ApiClient for kinds 0 to 2, a JsonObject for 3, a String for 4, a Page
     * for 5 and 6, an IndiceEntry for 7, a ShowRequest for 8 and the drag target for 9 and above.
     */
    private val subject: Any?
    private val owner: Any?
    private val extra: Any?

    constructor(api: ApiClient, owner: Any?, extra: Any?, kind: Int) {
        // Puts the client in subject, which is where kinds 0, 1 and 2 read it back.
        this.kind = kind
        subject = api
        this.owner = owner
        this.extra = extra
    }

    /**
     * Fills the same fields as the other constructor, but takes owner as the first argument.
     */
    constructor(owner: Any?, subject: Any?, extra: Any?, kind: Int) {
        this.kind = kind
        this.owner = owner
        this.subject = subject
        this.extra = extra
    }

    /**
     * Needed for casts to generic types such as MutableState<Credits?> and () -> Unit, whose type
     * arguments are not checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke() {
        when (kind) {
            // Because runCatching swallows a failed fetch, updateCurrentSpace runs whether or not
            // the credits arrived.
            0 -> {
                val api = subject as ApiClient
                // a failed request leaves the current credits untouched
                runCatching { api.get("/api/credits", Credits.serializer()) }
                    .onSuccess { (extra as MutableState<Credits?>).value = it }
                (owner as AppContainer).updateCurrentSpace()
            }
            1 -> {
                val api = subject as ApiClient
                val widgets = (owner as Disposition).widgets
                // Sends {"tableaux":{"aujourdhui":{"widgets":[...]}}} with each widget serialized
                // in list order; the confirmation below only shows if this call returns without
                // throwing.
                sendJson(api, "PATCH", "/api/preferences/equipe", buildJsonObject {
                    putJsonObject("tableaux") {
                        putJsonObject("aujourdhui") {
                            putJsonArray("widgets") {
                                for (widget in widgets) {
                                    add(ApiClient.json.encodeToJsonElement(Widget.serializer(), widget))
                                }
                            }
                        }
                    }
                })
                (extra as Messages).show(
                    localized(
                        "Disposition propos\u00e9e : qui n'a pas r\u00e9gl\u00e9 la sienne la voit",
                        "Layout suggested: anyone who hasn't set their own sees it"
                    ),
                    null,
                    null
                )
            }
            2 -> {
                val api = subject as ApiClient
                val id = (owner as Widget).id
                val corps = buildJsonObject { put("texte", extra as String) }
                sendJson(api, "POST", "/api/preferences/widgets", buildJsonObject {
                    put("tableau", "aujourdhui")
                    // With extra "Bonjour" the body is
                    // {"tableau":"aujourdhui","modifier":[{"texte":"Bonjour","id":<widget id>}]};
                    // the map plus adds id after texte.
                    putJsonArray("modifier") { add(JsonObject(corps + ("id" to JsonPrimitive(id)))) }
                })
            }
            3 -> {
                val model = owner as PageViewModel
                val result = saveValue(model.repository.api, subject as JsonObject)
                // The refresh and the extra callback both run before the message is built, so the
                // message follows the refreshed state.
                model.refresh()
                (extra as () -> Unit)()
                // the server's understanding of the value, else a generic confirmation
                val message = (result["compris"] as? JsonArray)?.firstOrNull()?.jsonPrimitive?.contentOrNull
                    ?: model.getString(R.string.fe_valeur_enregistree)
                // A result {"compris":["2 h"]} shows "2 h"; a missing "compris" key, a non-array
                // value or an empty array gives the fe_valeur_enregistree string.
                model.showMessage(message)
            }
            4 -> {
                val model = owner as PageViewModel
                // Extra is the submitted body; the response is applied to the repository before
                // sync is asked to refresh.
                val response = model.repository.api.submitForm(subject as String, extra as JsonObject)
                model.repository.update(ResponseApply(response, 2))
                model.repository.sync.request()
            }
            5 -> {
                val model = owner as PageViewModel
                val api = model.repository.api
                val pageId = (subject as Page).id
                val corps = buildJsonObject { put("titre", extra as String) }
                val result = updatePage(api, pageId, corps)
                val repository = model.repository
                val id = PageViewModel.idOf(result)
                // Only a result from which idOf extracts an id updates the repository; the sync
                // request below runs either way.
                if (id != null) {
                    repository.update(RepositoryUpdate(model, id, result, 0))
                }
                repository.sync.request()
            }
            6 -> {
                val page = subject as Page
                val model = owner as PageViewModel
                model.repository.api.request("DELETE", "/api/pages/" + encodePath(page.id), buildJsonObject {})
                // Local removal, the callback and the undo snackbar only run after the DELETE
                // returns; the UndoCallback keeps the deleted page.
                model.repository.update(RepositoryEdit(2, model, page))
                model.repository.sync.request()
                (extra as () -> Unit)()
                model.snackbar.show(
                    model.getString(R.string.pg_supprimee),
                    model.getString(R.string.fe_annuler_action),
                    UndoCallback(0, model, page)
                )
            }
            7 -> {
                val space = subject as IndiceEntry
                val id = space.id
                val model = owner as PageViewModel
                model.repository.api.request("DELETE", "/api/projets/" + encodePath(id), buildJsonObject {})
                val etat = model.repository.etat
                val value = etat.value
                // Drops the deleted project from canaux by id; when etat holds null it stays null.
                etat.value = value?.copy(canaux = value.canaux.filter { it.id != id })
                model.repository.sync.request()
                (extra as () -> Unit)()
                model.snackbar.show(
                    model.getString(R.string.fe_espace_supprime),
                    model.getString(R.string.fe_annuler_action),
                    UndoCallback(1, model, space)
                )
            }
            8 -> {
                val priority = extra as MutatePriority
                val request = subject as ShowRequest
                val popup = owner as PopupState
                try {
                    // Limits the display to 1500 ms; on expiry withTimeout cancels it and throws
                    // TimeoutCancellationException, and the finally block still runs.
                    withTimeout(1500L, TimedShow(request, 18))
                } finally {
                    // The popup is dismissed after a normal end, a timeout or a cancellation,
                    // except under PreventUserInput priority, which leaves it shown.
                    if (priority != MutatePriority.PreventUserInput) {
                        popup.dismiss()
                    }
                }
            }
            9 -> {
                val state = owner as SheetDragState
                // The drag target is set before the restartable block starts.
                state.setDragTarget(subject)
                restartable(SheetAnchorsInput(state, 3), DragBlock(extra, state, 2))
            }
            else -> {
                // Sets the target, runs the restartable drag, then moves to the target's anchor
                // position at the last recorded velocity; currentValueState and onSettled only
                // change after dragTo returns.
                val state = owner as SwipeState
                state.dragTargetState.value = subject
                foundationRestartable(AnchorsInput(state, 2), DragBlock(extra, state, 5))
                val position = state.anchors().positionOf(subject)
                state.dragScope.dragTo(position, state.lastVelocityState.floatValue)
                state.currentValueState.value = subject
                state.onSettled(subject)
            }
        }
    }
}
