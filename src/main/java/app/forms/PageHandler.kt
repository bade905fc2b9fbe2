/*
 * Handles a callback argument by kind. kind 0 casts the argument to a String and updates listPage
 * through the view model. Any other kind casts it to a Bar and navigates to that milestone inside
 * listPage's project.
 */
package app.forms

import app.model.Bar
import app.model.Page
import storage.AppPreferences
import app.assistant.updatePage

class PageHandler(
    private val prefs: AppPreferences,
    private val listPage: Page,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> (prefs.viewModel as PageViewModel).updatePage(listPage, p1 as String)
            else -> (prefs.onNavigate as (Route) -> Unit).invoke(
                Route(listPage.projectId, (p1 as Bar).milestone.id))
        }
    }
}
