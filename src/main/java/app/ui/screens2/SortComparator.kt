/*
 * A single comparator whose ordre picks both the element type it casts to and the sort key. The
 * keys are parsed times, map entry keys, task order, contact names ignoring case, and completion
 * dates or budget amounts in descending order. Elements of a type other than the one the branch
 * expects throw ClassCastException.
 */
package app.ui.screens2

import app.donnees.api.Contact
import app.donnees.api.Tache
import app.model.LigneBudget
import java.util.Locale

class SortComparator(
    val ordre: Int,
) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        when (ordre) {
            // The time (heure) must be non-null on both items, or the !! throws during sorting.
            0 ->return compareValues(
                ChampScope.parseMinutes((o1 as Tache).heure!!),
                ChampScope.parseMinutes((o2 as Tache).heure!!),
            )

            1 -> {
                val left = (o1 as MutableMap.MutableEntry<*, *>).key
                val right = (o2 as MutableMap.MutableEntry<*, *>).key
                // The keys must be mutually Comparable; null keys or keys of mixed types throw
                // during sorting.
                return (left as Comparable<Any?>).compareTo(right)
            }

            2, 3, 4, 5, 8 -> return compareValues(
                (o1 as Tache).ordre,
                (o2 as Tache).ordre,
            )

            // Lowercasing with Locale.ROOT makes "alice" and "Alice" compare equal whatever the
            // device language is.
            7 ->return compareValues(
                (o1 as Contact).nom.lowercase(Locale.ROOT),
                (o2 as Contact).nom.lowercase(Locale.ROOT),
            )

            // The arguments are swapped so that larger dates come first; a missing faitLe counts
            // as an empty string and so sorts last.
            6 ->return compareValues(
                (o2 as Tache).faitLe ?: "",
                (o1 as Tache).faitLe ?: "",
            )

            // The arguments are swapped, so the largest amount comes first.
            9 ->return compareValues(
                (o2 as LigneBudget).montant,
                (o1 as LigneBudget).montant,
            )

            else ->return compareValues(
                (o2 as Tache).faitLe,
                (o1 as Tache).faitLe,
            )
        }
    }
}
