/*
 * Reacts to project edits. kind 0 patches the visibility only when the chosen value differs from
 * text. Other kinds take the returned Project, bump desc2, and then either refresh it or drop it
 * from ApiClient.cache.
 */
package app.forms

import androidx.compose.runtime.MutableState
import app.donnees.api.Project
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import t8.updateProject

class VisibilityUpdater(
    private val kind: Int,
    private val field: Project,
    private val text: String,
    private val owner: PageViewModel,
    private val desc2: MutableState<Int>,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> { val v = p1 as String
                    if (v != text) {
                        updateProject(owner, field, desc2, buildJsonObject { put("visibilite", v) })
                    }
                }
            else -> {
                        val pid = p1 as Project
                        // Changing desc2 makes its readers recompose.
                        desc2.value++
                        if (text.isNotEmpty())
                            owner.launch { owner.refreshProject(pid, true) }
                        else ApiClient.cache.value =
                            ApiClient.cache.value - field.id
                    }
        }
    }
}
