/*
 * Packs many small lambdas into one Function1, where variante picks the behaviour and valeur is
 * the captured string. Variants 0 and 1 test a Tache's echeance against valeur, 8 fills a
 * placeholder, 19 and 20 return valeur, and the rest set accessibility semantics on a
 * SemanticsPropertyReceiver and return Unit. The caller must pass an argument of the type the
 * chosen variant casts to, or the cast throws ClassCastException.
 */
package app.model

import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.semantics.traversalIndex
import app.donnees.api.Tache
import i18n.LocalizedText

class PredicatFiltre(private val valeur: String, private val variante: Int) : Function1<Any?, Any?> {
    /**
     * Any variant outside 0 to 28, negatives included, falls through to the plain
     * contentDescription case.
     */
    override fun invoke(arg: Any?): Any? = when (variante) {
        // The comparison is lexicographic on strings, so it orders values only when both share one
        // fixed-width form; a null echeance gives false.
        0 -> with(arg as Tache) { echeance != null && echeance < valeur }
        // Plain string equality, and valeur is non-null, so a null echeance never matches.
        1 -> with(arg as Tache) { echeance == valeur }
        2 -> (arg as SemanticsPropertyReceiver).run { contentDescription = valeur }
        3 -> (arg as SemanticsPropertyReceiver).run { contentDescription = valeur }
        4 -> (arg as SemanticsPropertyReceiver).run { contentDescription = valeur }
        5 -> (arg as SemanticsPropertyReceiver).run { contentDescription = valeur }
        6 -> (arg as SemanticsPropertyReceiver).run { contentDescription = valeur }
        7 -> (arg as SemanticsPropertyReceiver).run { contentDescription = valeur }
        // Every literal %1$s is replaced and other specifiers stay as they are: valeur "%1$s done"
        // with arg "3" gives "3 done".
        8 -> valeur.replace("%1\$s", arg as String)
        9 -> (arg as SemanticsPropertyReceiver).run { contentDescription = valeur }
        10 -> (arg as SemanticsPropertyReceiver).run { contentDescription = valeur }
        11 -> (arg as SemanticsPropertyReceiver).run { contentDescription = valeur }
        // The label is chosen by LocalizedText.choose between a French and an English text, each
        // built around valeur.
        12 -> (arg as SemanticsPropertyReceiver).run { contentDescription = LocalizedText.choose("Filtre : $valeur", "Filter: $valeur") }
        13 -> (arg as SemanticsPropertyReceiver).run { contentDescription = valeur }
        14 -> (arg as SemanticsPropertyReceiver).run { contentDescription = valeur }
        15 -> (arg as SemanticsPropertyReceiver).run { contentDescription = valeur }
        16 -> (arg as SemanticsPropertyReceiver).run { contentDescription = valeur }
        17 -> (arg as SemanticsPropertyReceiver).run { contentDescription = valeur }
        18 -> (arg as SemanticsPropertyReceiver).run { contentDescription = valeur }
        // Variants 19 and 20 ignore arg and return valeur itself.
        19 -> valeur
        20 -> valeur
        21 -> (arg as SemanticsPropertyReceiver).run { contentDescription = valeur }
        22 -> (arg as SemanticsPropertyReceiver).run { contentDescription = valeur }
        23 -> (arg as SemanticsPropertyReceiver).run { contentDescription = valeur }
        // Besides the description, the node is also given Role.Image, as in variant 26.
        24 -> (arg as SemanticsPropertyReceiver).run { contentDescription = valeur; role = Role.Image }
        25 -> (arg as SemanticsPropertyReceiver).run { stateDescription = valeur }
        26 -> (arg as SemanticsPropertyReceiver).run { contentDescription = valeur; role = Role.Image }
        27 -> (arg as SemanticsPropertyReceiver).run { stateDescription = valeur; traversalIndex = 0f }
        // An assertive live region asks accessibility services to announce stateDescription
        // changes at once.
        28 -> (arg as SemanticsPropertyReceiver).run { liveRegion = LiveRegionMode.Assertive; stateDescription = valeur }
        else -> (arg as SemanticsPropertyReceiver).run { contentDescription = valeur }
    }
}
