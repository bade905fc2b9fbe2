/*
 * Bundles many small UI callbacks into one no-argument function object. An integer kind picks the
 * branch, and target and payload are cast to the types that branch expects. Callers build an
 * instance with a matching kind, target and payload and pass it wherever a () -> Unit is needed;
 * nothing runs until invoke. A mismatched pair fails with a ClassCastException when invoked, not
 * when built. Work that must suspend is launched in a coroutine, so invoke returns at once.
 */
package app.forms

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.ui.focus.FocusManager
import app.cockpit.AppContainer
import app.donnees.api.Project
import app.donnees.api.ProjetKpi
import app.donnees.api.Livrable
import app.donnees.api.Recurrence
import app.editor.ElementForm
import app.navigation.ProjectNavigator
import app.account.DeleteAccountViewModel
import app.settings.applyThemeSetting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

/** Une action numérotée, exécutée à la demande. */
class ActionDispatcher(
    private val kind: Int,
    private val target: Any?,
    private val payload: Any?,
) : () -> Unit {

    /**
     * Wraps a scope and a suspend block as kind 15, so invoke launches the block in that scope and
     * returns without waiting for it.
     */
    constructor(scope: CoroutineScope, block: suspend () -> Unit) : this(15, scope, block)

    override fun invoke() {
        when (kind) {
            0 -> { val vm = target as PageViewModel; val page = payload as app.model.Page; vm.launch { vm.loadPage(page) } }
            1 -> { val vm = target as PageViewModel; val project = payload as Project; vm.launch { vm.loadProject(project) } }
            // Opening the project URL is wrapped in runCatching, so an exception from
            // startActivity, such as no app able to view it, is swallowed instead of crashing the
            // click.
            2 -> { val c = target as Context; runCatching { c.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse((payload as Project).url))) } }
            3 -> { val ctx = target as storage.AppPreferences; val item = payload as Project; ctx.viewModel.selectProject(item) }
            4 -> (target as (app.model.Page) -> Unit)(payload as app.model.Page)
            5 -> {
                val auto = target as androidx.compose.runtime.State<Boolean>
                val follow = payload as androidx.compose.runtime.MutableState<Boolean>
                // Turns following on only when the automatic state is off; if it is already on,
                // the flag is left as it is.
                if (!auto.value) follow.value = true
            }
            6 -> (target as (app.model.MilestoneRef) -> Unit)(payload as app.model.MilestoneRef)
            7 -> (target as (app.model.Bar) -> Unit)(payload as app.model.Bar)
            8 -> (payload as androidx.compose.runtime.MutableState<String>).value =
                (target as app.model.Series).label
            9 -> { val c = target as Context; runCatching { c.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse((payload as app.model.MoodboardElement).url))) } }
            10 -> {
                val e = target as app.model.MilestoneRef; val nav = payload as storage.AppPreferences
                val page = e.page
                // Navigates only when the page has a project id; a page without one makes the
                // click do nothing.
                page.projectId?.let { nav.onNavigate(it, page.id) }
            }
            11 -> {
                val e = target as app.model.BudgetRank; val nav = payload as storage.AppPreferences
                e.space?.let { nav.onNavigate(it.id, null) }
            }
            12 -> (target as (String) -> Unit)((payload as app.model.LineTable).start.id)
            13 -> (target as (String) -> Unit)(payload as String)
            14 -> (target as ApiActionCall).send(payload)
            15 -> { val s = target as CoroutineScope; val block = payload as suspend () -> Unit; s.launch { block() } }
            17 -> (target as ProjectNavigator).open((payload as ProjetKpi).id, null)
            18 -> {
                val container = target as AppContainer
                (payload as androidx.compose.runtime.MutableState<Boolean>).value = false
                container.scope.launch { container.refreshAll() }
            }
            19 -> (target as AppContainer).applyThemeSetting(payload as storage.ThemeMode, null, null)
            20 -> {
                val focusManager = target as FocusManager
                val accountModel = payload as DeleteAccountViewModel
                focusManager.clearFocus()
                accountModel.confirm()
            }
            21 -> {
                val launcher = target as ActivityResultLauncher<String>
                val denied = payload as androidx.compose.runtime.MutableState<Boolean>
                // The notification permission is requested only on API 33 and above; older
                // releases set the payload flag to true instead.
                if (Build.VERSION.SDK_INT >= 33)
                    launcher.launch("android.permission.POST_NOTIFICATIONS")
                else denied.value = true
            }
            28 -> { val c = target as Context; runCatching { c.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse((payload as Livrable).url))) } }
            else -> {
                // Every kind not listed above, 16 and 22 to 27 included, ends here and must carry
                // an ElementForm and a nullable Recurrence; a null recurrence stores JsonNull in
                // the recurrence field.
                val form = target as ElementForm
                val recurrence = payload as Recurrence?
                val element: JsonElement = if (recurrence != null) app.model.Recurrences.toJson(recurrence) else JsonNull
                form.setField(element, "recurrence")
            }
        }
    }
}
