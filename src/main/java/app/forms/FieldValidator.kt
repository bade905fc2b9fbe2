/*
 * Checks an edited text field when invoked and sends a project patch only if the value is valid
 * and differs from the stored one. kind 0 treats the text as a link and any other kind treats it
 * as a budget number. Invalid input shows errMsg and sends nothing.
 */
package app.forms

import androidx.compose.runtime.MutableState
import app.donnees.api.Project
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import t8.updateProject

class FieldValidator(
    private val vm: PageViewModel,
    private val errMsg: String,
    private val fp: Project,
    private val value: MutableState<String>,
    private val counter: MutableState<Int>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> { val link = value.value.trim()
                    val validUrl = link.isEmpty() || "^https?://".toRegex().containsMatchIn(link)
                    if (!validUrl) vm.showMessage(errMsg)
                    else if (link != (fp.link ?: "")) {
                        val pid = fp.id
                        vm.patchProject(pid, buildJsonObject { put("lien", link) },
                            onDone = VisibilityUpdater(1, fp, link, vm, counter))
                    }
                }
            else -> {
                // " 1 234,5" becomes "1234.5"; only plain spaces are removed.
                val txt = value.value.trim().replace(',', '.').replace(" ", "")
                val v = if (txt.isEmpty()) null else txt.toDoubleOrNull()
                // Empty text is accepted and patches a null budget, while negative or unparsable
                // text is rejected.
                if (txt.isNotEmpty() && (v == null || v < 0))
                    vm.showMessage(errMsg)
                else if (v != fp.budget) {
                    updateProject(vm, fp, counter, buildJsonObject { put("budget", v) })
                }
            }
        }
    }
}
