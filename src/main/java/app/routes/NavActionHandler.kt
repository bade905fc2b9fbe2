/*
 * Maps a kind, fixed at construction, to one RouteController call, and invoke casts its single
 * argument to the type that kind expects. Most kinds open a task from a Tache or an id string.
 * Others open a project or contact, navigate to a route, set fields on a z4.c0_2 builder, or add
 * an EmptyStateItem to a LazyList. A mismatch between kind and argument type fails with
 * ClassCastException.
 */
package app.routes

import androidx.compose.foundation.lazy.LazyListScope
import app.donnees.api.Contact
import app.donnees.api.Tache
import app.forms.EmptyStateItem
import app.model.Puce
import app.tasks.ValueEntry
import si.velmelio.app.ui.RouteFlotte

// Navigation callbacks: kind selects what the argument opens.
class NavActionHandler(private val c: RouteController, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> c.openProject(p1 as String, null)
            1 -> c.navigate((p1 as ValueEntry).route)
            2 -> {
                // Options of the navigate call, popping up to the start destination of the graph.
                val builder = p1 as z4.c0_2
                builder.d = s0.d0_2.m(c.navController.b.i()).f.a
                val popUpTo = z4.l0_2()
                popUpTo.a = true
                // popUpTo.a was set to true just above, so builder.e is always true here.
                builder.e = popUpTo.a
                builder.b = true
                builder.c = true
            }
            3 -> c.openTache(p1 as String)
            4 -> {
                val puce = p1 as Puce
                val targetId = puce.targetId
                // Routing depends on the enum ordinal, so reordering the type's constants changes
                // the target; for example, ordinal 2 with a null projectId navigates to
                // RouteFlotte.
                when (puce.type.ordinal) {
                    0 -> c.openTache(targetId)
                    4 -> c.openContact(targetId)
                    else -> {
                        val projectId = puce.projectId
                        if (projectId != null) {
                            c.openProject(projectId, null)
                        } else {
                            c.navigate(RouteFlotte)
                        }
                    }
                }
            }
            5 -> c.openTache((p1 as Tache).id)
            6 -> c.openTache((p1 as Tache).id)
            7 -> c.openTache((p1 as Tache).id)
            8 -> c.openTache((p1 as Tache).id)
            9 -> c.openContact((p1 as Contact).id)
            10 -> (p1 as LazyListScope).item { EmptyStateItem(c) }
            11 -> c.openProject(p1 as String, null)
            12 -> c.openTache((p1 as Tache).id)
            13 -> c.openProject(p1 as String, null)
            14 -> c.openTache((p1 as Tache).id)
            15 -> c.openTache((p1 as Tache).id)
            16 -> c.openProject(p1 as String, null)
            17 -> c.openProject(p1 as String, null)
            18 -> c.openTache((p1 as Tache).id)
            19 -> c.openTache(p1 as String)
            else -> c.openTache((p1 as Tache).id)
        }
    }
}
