/*
 * Holds the agenda's data model: the displayed period with the key stored in preferences, the
 * kinds of chip, what one day shows, and the mutable entry used while laying tasks out in columns.
 */
package app.model

import app.donnees.api.Occupe
import app.donnees.api.Tache
import java.time.LocalDate

/** La période que montre l'agenda ; [key] est la valeur gardée dans les préférences. */
enum class AgendaMode(val key: String) {
    JOUR("jour"),
    SEMAINE("semaine"),
    MOIS("mois"),
    ;

    companion object {
        /**
         * An unknown or null key gives null rather than a default, so the caller picks the
         * fallback.
         */
        fun fromKey(key: String?): AgendaMode? = entries.firstOrNull { it.key == key }

        fun today(): LocalDate = LocalDate.now()
    }
}

/** Le genre d'une puce d'agenda : ce qu'elle montre et ce qu'elle ouvre. */
enum class EventKind { TACHE, JALON, BUDGET, ESPACE, CONTACT, OCCUPE }

/** Ce qu'un jour de l'agenda montre : tâches à heure, puces sans heure, créneaux occupés. */
data class DayPlan(val horaires: List<Tache>, val puces: List<Puce>, val occupes: List<Occupe>)

/** Une tâche placée sur la frise pendant le calcul des colonnes ; [colonne] et [colonnes] changent en place. */
class PlacedEntry(
    val tache: Tache,
    val debut: Int,
    val fin: Int,
    val top: Float,
    val hauteur: Float,
    var colonne: Int = 0,
    var colonnes: Int = 1,
)
