/*
 * Covers the assistant screen in the French UI: streamed replies, stopping a reply and reopening
 * it from history, and a link in a reply. It also covers an attached image, notes shared to a
 * project, and saved vocabulary and settings. openAssistant() routes straight to the screen
 * through container.userState. waitFor() and gone() idle the main looper on each poll so streamed
 * text can arrive, and the server's view is read through container.api.
 */
package si.velmelio.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performFirstLinkClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.donnees.api.MotVocabulaire
import java.io.File
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr")
class AssistantTest : AppTest() {
    private fun openAssistant() {
        signIn()
        // Opens the assistant by writing its route into userState on the UI thread, without going
        // through the menus.
        compose.runOnUiThread { container.userState.value = "#/assistant" }
        // The quota line shows the screen has loaded, starting at 30 messages.
        waitFor("30 messages restants")
    }

    private fun waitFor(text: String) = compose.waitUntil(10_000) {
        ShadowLooper.idleMainLooper()
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun ask(question: String) {
        // The question field is the editable node whose text contains "Écrire à l'assistant".
        compose.onNode(hasSetTextAction() and hasText("Écrire à l'assistant")).performTextInput(question)
        compose.onNodeWithText("Envoyer").performClick()
    }

    private fun gone(text: String) = compose.waitUntil(10_000) {
        ShadowLooper.idleMainLooper()
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isEmpty()
    }

    @Test
    fun aQuestionGetsAStreamedReplyFromTheStateAndAnEmptyOneIsNotSent() {
        openAssistant()
        compose.onNodeWithText("Envoyer").performClick()
        // The empty send left the server's quota at 30.
        assertEquals(30, runBlocking { container.api.info() }.limites?.restants)
        ask("Quelles tâches pour le salon ?")
        waitFor("Réserver le stand")
        waitFor("Tâches de Salon de printemps")
        // Asking uses one message, so the quota drops from 30 to 29.
        waitFor("29 messages restants")
    }

    @Test
    fun stoppingMidReplyStopsItAndTheConversationStaysInTheHistory() {
        openAssistant()
        ask("Bonjour")
        waitFor("Vous avez")
        // "Vous avez" shows the reply has started streaming, so the stop lands mid-reply.
        compose.onNodeWithText("Arrêter").performClick()
        waitFor("Arrêté à votre demande")
        // The rest of the reply, which holds "pour écrire dans le carnet", must not appear.
        gone("pour écrire dans le carnet")
        compose.onNodeWithText("Nouvelle conversation").performClick()
        gone("Vous avez")
        // The stopped conversation stays in the history, listed by its first message, and reopens
        // with its stop notice.
        compose.onNodeWithText("Bonjour").performClick()
        waitFor("Arrêté à votre demande")
    }

    @Test
    fun aReplyLinkOpensTheAgenda() {
        openAssistant()
        ask("Et cette semaine ?")
        waitFor("Ouvrir la semaine")
        // Clicking the link leaves the assistant, so its input field is gone.
        compose.onNode(hasText("Ouvrir la semaine", substring = true)).performFirstLinkClick()
        gone("Écrire à l'assistant")
    }

    @Test
    fun anImageIsAttachedAndSentWithTheQuestion() {
        openAssistant()
        val png = File.createTempFile("image", ".png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        compose.onNodeWithText("+").performClick()
        val activite = shadowOf(compose.activity)
        // Answers the activity started for a result with RESULT_OK and the file's URI, as a picker
        // would.
        activite.receiveResult(activite.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        // The attachment chip shows before the question is sent.
        waitFor("🖼 image")
        ask("Voici le plan")
        // The assistant knows the uploaded file: its type (shrunk to JPEG) and size.
        waitFor("J'ai bien reçu 1 image(s) : image/jpeg, 64 octets")
    }

    @Test
    fun aNoteIsWrittenEditedAndSharedToASpace() {
        openAssistant()
        compose.onNodeWithText("Carnet").performClick()
        compose.onNodeWithText("Nouvelle note").performClick()
        waitFor("Mettre en commun dans…")
        // Index 0 is the title field and index 1 the body, as the page's titre and contenu show
        // later.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Fournisseurs")
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("Appeler Marc")
        compose.onNodeWithText("Terminé").performScrollTo().performClick()
        gone("Mettre en commun dans…")
        waitFor("Appeler Marc")
        compose.onNodeWithText("Appeler Marc").performClick()
        waitFor("Mettre en commun dans…")
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("Appeler Marc lundi")
        compose.onNodeWithText("Mettre en commun dans…").performScrollTo().performClick()
        // Sharing targets the project shown as "Salon de printemps"; the server page then carries
        // projetId "pr-salon" and the edited text.
        compose.onNodeWithText("Salon de printemps").performScrollTo().performClick()
        waitFor("Note mise en commun dans Salon de printemps")
        val page = runBlocking { container.api.loadState() }.pages.first { it.titre == "Fournisseurs" }
        assertEquals("pr-salon", page.projetId)
        assertTrue(page.contenu.toString().contains("Appeler Marc lundi"))
    }

    @Test
    fun vocabularyAndASettingAreSavedAndReadBack() {
        openAssistant()
        compose.onNodeWithText("Vocabulaire").performClick()
        // The line "word = pronunciation" is stored as a MotVocabulaire holding that word and a
        // one-item list.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Zorvane = zor vane")
        compose.onNodeWithText("Enregistrer").performScrollTo().performClick()
        waitFor("Vocabulaire enregistré")
        compose.onNodeWithText("Réglages").performClick()
        compose.onNodeWithText("Après un temps").performScrollTo().performClick()
        // Choosing "Après un temps" saves patience as "long"; this is polled because the save is
        // not awaited here.
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); runBlocking { container.api.info() }.reglages.patience == "long" }
        assertEquals(listOf(MotVocabulaire("Zorvane", listOf("zor vane"))), runBlocking { container.api.info() }.vocabulaire?.mots)
        compose.onNodeWithText("Vocabulaire").performClick()
        // Reopening the vocabulary shows the saved word rebuilt in the same "word = pronunciation"
        // form.
        waitFor("Zorvane = zor vane")
    }
}
