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
    private fun until(check: () -> Boolean) = compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); check() }
    private fun type(label: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(label)).apply { runCatching { performScrollTo() } }.performTextInput(text)
    private fun click(text: String) {
        compose.waitForIdle()
        val node = compose.onNodeWithText(text)
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    private fun openConnexions() {
        signIn()
        compose.onNodeWithContentDescription("Plus").performClick()
        click("Connexions")
        waitForText("Aucune source branchée")
        waitForText("Site vitrine · 320 ms · 1 échecs")
    }

    @Test
    fun aJsonSourceIsTriedSavedPausedResumedRemovedAndTheCaptureSheetOpens() {
        val fichier = File.createTempFile("mesure", ".json").apply { writeText("""{"ventes":{"jour":42}}"""); deleteOnExit() }
        openConnexions()
        type("Nom", "Ventes")
        click("Brancher")
        waitForText("Adresse vide")
        type("Adresse", fichier.toURI().toString())
        type("Où lire", "ventes.jour")
        type("Unité", "€")
        click("Essayer")
        waitForText("Essai réussi : Ventes 42 €")
        click("Brancher")
        until { synchronized(StubData) { StubSources.sources.size == 1 } }
        waitForText("Source branchée")
        assertEquals(42.0, StubSources.sources.single().dernier?.mesures?.single()?.valeur)
        waitForText("json · Ventes 42 €")
        click("Mettre en pause")
        waitForText("json · en pause")
        assertEquals(false, StubSources.sources.single().actif)
        click("Reprendre")
        waitForText("Mettre en pause")
        click("Retirer")
        until { synchronized(StubData) { StubSources.sources.isEmpty() } }
        waitForText("Aucune source branchée")
        click("Adresse de capture")
        waitForText("Créer l'adresse")
    }
}
