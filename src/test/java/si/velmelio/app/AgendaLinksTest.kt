/*
 * Exercises the agenda's outside links in the French UI. A subscription feed is created, redone,
 * handed to a calendar app and stopped. An external calendar account is linked through the browser
 * and unlinked, and a refusal is reported by a deep link. A capture address is created, copied and
 * stopped. Every change is checked in StubData under its lock, with until() polling.
 */
package si.velmelio.app

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.setContent
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import app.routes.ConfirmationSheet
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.platform.app.InstrumentationRegistry
import app.agenda3.captureDialog
import app.tasks.ScopedTextLauncher
import app.theme2.AppTheme
import app.ui.components.LocalNotifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.Browser
import stubs.StubData

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr")
class AgendaLinksTest : AppTest() {
    /**
     * Idles the main looper on every poll so main-thread work can complete before check() runs
     * again; it gives up after 10 seconds.
     */
    private fun until(check: () -> Boolean) = compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); check() }
    /** Clicks the first node of [text] (scrolled into the sheet), or the last one: the confirmation's. */
    private fun click(text: String, last: Boolean = false) {
        compose.waitForIdle()
        val nodes = compose.onAllNodesWithText(text)
        // With last, the index is the match count minus one, so two matches give index 1.
        val node = nodes[if (last) nodes.fetchSemanticsNodes().size - 1 else 0]
        // performScrollTo throws on a node with no scrollable parent; runCatching swallows that so
        // the click still happens.
        runCatching { node.performScrollTo() }
        node.performClick()
    }
    /**
     * Returns the signed-in account's feeds as a new list, empty when the account has no entry, so
     * the list can be checked after the lock is released.
     */
    private fun feeds() = synchronized(StubData) { StubData.abonnementsAgenda["p-camille"].orEmpty().toList() }

    private fun openLinks() {
        signIn()
        compose.onNodeWithText("Agenda").performClick()
        compose.onNodeWithContentDescription("Abonnements d'agenda").performClick()
    }

    @Test
    fun aFeedIsCreatedRedoneHandedToAppleAndStopped() {
        openLinks()
        // Waits until "Créer le lien" appears at least twice before acting.
        waitForText("Créer le lien", 2)
        click("Créer le lien")
        until { feeds().size == 1 }
        val first = feeds().single()
        assertEquals("moi", first.portee)
        waitForText("https://app.server.example" + first.chemin)
        click("Ajouter…"); click("Refaire le lien"); click("Refaire", last = true)
        // The redone link must be the only feed, with a path different from the first one.
        until { feeds().singleOrNull()?.chemin.let { it != null && it != first.chemin } }
        waitForText("https://app.server.example" + feeds().single().chemin)
        click("Ajouter…"); click("Ajouter à Apple Calendrier")
        val apple = shadowOf(compose.activity.application).nextStartedActivity
        // The calendar app receives the same host and path under the webcal scheme instead of
        // https.
        assertEquals("webcal://app.server.example" + feeds().single().chemin, apple.dataString)
        click("Ajouter…"); click("Arrêter"); click("Arrêter", last = true)
        until { feeds().isEmpty() }
        waitForText("Créer le lien", 2)
    }

    @Test
    fun googleIsLinkedThroughTheBrowserUnlinkedAndARefusalShowsItsReason() {
        openLinks()
        waitForText("Lier Google Agenda")
        click("Lier Google Agenda")
        // Waits until linking has queued an activity to start, which Browser.openStartedPage then
        // opens.
        until { shadowOf(compose.activity.application).peekNextStartedActivity() != null }
        Browser.openStartedPage(compose.activity)
        waitForText("Google Agenda avec camille@exemple.fr")
        click("Gérer"); click("Délier"); click("Délier", last = true)
        until { synchronized(StubData) { StubData.agendasGoogle["p-camille"]?.lie == false } }
        waitForText("Lier Google Agenda")
        // A deep link delivered as a new intent reports a refusal, and its reason appears in
        // parentheses.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(compose.activity,
            Intent(Intent.ACTION_VIEW, Uri.parse("cockpilot://agenda#google=refus&raison=acces_refuse")))
        waitForText("(acces_refuse)")
    }

    @Test
    fun aCaptureAddressIsCreatedCopiedAndStopped() {
        signIn()
        val activity = compose.activity
        // The capture dialog is set as the whole content, with LocalNotifier and the confirmation
        // sheet wired by hand so its messages and confirmations still work outside the app's own
        // screens.
        activity.setContent {
            AppTheme.Theme(false) {
                CompositionLocalProvider(LocalNotifier provides ScopedTextLauncher(SnackbarHostState(), container.scope)) { captureDialog {} }
                container.confirmation.collectAsState().value?.let { ConfirmationSheet(it) }
            }
        }
        waitForText("Créer l'adresse")
        click("Créer l'adresse")
        until { synchronized(StubData) { StubData.adressesCapture["p-camille"] != null } }
        val url = synchronized(StubData) { StubData.adressesCapture["p-camille"]!!.url!! }
        waitForText(url)
        val clip = activity.getSystemService(android.content.ClipboardManager::class.java)!!
        // Creating the address also put it on the clipboard.
        assertEquals(url, clip.primaryClip!!.getItemAt(0).text)
        compose.onNode(hasText("curl -X POST $url", substring = true)).performClick()
        // Tapping the command snippet replaces the clipboard with that command.
        assertTrue(clip.primaryClip!!.getItemAt(0).text.startsWith("curl -X POST $url"))
        click("Arrêter"); click("Arrêter", last = true)
        until { synchronized(StubData) { StubData.adressesCapture["p-camille"] == null } }
        waitForText("Créer l'adresse")
    }
}
