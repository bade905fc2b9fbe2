/*
 * Tests the Flotte screen and each space's page. It covers the card and table views with a kept
 * sort, creating spaces and sub-spaces, the space settings, and sleep, wake and delete. Every
 * action is checked in the stub server's state and, where the screen must follow, also in
 * container.currentSpace. The view and the sort are stored in the flotte shared preferences file
 * and must still apply after the activity is recreated.
 */
package si.velmelio.app

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import app.donnees.api.Projet
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr")
class FleetTest : AppTest() {
    private fun openFleet() {
        // Jumps straight to the Flotte route. Waiting for a seeded space's name confirms that the
        // list has loaded.
        compose.runOnUiThread { container.userState.value = "#/flotte" }
        waitForText("Site vitrine")
    }

    private fun projets(): List<Projet> = runBlocking { container.api.loadState() }.projets

    private fun openMenu(item: String) {
        // Space actions sit in an overflow menu, and the idle wait lets the menu open before its
        // item is tapped.
        compose.onNodeWithText("⋮").performClick()
        compose.waitForIdle()
        compose.onNodeWithText(item).performClick()
    }

    /**
     * Waits first on the server and then on the app's loaded state, both times for the space
     * pr-site.
     */
    private fun until(test: (Projet) -> Boolean) {
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); test(projets().first { it.id == "pr-site" }) }
        // The reloaded state reaches the screen before the next step.
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); test(container.currentSpace.value!!.projets.first { it.id == "pr-site" }) }
    }

    private fun setting(label: String, value: String) {
        // Replaces the whole value, then submits it. The field is found by its label both times,
        // since the label stays in its text after the value changes.
        compose.onNode(hasSetTextAction() and hasText(label)).performScrollTo().performTextReplacement(value)
        compose.onNode(hasSetTextAction() and hasText(label)).performImeAction()
    }

    @Test
    fun fleetShowsCardsAndTableAndKeepsTheViewAndSort() {
        signIn()
        openFleet()
        // The probe of the site's address is shown on its card.
        waitForText("En ligne")
        compose.onNodeWithText("Table").performClick()
        compose.onNodeWithText("Ouvertes").performScrollTo().performClick()
        waitForText("Ouvertes ↓")
        // The view and the sort are stored as tableau and ouvertes:desc, the column followed by
        // the direction.
        assertEquals("tableau" to "ouvertes:desc", compose.activity.getSharedPreferences("flotte", 0).run { getString("vue", null) to getString("tri", null) })
        // After the activity is recreated and the route is set again, the table must still show
        // the same sort.
        compose.activityRule.scenario.recreate()
        compose.runOnUiThread { container.userState.value = "#/flotte" }
        waitForText("Ouvertes ↓")
        // A count column goes down first, then up, then the sort is cleared.
        compose.onNodeWithText("Ouvertes ↓").performScrollTo().performClick()
        waitForText("Ouvertes ↑")
        compose.onNodeWithText("Ouvertes ↑").performScrollTo().performClick()
        waitForText("Ouvertes")
        // Clearing the sort removes the tri key altogether.
        assertNull(compose.activity.getSharedPreferences("flotte", 0).getString("tri", null))
    }

    @Test
    fun aSpaceOpensOnItsOverview() {
        signIn()
        openFleet()
        compose.onNodeWithText("Site vitrine").performClick()
        waitForText("Avancement")
        // A space opens on its overview, and its task list is reached through the Tâches tab.
        compose.onNodeWithText("Tâches ouvertes").assertExists()
        compose.onNodeWithText("Tâches").performClick()
        waitForText("Relire les textes du site")
    }

    @Test
    fun spacesSubSpacesAndLifeSpacesAreCreated() {
        signIn()
        openFleet()
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Nouvel espace"))
        compose.onNodeWithText("Nouvel espace").performClick()
        compose.waitForIdle()
        compose.onNode(hasSetTextAction()).performTextInput("Boutique")
        // Choosing the large size is stored on the server as taille gros.
        compose.onNodeWithText("Gros (avec sous-espaces)").performClick()
        compose.onNodeWithText("Créer").performScrollTo().performClick()
        compose.waitUntil(10_000) { projets().any { it.nom == "Boutique" && it.taille == "gros" } }
        waitForText("Avancement")
        // The new space's id is read from the server so that the parentId of the spaces made
        // inside it can be checked.
        val boutique = projets().first { p -> p.nom == "Boutique" }.id
        openMenu("Nouveau sous-espace")
        compose.waitForIdle()
        compose.onNode(hasSetTextAction()).performTextInput("Catalogue")
        compose.onNodeWithText("Créer").performScrollTo().performClick()
        compose.waitUntil(10_000) { projets().any { it.nom == "Catalogue" && it.parentId == boutique } }
        // The sub-space opens over its parent: back comes to the parent.
        waitForText("Autres · Projet")
        compose.onNodeWithContentDescription("Retour").performClick()
        waitForText("Catalogue · 0 ouvertes")
        // From Flotte, a space is made inside a large one.
        compose.onNodeWithContentDescription("Retour").performClick()
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Nouvel espace"))
        compose.onNodeWithText("Nouvel espace").performClick()
        compose.waitForIdle()
        compose.onNode(hasSetTextAction()).performTextInput("Vitrines")
        // Boutique can match more than once, and the last match is the one tapped to pick it as
        // the parent.
        compose.onAllNodesWithText("Boutique").onLast().performScrollTo().performClick()
        compose.onNodeWithText("Créer").performScrollTo().performClick()
        compose.waitUntil(10_000) { projets().any { it.nom == "Vitrines" && it.parentId == boutique } }
        openFleet()
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Espaces de vie"))
        compose.onNodeWithText("Espaces de vie").performClick()
        // A single tap creates the life spaces, and the count of spaces of type vie on the server
        // must reach four.
        compose.waitUntil(10_000) { projets().count { it.type == "vie" } == 4 }
        waitForText("Espaces de vie créés")
    }

    @Test
    fun eachSettingReachesTheServerAndALinkMustBeHttp() {
        signIn()
        openFleet()
        compose.onNodeWithText("Site vitrine").performClick()
        waitForText("Avancement")
        openMenu("Réglages de l'espace")
        waitForText("Visible par")
        compose.waitForIdle()
        compose.onNodeWithText("Moi seul·e").performScrollTo().performClick()
        // Each choice is sent as soon as it is tapped. The helper waits for both the server and
        // the screen before the next choice.
        until { it.visibilite == "prive" }
        compose.onNodeWithText("Mini").performScrollTo().performClick()
        until { it.taille == "mini" }
        // The name matches more than one node, and the second match is the one tapped.
        compose.onAllNodesWithText("Alex Morel")[1].performScrollTo().performClick()
        until { it.membres == listOf("p-alex") }
        // The link without http is refused on screen. The final check shows that the server kept
        // the space's earlier link.
        setting("Lien", "ftp://vitrine.example")
        waitForText("Le lien doit commencer par http:// ou https://")
        setting("Nom", "Site vitrine 2")
        until { it.nom == "Site vitrine 2" }
        // The budget is typed with a grouping space and stored as 1200.0.
        setting("Budget", "1 200")
        until { it.budget == 1200.0 }
        val p = projets().first { it.id == "pr-site" }
        assertEquals("https://vitrine.example", p.lien)
    }

    @Test
    fun aSpaceSleepsWakesAndIsDeleted() {
        signIn()
        openFleet()
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Salon de printemps"))
        compose.onNodeWithText("Salon de printemps").performClick()
        waitForText("Avancement")
        openMenu("Mettre en veille")
        compose.waitUntil(10_000) { projets().first { it.id == "pr-salon" }.etat == "veille" }
        waitForText("En veille")
        openMenu("Réveiller")
        compose.waitUntil(10_000) { projets().first { it.id == "pr-salon" }.etat == "actif" }
        openMenu("Supprimer l'espace")
        waitForText("Supprimer « Salon de printemps » ?")
        // Nothing is deleted until the confirmation dialog is accepted.
        compose.onNodeWithText("Supprimer").performClick()
        compose.waitUntil(10_000) { projets().none { it.id == "pr-salon" } }
        // Deleting the space also removes its tasks on the server.
        assertNull(runBlocking { container.api.loadState() }.taches.firstOrNull { it.projetId == "pr-salon" })
    }
}
