/*
 * Fills the list receiver passed to invoke with a tools item, then walks the schedule's sections
 * in order and adds items for each one. Every item goes through c0.i.b with a key and a g1.e_2
 * wrapper around a content object built from the constructor's fields. A section whose b matches
 * none of the handled type strings adds nothing. Some types are also skipped when their data lists
 * are empty. When editionsVisible reads true, a section's editor item comes right before its
 * content item.
 */
package app.ui.screens2

import app.ui.handlers.o0_2
import app.model.l0_2
import app.model.l3_2
import app.model.s3_2
import app.donnees.api.d3_2
import app.tasks.a2_2
import y0.c1_2
import y0.n2_2
import y0.x0_2

class AgendaList(
    @JvmField val schedule: l0_2,
    @JvmField val editionsVisible: x0_2,
    @JvmField val scope: t7.u_2,
    @JvmField val host: a2_2,
    @JvmField val sessionStore: f9.s_2,
    @JvmField val tasks: x0_2,
    @JvmField val tasksState: c1_2,
    @JvmField val spaces: x0_2,
    @JvmField val dayData: d3_2,
    @JvmField val sessionLinks: l3_2,
    @JvmField val me: v_2,
    @JvmField val api: i9.a0_2,
    @JvmField val viewModel: m9.d_2,
    @JvmField val decisions: List<*>,
    @JvmField val journees: List<*>,
    @JvmField val agents: ArrayList<*>,
    @JvmField val uiState: x0_2,
    @JvmField val appContext: d9.l_2,
    @JvmField val formState: n2_2,
    @JvmField val startHour: Int,
    @JvmField val lastState: x0_2,
) : i7.c_2 {
    override fun invoke(o: Any?): Any {
        val list = o as c0.i
        val editionsVisible = editionsVisible
        val schedule = schedule
        val scope = scope
        val host = host
        val sessionStore = sessionStore
        val tasksState = tasksState
        // The tools row is added unconditionally under the fixed key "outils", so it precedes
        // every section item.
        val tools = j9.e_2(editionsVisible, schedule, scope, host, sessionStore, tasks, tasksState, spaces, 1)
        c0.i.b(list, "outils", g1.e_2(218442125, tools, true), 2)
        schedule.a.forEachIndexed { index, section ->
            section as s3_2
            // editionsVisible is read again for each section, so each editor item stays next to
            // the item of the section it belongs to.
            if (editionsVisible.getValue() as Boolean) {
                // The editor key is built by o0_2.i from the "edition-" prefix and section.a,
                // which is also used as the content key below.
                val editKey = o0_2.i("edition-", section.a)
                val editor = m_2(section, index, scope, host, sessionStore, agents, tasksState)
                c0.i.b(list, editKey, g1.e_2(1785016763, editor, true), 2)
            }
            val type = section.b
            val key = section.a
            val dayData = dayData
            val api = api
            val decisions = decisions
            // Each section type adds its own item to the list
            when (type) {
                "journee" -> {
                    // Skipped only when both decisions and journees are empty; one non-empty list
                    // is enough to add the item.
                    if (!(decisions.isEmpty() && journees.isEmpty())) {
                        val content = o(decisions, journees, startHour, api, 0)
                        c0.i.b(list, key, g1.e_2(-1865489479, content, true), 2)
                    }
                }
                "prochain" -> {
                    if (!decisions.isEmpty()) {
                        val content = k9.x0_2(decisions, dayData, api, 5)
                        c0.i.b(list, key, g1.e_2(-1858109158, content, true), 2)
                    }
                }
                "taches" -> {
                    val today = e9.w_2.b()
                    // With no dayData.g, taskIds falls back to an empty list and selected is null.
                    val taskIds = dayData.g?.a() ?: emptyList()
                    val selected = dayData.g?.a
                    // When several entries of dayData.d share the same a, associateBy keeps the c
                    // of the last one.
                    val colorsById = dayData.d.associateBy({ it.a }, { it.c })
                    val sessionLinks = sessionLinks
                    val isEmpty = sessionLinks.a()
                    val me = me
                    // The "vide" item is added only when sessionLinks.a() returns true. The task
                    // list and the "apres-liste" item follow either way, under fixed keys rather
                    // than section.a.
                    if (isEmpty) {
                        val content = k9.x0_2(me, sessionLinks, api, 1)
                        c0.i.b(list, "vide", g1.e_2(2130518485, content, true), 2)
                    }
                    m9.d0_2.E(list, y9.c_2(sessionLinks, me, today, colorsById, taskIds, selected, viewModel, api))
                    c0.i.b(list, "apres-liste", a_2.a_3, 2)
                }
                "note" -> {
                    val content = d3.a_2(3, section, lastState)
                    c0.i.b(list, key, g1.e_2(-1944860099, content, true), 2)
                }
                "media" -> {
                    val content = c8.b_2(4, section)
                    c0.i.b(list, key, g1.e_2(-1952240420, content, true), 2)
                }
                "meteo" -> {
                    val content = d3.a_2(5, schedule, uiState)
                    c0.i.b(list, key, g1.e_2(285764184, content, true), 2)
                }
                "assistant" -> {
                    val content = k9.x0_2(appContext, api, formState, 4)
                    c0.i.b(list, key, g1.e_2(-1922719136, content, true), 2)
                }
            }
        }
        return v6.y_2.a
    }
}
