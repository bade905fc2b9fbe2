/*
 * Wraps one click callback whose action depends on `kind`, so the same four fields carry different
 * things per case. Kind 0 passes a `ValueEntry` to a callback, the secondary constructor's kind 1
 * sends a milestone change, and any other kind passes a `Tab` key to a callback. `confirmed` gates
 * haptic feedback in the callback kinds and chooses between clearing and setting the milestone in
 * kind 1.
 */
package app.tasks

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import app.donnees.api.Tache
import app.forms.PageViewModel
import app.assistant.SettingsCoroutine
import app.model.Milestone
import app.model.Tab
import storage.AppPreferences
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.LinkedHashMap

/**
 * Each cast inside `invoke` must match `kind`, or the call throws `ClassCastException` when
 * clicked.
 */
class DeferredClickAction(
    private val confirmed: Boolean,
    private val context: Any?,
    private val project: Any?,
    private val payload: Any?,
    private val kind: Int,
) : () -> Unit {
    /**
     * This constructor fixes `kind` at 1, so it is only for the milestone case.
     */
    constructor(context: AppPreferences, project: Tache, confirmed: Boolean, payload: Milestone) :
        this(confirmed, context, project, payload, 1)

    override operator fun invoke() {
        when (kind) {
            0 -> {
                // Feedback fires only when `confirmed` is false, for example a tap on an entry
                // that is not already selected.
                if (!confirmed) (context as HapticFeedback).performHapticFeedback(HapticFeedbackType(26))
                (project as (ValueEntry) -> Unit).invoke(payload as ValueEntry)
            }
            1 -> {
                val pageModel = (context as AppPreferences).appearance as PageViewModel
                val id = (project as Tache).id
                val map = LinkedHashMap<String, JsonElement>()
                // When confirmed, `JsonPrimitive(null)` yields `JsonNull`, so the object becomes
                // {"jalonId": null}. Otherwise it carries the milestone's id.
                val jalonId = if (confirmed) null else (payload as Milestone).id
                map["jalonId"] = JsonPrimitive(jalonId)
                val y = JsonObject(map)
                // The update runs on the page model's coroutine, so `invoke` returns before the
                // change is sent.
                pageModel.launch(SettingsCoroutine(pageModel, id, y, null, 4))
            }
            else -> {
                // Same haptic rule as kind 0, but the callback receives the tab's `key` rather
                // than the tab itself.
                if (!confirmed) (context as HapticFeedback).performHapticFeedback(HapticFeedbackType(26))
                (project as (Any?) -> Unit).invoke((payload as Tab).key)
            }
        }
    }
}
