/*
 * Submits an indicator form as a no-argument function, with the private constructor's kind
 * selecting between two flows. The public constructors store differently typed values in the same
 * Any? fields, and invoke casts them back according to kind. With 0 they are a coroutine scope, an
 * ApiClient, a ScopedTextLauncher and a space string, and createReport runs in a coroutine. With 1
 * they are preferences, a Space and two text states, and the fields are validated before a page is
 * created.
 */
package app.assistant

import androidx.compose.runtime.MutableState
import app.donnees.api.ApiClient
import app.forms.DelegatingAction
import app.model.Space
import app.tasks.ScopedTextLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import storage.AppPreferences

/**
 * Action d'envoi d'un indicateur. Avec `kind` 0, la création est lancée en coroutine via l'API ;
 * sinon les champs saisis sont vérifiés puis la page est créée avec leur contenu.
 */
class ReportSubmitter private constructor(
    private val kind: Int,
    private val scope: Any?,
    private val reportType: Any?,
    private val titleText: String,
    private val fallbackText: String,
    private val titleState: MutableState<*>,
    private val unitState: MutableState<String>,
    private val departState: MutableState<String>,
    private val valueState: MutableState<String>,
    private val callback: () -> Unit,
    private val unitField: Any?,
    private val deadlineField: Any?,
) : () -> Unit {

    /**
     * Kind 0: apiClient is stored as reportType, the space string as unitField and the launcher as
     * deadlineField.
     */
    constructor(
        scope: CoroutineScope,
        titleState: MutableState<Boolean>,
        apiClient: ApiClient,
        titleText: String,
        fallbackText: String,
        deadlineField: ScopedTextLauncher,
        unitField: String,
        callback: () -> Unit,
        unitState: MutableState<String>,
        departState: MutableState<String>,
        valueState: MutableState<String>,
    ) : this(0, scope, apiClient, titleText, fallbackText, titleState, unitState, departState, valueState, callback, unitField, deadlineField)

    /**
     * Kind 1: preferences is stored as scope and space as reportType, while unitField and
     * deadlineField are text states.
     */
    constructor(
        preferences: AppPreferences,
        titleText: String,
        fallbackText: String,
        space: Space,
        titleState: MutableState<String>,
        unitState: MutableState<String>,
        departState: MutableState<String>,
        valueState: MutableState<String>,
        unitField: MutableState<String>,
        deadlineField: MutableState<String>,
        callback: () -> Unit,
    ) : this(1, preferences, space, titleText, fallbackText, titleState, unitState, departState, valueState, callback, unitField, deadlineField)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                val scope = this.scope as CoroutineScope
                val apiClient = reportType as ApiClient
                val periodService = deadlineField as ScopedTextLauncher
                val space = unitField as String
                (titleState as MutableState<Boolean>).value = false
                scope.launch {
                    createReport(apiClient, titleText, fallbackText, periodService, space, callback, unitState, departState, valueState)
                }
            }
            else -> {
                val d = (scope as AppPreferences).requireAdapter()
                val space = reportType as Space
                val unit = unitField as MutableState<String>
                val deadline = deadlineField as MutableState<String>
                // Checks run in order and only the first failure is shown. An empty trimmed title
                // shows titleText, and any of the three numbers failing isValidNumber shows
                // fallbackText.
                val missing = (titleState.value as String).trim()
                when {
                    missing.isEmpty() -> d.showMessage(titleText)
                    !unitState.value.isValidNumber() -> d.showMessage(fallbackText)
                    !departState.value.isValidNumber() -> d.showMessage(fallbackText)
                    !valueState.value.isValidNumber() -> d.showMessage(fallbackText)
                    else -> {
                        val repositoryId = space.projectId
                        // The unit is trimmed and cut to 20 characters, and the deadline text is
                        // sent as entered.
                        val content = buildJsonObject {
                            put("titre", missing)
                            put("unite", unit.value.trim().take(20))
                            put("depart", unitState.value.parseNumber())
                            put("valeur", departState.value.parseNumber())
                            put("cible", valueState.value.parseNumber())
                            put("echeance", deadline.value)
                        }
                        // The page goes to the space's project id, with callback wrapped in a
                        // DelegatingAction.
                        d.createPage(repositoryId, content, DelegatingAction(callback, 4))
                    }
                }
            }
        }
    }
}
