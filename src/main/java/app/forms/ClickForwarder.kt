/*
 * Turns a chart bar click into a call to the form's onBarClick callback, cast to take a
 * ChartSelection built from the bar's page id and the bar's segment id. A bar whose page is null
 * produces no call.
 */
package app.forms

import app.model.Bar
import si.velmelio.app.projet.ProjectForm

class ClickForwarder(
    val handler: ProjectForm,
    val kind: Int,
) : (Bar) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(bar: Bar) {
        when (kind) {
            0 -> {
                val page = bar.page
                if (page != null) {
                    (handler.onBarClick as (ChartSelection) -> Unit)(ChartSelection(page.id, bar.segment.id))
                }
            }
            else -> {
                val page = bar.page
                if (page != null) {
                    (handler.onBarClick as (ChartSelection) -> Unit)(ChartSelection(page.id, bar.segment.id))
                }
            }
        }
    }
}
