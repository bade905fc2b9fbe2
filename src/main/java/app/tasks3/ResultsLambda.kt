/*
 * Fills a RecordBuilder by passing task lists to the renderer callback, with the last flag always
 * false. Kind 0 renders a single list under the key "resultats". Kind 1 renders each (name, tasks)
 * pair under "j-<name>" and titles it with the entry at the same index in titles.
 */
package app.tasks3

import app.donnees.api.Tache
import app.tasks.RecordBuilder

class ResultsLambda(
    val kind: Int,
    val items: List<*>,
    val renderer: (RecordBuilder, String, String, List<*>, Boolean) -> Unit,
    val titles: Any?,
) : Function1<Any?, Any?> {
    /**
     * Kind 0 takes the renderer, the title and the list, in that order, and stores them as
     * renderer, titles and items.
     */
    constructor(
        p1: (RecordBuilder, String, String, List<*>, Boolean) -> Unit,
        p2: String,
        p3: List<Tache>,
    ) : this(0, p3, p1, p2)

    constructor(
        resultats: List<Pair<String, List<Tache>>>,
        h: (RecordBuilder, String, String, List<*>, Boolean) -> Unit,
        q: ArrayList<String>,
    ) : this(1, resultats, h, q)

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val builder = p1 as RecordBuilder
                val fallbackTitle = titles as String
                renderer(
                    builder,
                    "resultats",
                    fallbackTitle,
                    items,
                    false,
                )
                return Unit
            }

            else -> {
                val builder = p1 as RecordBuilder
                // q must hold at least as many titles as resultats has pairs. For pairs ("a", …)
                // and ("b", …), the calls use "j-a" with q[0], then "j-b" with q[1].
                val resultats = items as List<Pair<String, List<*>>>
                val h = renderer
                val q = titles as ArrayList<String>
                var i = 0
                for (x in resultats) {
                    val idx = i++
                    h(
                        builder,
                        "j-${x.first}",
                        q[idx],
                        x.second,
                        false,
                    )
                }
                return Unit
            }
        }
    }
}
