/*
 * Drives the quick-capture editor through the French UI and checks the resulting tasks against the
 * stub server's state. Each test opens the editor from the Add menu, types an entry, and submits
 * it with the keyboard action. It then reads the server back through container.api.loadState(). A
 * refused entry must leave the server's task count as it was.
 */
package si.velmelio.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import app.donnees.api.Tache
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr")
class CaptureTest : AppTest() {
    /**
     * A getter that matches the editor's text input, the only node with a set-text action while
     * the sheet is open.
     */
    private val field get() = compose.onNode(hasSetTextAction())

    private fun serverTasks(): List<Tache> = runBlocking { container.api.loadState() }.taches

    private fun openCapture() {
        signIn()
        compose.onNodeWithContentDescription("Ajouter").performClick()
        compose.onNodeWithText("Nouvelle tâche").performClick()
        compose.waitForIdle()
    }

    /**
     * The field is cleared first so that each entry starts empty, and the IME action is what
     * submits it.
     */
    private fun send(text: String) {
        field.performTextClearance()
        field.performTextInput(text)
        field.performImeAction()
    }

    @Test
    fun aTypedTaskIsAnalysedThenCreatedAndABlankOneIsRefused() {
        openCapture()
        send("   ")
        compose.waitForIdle()
        // The blank entry is refused, so the server still holds the six tasks it started with.
        assertEquals(6, serverTasks().size)

        field.performTextInput("Appeler Julie demain @site &Alex Morel ~1h")
        // The analysis shows while the entry is typed, before it is sent: @ picks the space, &
        // picks the person, ~ gives the duration and demain gives the due date.
        waitForText("Projet : Site vitrine")
        waitForText("Pour : Alex Morel")
        field.performImeAction()
        waitForText("Tâche confiée à Alex Morel")
        val t = serverTasks().single { it.titre == "Appeler Julie" }
        // The tokens are stripped from the title. ~1h is stored as 60 and demain as tomorrow's ISO
        // date.
        assertEquals(listOf("pr-site", "p-alex", 60, LocalDate.now().plusDays(1).toString()), listOf(t.projetId, t.responsable, t.duree, t.echeance))
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); container.currentSpace.value!!.taches.any { it.id == t.id } }

        // The same title again is created with a warning.
        send("appeler julie")
        waitForText("Doublon probable : « Appeler Julie »")

        // The space shortcut puts "@" right before what is typed next.
        field.performTextClearance()
        compose.onNodeWithText("@projet").performClick()
        field.performTextInput("site")
        waitForText("Projet : Site vitrine")
    }

    @Test
    fun anEntryTheServerCannotReadComesBackWithItsError() {
        openCapture()
        send("Réunion &Zoé")
        // The server refuses the unknown person. The entry stays in the field to be corrected, and
        // no task is added.
        waitForText("Personne inconnue : Zoé", 2)
        compose.onNodeWithText("Réunion &Zoé").assertExists()
        assertEquals(6, serverTasks().size)
    }
}
