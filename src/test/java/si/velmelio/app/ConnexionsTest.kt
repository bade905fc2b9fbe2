/*
 * Exercises the Connexions screen against the stub sources in StubSources, whose list is read
 * under a lock on StubData. A JSON source is filled in, tried, created, paused, resumed, read
 * again on save and removed. Each step is checked both on screen and in the stub list. Other tests
 * check copying of the assistant command line, a source that needs a key, and an incoming source
 * with its generated address. The helpers scroll before acting because the forms run past the
 * screen.
 */
package si.velmelio.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.StubData
import stubs.StubSources

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr")
class ConnexionsTest : AppTest() {
    /**
     * Pumps the main looper on every poll so that callbacks posted there after network calls can
     * run. The wait is bounded at 10 seconds.
     */
    private fun until(check: () -> Boolean) = compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); check() }
    private fun type(label: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(label)).apply { runCatching { performScrollTo() } }.performTextInput(text)
    private fun click(text: String, substring: Boolean = false) {
        compose.waitForIdle()
        val node = compose.onNodeWithText(text, substring)
        // A scroll failure is swallowed so that nodes outside a scrollable parent can still be
        // clicked.
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    private fun openConnexions() {
        signIn()
        compose.onNodeWithContentDescription("Plus").performClick()
        click("Connexions")
        waitForText("Aucune source branchée")
        // Both texts must be present before a test starts: the empty source list and the seeded
        // status line of a space.
        waitForText("Site vitrine · 320 ms · 1 échecs")
    }

    @Test
    fun theCaptureSheetOpensAndAJsonSourceIsTriedSavedPausedResumedRenewedRemoved() {
        // The URI of a local file serves as the JSON address, so trying and reading need no
        // network. The file's value is changed later to prove that it is read again.
        val fichier = File.createTempFile("mesure", ".json").apply { writeText("""{"ventes":{"jour":42}}"""); deleteOnExit() }
        openConnexions()
        click("Adresse de capture")
        waitForText("Créer l'adresse")
        compose.onNodeWithContentDescription("Fermer la feuille").performClick()
        click("Une adresse JSON")
        type("Ventes du jour", "Ventes")
        click("Brancher")
        // Submitting without an address is refused before anything is created.
        waitForText("Adresse vide")
        type("https://…", fichier.toURI().toString())
        type("ventes.jour", "ventes.jour")
        type("ventes", "ventes")
        type("€", "€")
        click("Essayer")
        // A trial shows the value read at ventes.jour, which is 42, but stores nothing. Only the
        // later submit adds a source.
        waitForText("Essai, rien n'est enregistré : Relevé : ventes 42.0€")
        click("Brancher")
        // Reads of the stub list take the same StubData lock the stubs are guarded by.
        until { synchronized(StubData) { StubSources.sources.size == 1 } }
        waitForText("Source branchée : Relevé : ventes 42.0€")
        assertEquals(42.0, StubSources.sources.single().dernier?.mesures?.single()?.valeur)
        waitForText("Adresse JSON · Relevé : ventes 42.0€")
        click("Ventes")
        click("Mettre en pause")
        waitForText("Adresse JSON · en pause")
        assertEquals(false, StubSources.sources.single().actif)
        click("Ventes")
        click("Reprendre")
        until { StubSources.sources.single().actif }
        // Saving an active source reads it again (POST …/renouveler).
        fichier.writeText("""{"ventes":{"jour":43}}""")
        click("Ventes")
        click("Enregistrer")
        // Only the new value, 43, shows that the file was read again when the source was saved.
        until { synchronized(StubData) { StubSources.sources.single().dernier?.mesures?.single()?.valeur == 43.0 } }
        waitForText("Relevé : ventes 43.0€")
        click("Ventes")
        click("Retirer")
        until { synchronized(StubData) { StubSources.sources.isEmpty() } }
        waitForText("Aucune source branchée")
    }

    @Test
    fun anAssistantsLinesAreCopiedAStripeSourceNeedsItsKeyAndAnIncomingSourceGetsItsAddress() {
        openConnexions()
        // An assistant client: a token, then its command line, copied on a tap.
        click("Créer un jeton")
        waitForText("claude mcp add")
        click("claude mcp add", substring = true)
        waitForText("Copié")
        // Reads the activity's system clipboard to see what the tap copied. The line must use the
        // HTTP transport and carry a bearer token.
        val presse = compose.activity.getSystemService(android.content.ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(presse.startsWith("claude mcp add --transport http") && "Bearer " in presse)
        click("Stripe")
        type("Ventes du jour", "Abonnements")
        click("Brancher")
        // This source is refused without its key. The second submit, after the key is typed,
        // creates it with that key.
        waitForText("Clé Stripe manquante")
        type("rk_live_…", "rk_test_1")
        click("Brancher")
        until { synchronized(StubData) { StubSources.sources.singleOrNull()?.cleStripe == "rk_test_1" } }
        click("Une adresse qui reçoit")
        type("Commandes reçues", "Commandes")
        type("ventes", "commandes")
        click("Brancher")
        until { synchronized(StubData) { StubSources.sources.size == 2 } }
        // The stub server generates the incoming source's address. The sheet then shows it with a
        // sample body built from the commandes field.
        val adresse = StubSources.sources.last().adresse!!
        waitForText(adresse)
        waitForText("{\"commandes\": 42}")
        // Renewing gives it a new address (POST …/renouveler).
        compose.onNodeWithContentDescription("Fermer la feuille").performClick()
        click("Commandes")
        click("Nouvelle adresse")
        // Waits until the stub hands out a different address, then checks that the screen shows
        // the new one.
        until { synchronized(StubData) { StubSources.sources.last().adresse != adresse } }
        waitForText(StubSources.sources.last().adresse!!)
    }
}
