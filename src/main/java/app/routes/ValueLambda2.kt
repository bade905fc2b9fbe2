/*
 * Collects small untyped functions whose behaviour is chosen by kind. They set navigation options,
 * update an assistant tour, set accessibility and autofill semantics, compute times in minutes,
 * format labels and build tab transitions. Each branch casts its argument to the type it expects,
 * so the wrong argument throws ClassCastException. Branches that only mutate a receiver return
 * Unit. Kind 22 creates instances with kinds 18 to 21 and casts them to (Int) -> Int slide
 * offsets, so those four kinds must keep taking and returning Int. Any kind not listed reads the
 * argument as a ChatMessage and returns its contenu.
 */
package app.routes

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.contentType
import androidx.navigation.NavOptionsBuilder
import app.assistant.TourView
import app.jour.parseMinutes
import app.model.ChatMessage
import app.model.Correspondance
import app.donnees.api.Occupe
import app.donnees.api.Tache
import app.model.TourEntry
import app.nav.Onglet
import app.texte.localise

// Petites fonctions (Any?) -> Any? des écrans ; [kind] choisit le comportement.
class ValueLambda2(val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        return when (kind) {
            0 -> { (o as NavOptionsBuilder).launchSingleTop = true; Unit }
            1 -> { (o as NavOptionsBuilder).launchSingleTop = true; Unit }
            // copy changes only enCours to false and keeps every other field of the tour.
            2, 3 -> (o as TourView).copy(enCours = false)
            4 -> {
                val t = o as TourView
                // Ajoute une seule note « arrêté » au tour.
                if (t.messages.any { it.type == "note" }) {
                    t
                } else {
                    val s = localise("Arr\u00eat\u00e9.", "Stopped.")
                    t.copy(messages = t.messages + TourEntry(type = "note", texte = s, code = "arrete"))
                }
            }
            5 -> { (o as SemanticsPropertyReceiver).contentDescription = "L'assistant"; Unit }
            6 -> {
                (o as SemanticsPropertyReceiver).contentDescription =
                    localise("Appeler l'assistant", "Call the assistant")
                Unit
            }
            7 -> {
                val m = o as Correspondance
                // For nom "x" with valeurs [a, b] this yields "x = a, b". With empty valeurs it
                // yields just "x".
                m.nom + (if (m.valeurs.isNotEmpty()) " = " + m.valeurs.joinToString(", ") else "")
            }
            8 -> Unit
            9 -> {
                (o as SemanticsPropertyReceiver).contentDescription =
                    localise("Modifier la disposition", "Edit layout")
                Unit
            }
            10 -> {
                val nom = o as String
                localise("Journ\u00e9e de $nom", "$nom's day")
            }
            11 -> {
                val t = o as Tache
                // Gives the task's end in minutes as start plus duree, using 30 when duree is
                // null. heure must be non-null or the !! throws.
                parseMinutes(t.heure!!) + (t.duree ?: 30)
            }
            12 -> {
                val occupe = o as Occupe
                // "24:00" maps straight to 1440 (24 × 60) without going through parseMinutes. Any
                // other heureFin must be non-null.
                if (occupe.heureFin == "24:00") 1440 else parseMinutes(occupe.heureFin!!)
            }
            13 -> Unit
            14 -> {
                val nom = o as String
                localise("Les t\u00e2ches de $nom", "$nom's tasks")
            }
            15 -> {
                (o as SemanticsPropertyReceiver).contentType = ContentType.Username + ContentType.EmailAddress
                Unit
            }
            16 -> { (o as SemanticsPropertyReceiver).contentType = ContentType.Password; Unit }
            17 -> {
                (o as SemanticsPropertyReceiver).contentType = ContentType.EmailAddress + ContentType.Username
                Unit
            }
            // Offsets are a quarter of the full width. With width 400, kinds 18 and 21 give 100
            // and kinds 19 and 20 give -100. Integer division truncates, so a width of 403 also
            // gives ±100.
            18 -> (o as Int) / 4
            19 -> -(o as Int) / 4
            20 -> -(o as Int) / 4
            21 -> (o as Int) / 4
            22 -> {
                // Tabs are compared with >, so the transition direction depends on Onglet's
                // ordering.
                val scope = o as AnimatedContentTransitionScope<Onglet>
                // Glissement vers la gauche quand l'onglet cible suit l'onglet courant, sinon vers la droite.
                if (scope.targetState > scope.initialState) {
                    (slideInHorizontally(ValueLambda2(18) as (Int) -> Int) + fadeIn()) togetherWith
                        (slideOutHorizontally(ValueLambda2(19) as (Int) -> Int) + fadeOut())
                } else {
                    (slideInHorizontally(ValueLambda2(20) as (Int) -> Int) + fadeIn()) togetherWith
                        (slideOutHorizontally(ValueLambda2(21) as (Int) -> Int) + fadeOut())
                }
            }
            23 -> { (o as SemanticsPropertyReceiver).contentType = ContentType.NewUsername; Unit }
            // Draws the layer at 55% opacity.
            24 -> { (o as GraphicsLayerScope).alpha = 0.55f; Unit }
            // Returns true only when the argument is null.
            25 -> o == null
            26 -> Unit
            27 -> Unit
            28 -> Unit
            else -> (o as ChatMessage).contenu
        }
    }
}
