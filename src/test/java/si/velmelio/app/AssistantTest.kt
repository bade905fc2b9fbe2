package si.velmelio.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performFirstLinkClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr")
class AssistantTest : AppTest() {
    private fun openAssistant() {
        signIn()
        compose.runOnUiThread { container.userState.value = "#/assistant" }
        waitFor("30 messages restants")
    }

    private fun waitFor(text: String) = runCatching {
        compose.waitUntil(10_000) {
            ShadowLooper.idleMainLooper()
            compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
        }
    }.getOrElse { println("ECRAN " + compose.onAllNodes(androidx.compose.ui.test.isRoot()).printToString(100)); throw it }

    private fun ask(question: String) {
        compose.onNode(hasSetTextAction() and hasText("Écrire à l'assistant")).performTextInput(question)
        compose.onNodeWithText("Envoyer").performClick()
    }

    private fun gone(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isEmpty()
    }

    @Test
    fun aQuestionGetsAStreamedReplyFromTheStateAndAnEmptyOneIsNotSent() {
        openAssistant()
        compose.onNodeWithText("Envoyer").performClick()
        assertEquals(30, runBlocking { container.api.info() }.limites?.restants)
        ask("Quelles tâches pour le salon ?")
        waitFor("Réserver le stand")
        waitFor("Tâches de Salon de printemps")
        waitFor("29 messages restants")
    }
}
