/*
 * Tests the main shell: tab badges and navigation, the Add and More menus, the owner filter, the
 * confirmation before someone loses access to a task, and entry through intents and in-app links.
 * Intents go to the running activity through handleIntent on the UI thread, and links are set on
 * container.userState. Work started in container.scope returns a Deferred. The test waits for it
 * while pumping the main looper, which lets the work complete.
 */
package si.velmelio.app

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasStateDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.donnees.api.Tache
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr")
class MainShellTest : AppTest() {
    /** The screen shows [name] twice: the tab's label and the screen under it. */
    private fun assertOnTab(name: String) {
        // Jour shows its day board.
        if (name == "Jour") return waitForText("Ajouter un widget")
        // The tab label plus the screen's title make two, and any other count fails.
        waitForText(name, 2)
        compose.onAllNodesWithText(name).assertCountEquals(2)
    }

    /**
     * Hands the intent to the activity that is already running, without restarting it.
     */
    private fun open(intent: Intent) = compose.runOnUiThread { compose.activity.handleIntent(intent) }

    @Test
    fun signedInTheTabsShowTheirBadgesAndEveryScreenIsReached() {
        signIn()
        // Camille's open tasks: one in "my day" and due today (Jour and Agenda), one due tomorrow (Agenda, and not Jour).
        compose.onAllNodes(hasStateDescription("1")).assertCountEquals(1)
        compose.onAllNodes(hasStateDescription("2")).assertCountEquals(1)
        assertOnTab("Jour")
        for (tab in listOf("Agenda", "Flotte", "Tableau", "Revue", "Assistant")) {
            compose.onNodeWithText(tab).performClick()
            assertOnTab(tab)
        }
        compose.onNodeWithContentDescription("Plus").performClick()
        compose.onNodeWithText("Pilotage").performClick()
        // Off the tabs, the tab bar goes.
        waitForText("Pilotage")
        // Flotte is a label in the tab bar, so its absence shows that the bar is gone.
        compose.onAllNodesWithText("Flotte").assertCountEquals(0)
    }

    @Test
    fun thePlusMenuOpensItsEditors() {
        signIn()
        compose.onNodeWithContentDescription("Ajouter").performClick()
        for (item in listOf("Importer", "Rechercher")) compose.onNodeWithText(item).assertExists()
        compose.onNodeWithText("Nouvelle tâche").performClick()
        waitForText("Nouvelle tâche")
        // Once the editor shows, the Add menu has closed.
        compose.onAllNodesWithText("Importer").assertCountEquals(0)
    }

    @Test
    fun theOwnerFilterChangesTheBadges() {
        signIn()
        compose.onNodeWithContentDescription("Tâches de").performClick()
        compose.onNodeWithText("Alex Morel").performClick()
        // Alex's stand is due today: it counts for Jour and Agenda alike.
        compose.waitUntil(10_000) { container.savedUser.value == "p-alex" }
        waitForText("Alex Morel")
        // With that owner selected, two tabs show a count of 1.
        compose.onAllNodes(hasStateDescription("1")).assertCountEquals(2)
    }

    /** Waits for [d], which resumes on the main looper after its network call. */
    private fun <T> finish(d: Deferred<T>): T {
        // Pumping the looper lets the continuation run, so await only reads a finished result.
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); d.isCompleted }
        return runBlocking { d.await() }
    }

    private fun reassign(): Deferred<Tache?> = container.scope.async {
        // Inès has limited access: taking her task away asks first.
        container.sendWithConfirmation(buildJsonObject { put("responsable", "p-camille") }, false) { container.api.updateTask("t-2", it) }
    }

    @Test
    fun anAccessRemovalIsConfirmedAndTheAnswerReachesTheCaller() {
        signIn()
        val sent = reassign()
        waitForText("Inès Dubois ne verra plus cette tâche.")
        compose.waitForIdle()
        compose.onNodeWithText("Retirer l'accès").performClick()
        // Confirming sends the update, and the task it returns reaches the caller.
        assertEquals("p-camille", finish(sent)?.responsable)
    }

    @Test
    fun aRefusedAccessRemovalSendsNothing() {
        signIn()
        val sent = reassign()
        waitForText("Inès Dubois ne verra plus cette tâche.")
        compose.waitForIdle()
        compose.onNodeWithText("Annuler").performClick()
        // Cancelling gives the caller null.
        assertNull(finish(sent))
        // The server still lists the original owner.
        assertEquals("p-ines", runBlocking { container.api.loadState() }.taches.first { it.id == "t-2" }.responsable)
    }

    @Test
    fun aSharedTextBecomesATaskThatOpens() {
        signIn()
        // The shared text becomes a task, and the trailing link is not part of the title.
        open(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Appeler le traiteur https://traiteur.example"))
        waitForText("« Appeler le traiteur » est rangée dans vos tâches.")
        compose.onNodeWithText("Ouvrir").performClick()
        compose.waitUntil(10_000) { container.currentSpace.value!!.taches.any { it.titre == "Appeler le traiteur" } }
        waitForText("Appeler le traiteur")
        // The task opens away from the tabs, so the tab bar is gone.
        compose.onAllNodesWithText("Tableau").assertCountEquals(0)
    }

    @Test
    fun aTaskIntentOpensTheTask() {
        signIn()
        // The task id travels in the si.velmelio.app.TACHE extra.
        open(Intent(compose.activity, MainActivity::class.java).putExtra("si.velmelio.app.TACHE", "t-3"))
        waitForText("Réserver le stand")
    }

    @Test
    fun aCockpilotCallOpensTheAssistantForACall() {
        signIn()
        open(Intent(Intent.ACTION_VIEW, Uri.parse("cockpilot:appel")))
        assertOnTab("Assistant")
        assertNull(container.exportState.value)
        // The assistant takes the call asked ("appel"), which asks for the microphone first.
        compose.waitUntil(10_000) { org.robolectric.shadows.ShadowLooper.idleMainLooper(); container.filterState.value == null }
        assertEquals(android.Manifest.permission.RECORD_AUDIO,
            org.robolectric.Shadows.shadowOf(compose.activity).lastRequestedPermission?.requestedPermissions?.single())
    }

    @Test
    fun cockpilotNouvelleOpensTheNewTaskEditor() {
        signIn()
        open(Intent(Intent.ACTION_VIEW, Uri.parse("cockpilot://nouvelle")))
        waitForText("Nouvelle tâche")
    }

    @Test
    fun inAppLinksLandWhereTheySayAndAnUnknownOneOnJour() {
        signIn()
        // A route the app does not know lands on Jour.
        val links = listOf("#/semaine" to "Agenda", "#/tableau" to "Tableau", "#/nulle-part" to "Jour")
        for ((link, tab) in links) {
            compose.runOnUiThread { container.userState.value = link }
            assertOnTab(tab)
        }
        compose.runOnUiThread { container.userState.value = "#/projet/pr-site" }
        waitForText("Avancement")
        // The route #/termine also lands on Jour.
        compose.runOnUiThread { container.userState.value = "#/termine" }
        assertOnTab("Jour")
        compose.runOnUiThread { container.userState.value = "#/contacts" }
        waitForText("Contacts")
        // Contacts is not one of the tabs, so the tab bar is gone there too.
        compose.onAllNodesWithText("Tableau").assertCountEquals(0)
    }
}
