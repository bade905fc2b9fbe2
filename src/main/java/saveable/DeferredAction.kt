/*
 * Packs up to six untyped arguments and a caseId into a no-argument callback, so one class can
 * carry several deferred jobs. Case 0 syncs a SavedValueHolder, and cases 1, 3 and the default
 * launch coroutines through LoginMode.launch. Case 2 stores a text and sends it as a JSON object.
 * Each case casts the slots to its own types, so the position of every argument a caller passes
 * must match the casts in that case. Every case returns Unit.
 */
package saveable

import android.content.Context
import androidx.lifecycle.l0_2
import api.ApiCallCoroutine2
import app.ui.handlers.StringUtils
import container.AppContainer2
import effects.LaunchedEffects
import features.ApiClient2
import app.donnees.api.TrashElement
import finance.FinancialEntry
import finance.Space
import app.model2.JsonObject
import app.model2.JsonValue
import launcher.ScopedTextLauncher2
import prefs.AppPreferences2
import runtime.LongBytesParcel
import si.velmelio.app.R
import tasks.LoginMode
import tasks.LoginUiState

class DeferredAction : () -> Any? {
    @JvmField
    val caseId: Int

    @JvmField
    val firstArg: Any?

    @JvmField
    val secondArg: Any?

    @JvmField
    val thirdArg: Any?

    @JvmField
    val fourthArg: Any?

    @JvmField
    val fifthArg: Any?

    @JvmField
    val sixthArg: Any?

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, sixth: Any?, caseId: Int) {
        this.caseId = caseId
        firstArg = first
        secondArg = second
        thirdArg = third
        fourthArg = fourth
        fifthArg = fifth
        sixthArg = sixth
    }

    /**
     * Builds a case 2 action. The arguments are reordered so the text lands in fourthArg and the
     * state in firstArg, which is where case 2 reads them.
     */
    constructor(
        text: String,
        state: LongBytesParcel,
        entry: FinancialEntry,
        preferences: AppPreferences2,
        space: Space,
        label: String,
    ) : this(state, entry, preferences, text, space, label, 2)

    override fun invoke(): Any? {
        when (caseId) {
            0 -> {
                val holder = firstArg as SavedValueHolder
                val saver = secondArg as Saver
                val registry = thirdArg as StateRegistry?
                val key = fourthArg as String
                @Suppress("UNCHECKED_CAST")
                val inputs = sixthArg as Array<Any?>
                // The registry is compared by identity and the key by equality; a difference in
                // either marks the holder for re-registration.
                var changed = holder.registry !== registry
                if (changed) {
                    holder.registry = registry
                }
                val keyChanged = holder.key != key
                if (keyChanged) {
                    holder.key = key
                    changed = true
                }
                // The saver, value and inputs are overwritten on every run, whether or not
                // anything changed.
                holder.saver = saver
                holder.value = fifthArg
                holder.inputs = inputs
                val entry = holder.entry
                // Re-registration happens only when an entry already exists; a holder without an
                // entry just receives the new fields here.
                if (entry != null && changed) {
                    entry.unregister()
                    holder.entry = null
                    holder.register()
                }
                return Unit
            }
            1 -> {
                val scope = firstArg as LoginUiState
                val client = secondArg as ApiClient2
                val launcher = thirdArg as ScopedTextLauncher2
                val firstState = fourthArg as LongBytesParcel
                val secondState = fifthArg as LongBytesParcel
                val thirdState = sixthArg as LongBytesParcel
                // Launches l0_2, built from the client, the launcher and the three states, in the
                // given LoginUiState.
                LoginMode.launch(
                    scope,
                    null,
                    l0_2(client, launcher, firstState, secondState, thirdState, null, 3),
                    3,
                )
                return Unit
            }
            2 -> {
                val text = fourthArg as String
                val state = firstArg as LongBytesParcel
                val entry = secondArg as FinancialEntry
                val preferences = thirdArg as AppPreferences2
                val space = fifthArg as Space
                val label = sixthArg as String
                // The state is updated before the JSON is built, so it holds the new text even if
                // sending throws.
                state.setValue(text)
                val map = LinkedHashMap<Any?, Any?>()
                // StringUtils.putEntry fills map with the text, and that map is wrapped in a
                // JsonObject for sending.
                val value = StringUtils.putEntry(text, "element", map, "categorie") as JsonValue
                LaunchedEffects.send(entry, preferences, space, label, JsonObject(map))
                return Unit
            }
            3 -> {
                val context = firstArg as Context
                val scope = secondArg as LoginUiState
                val container = thirdArg as AppContainer2
                val text = fourthArg as String
                @Suppress("UNCHECKED_CAST")
                val onDone = fifthArg as () -> Any?
                val launcher = sixthArg as ScopedTextLauncher2
                // The message is read from resources when the action is invoked, so it follows the
                // context's current configuration.
                val message = context.getString(R.string.rgl_import_fait)
                LoginMode.launch(
                    scope,
                    null,
                    ApiCallCoroutine2(container, text, onDone, launcher, message, context, null, 10),
                    3,
                )
                return Unit
            }
            else -> {
                // Any caseId other than 0 to 3 lands here and expects a TrashElement in the third
                // slot.
                val scope = firstArg as LoginUiState
                val container = secondArg as AppContainer2
                val element = thirdArg as TrashElement
                @Suppress("UNCHECKED_CAST")
                val onDone = fourthArg as () -> Any?
                val launcher = fifthArg as ScopedTextLauncher2
                val context = sixthArg as Context
                LoginMode.launch(
                    scope,
                    null,
                    l0_2(container, element, onDone, launcher, context, null, 10),
                    3,
                )
                return Unit
            }
        }
    }
}
