/*
 * A composable content block with three variants, set by the constructor used: a person badge
 * followed by token chips, a milestone timeline under a section label, or a title with an item
 * count. The private constructor stores the arguments in untyped slots, and invoke casts them back
 * for each variant. The slot order in each constructor must therefore match those casts.
 */
package app.tasks

import actions.PreferencesCallback
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import model.Personne
import storage.AppPreferences
import si.velmelio.app.R
import app.model.Timeline

class SectionContentLambda private constructor(
    private val variant: Int,
    private val first: Any?,
    private val flag: Boolean,
    private val second: Any?,
) {
    constructor(personne: Personne?, afficherVide: Boolean, jetons: ArrayList<Jeton>) : this(
        0,
        personne,
        afficherVide,
        jetons,
    )

    /**
     * The timeline goes into the first slot and prefs into the second. ensemble becomes the flag.
     */
    constructor(ensemble: Boolean, timeline: Timeline, prefs: AppPreferences) : this(
        1,
        timeline,
        ensemble,
        prefs,
    )

    constructor(titre: String, items: List<*>, flag: Boolean) : this(
        2,
        titre,
        flag,
        items,
    )

    @Composable
    operator fun invoke(content: Any) {
        when (variant) {
            0 -> {
                val personne = first as Personne?
                if (personne != null || flag) {
                    PersonneBadge(personne, 0)
                }
                for (jeton in second as ArrayList<*>) {
                    JetonChip(jeton as Jeton)
                }
            }

            1 -> {
                val timeline = first as Timeline
                val prefs = second as AppPreferences
                SectionLabel(
                    stringResource(if (flag) R.string.es_jalons_ensemble else R.string.es_les_jalons),
                    modifier = Modifier.padding(bottom = 14.dp),
                )
                // The callback is rebuilt only when prefs changes.
                val onSelect = remember(prefs) { PreferencesCallback(prefs, 0) }
                // The flag selects both the label text and the timeline's ensemble mode.
                JalonsTimeline(timeline, ensemble = flag, onSelect = onSelect)
            }

            else -> titleWithCount(first as String, (second as List<*>).size, flag)
        }
    }
}
