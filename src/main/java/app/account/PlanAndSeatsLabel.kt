/*
 * Renders one subscription card from the account. When kind is 0 it shows the plan name with its
 * billing period, and any other kind shows the seat count.
 */
package app.account

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.donnees.api.Abonnement
import i18n.tr as t

class PlanAndSeatsLabel(private val account: Abonnement, private val kind: Int) : @Composable (Modifier) -> Unit {
    @Composable
    override fun invoke(modifier: Modifier) {
        when (kind) {
            0 -> {
                val labels = mapOf(
                    "solo" to "Solo",
                    "solo_vie" to t("Solo à vie", "Solo lifetime"),
                    "team" to "Team",
                    "agency" to "Agency",
                    "appsumo" to "AppSumo",
                )
                // An unknown formule falls back to the word Plan and still gets a period suffix.
                val plan = labels[account.formule] ?: t("Formule", "Plan")
                // Lifetime plans skip the period: appsumo adds a lifetime suffix and solo_vie
                // shows its label alone. For example, team with periode "an" reads "Team, yearly".
                ItemCard(t("Formule", "Plan"), when (account.formule) {
                    "appsumo" -> t("$plan, à vie", "$plan, lifetime")
                    "solo_vie" -> plan
                    else -> when (account.periode) {
                        "an" -> t("$plan, à l'année", "$plan, yearly")
                        "mois" -> t("$plan, au mois", "$plan, monthly")
                        else -> plan
                    }
                }, null, modifier, true)
            }
            else -> {
                val label = t("Places", "Seats")
                val places = account.places
                // A null places means no limit, so the "people" unit is omitted too.
                val seats = if (places == null) {
                    t("Sans limite", "Unlimited")
                } else {
                    val placesOccupees = account.utilisees
                    // With both counts known, for example 3 used of 5, the text is "3 / 5"; with
                    // no used count it is just "5".
                    if (placesOccupees == null) places.toString() else "$placesOccupees / $places"
                }
                ItemCard(label, seats, if (places == null) null else t("personnes", "people"), modifier)
            }
        }
    }
}
