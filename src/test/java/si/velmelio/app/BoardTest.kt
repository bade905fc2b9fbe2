/*
 * Tests the board, review, done and trash screens in French on a wide, tall screen. Cards are
 * dragged with a clock driven by hand, and owner filters change what each list keeps. Every change
 * is confirmed in StubData through server() and untilServer(), which idles the main looper on each
 * poll. shows() matches substrings and idles the looper, while gone() waits for exact-text nodes
 * to vanish.
 */
package si.velmelio.app

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import app.donnees.api.Tache
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.StubData

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr-w800dp-h900dp")
class BoardTest : AppTest() {
    private fun server(id: String): Tache? = synchronized(StubData) { StubData.taches.firstOrNull { it.id == id } }

    private fun untilServer(check: () -> Boolean) = compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); check() }

    private fun shows(text: String) = untilServer { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    private fun gone(text: String) = compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    private fun filter(name: String) {
        // Opens the owner menu ("Tâches de") and picks one owner by their displayed name.
        compose.onNodeWithContentDescription("Tâches de").performClick()
        compose.onNodeWithText(name).performClick()
    }

    @Test
    fun aCardHeldAndDroppedOnAnotherColumnChangesItsStatusAndATapOpensIt() {
        signIn()
        compose.onNodeWithText("Tableau").performClick()
        waitForText("Préparer la réunion d'équipe")
        // Held 420 ms, the card lifts; dropped over "En cours" (the next column, at the right edge).
        val card = "Préparer la réunion d'équipe"
        // While a card is lifted the board asks for every frame: the clock goes by hand.
        compose.mainClock.autoAdvance = false
        compose.onNodeWithText(card).performTouchInput { down(center) }
        // 600 ms is past the 420 ms hold, so the card is lifted by the time the finger moves.
        compose.mainClock.advanceTimeBy(600)
        // Lifted, the card is shown twice: in its column and under the finger.
        compose.onAllNodesWithText(card)[0].performTouchInput { moveTo(center.copy(x = width * 1.12f)) }
        // One frame is enough to draw the drop hint naming the target column.
        compose.mainClock.advanceTimeByFrame()
        compose.onNodeWithText("→ En cours").assertExists()
        compose.onAllNodesWithText(card)[0].performTouchInput { up() }
        // Auto-advance is restored after the drop, so the later waits run on the normal clock.
        compose.mainClock.autoAdvance = true
        untilServer { server("t-5")!!.statut == "en_cours" }

        compose.onNodeWithText("Choisir l'imprimeur").performClick()
        // A tap on a card opens it in place of the board.
        gone("Tableau")
        waitForText("Choisir l'imprimeur")
    }

    @Test
    fun revueListsWhatTheOwnerFilterKeeps() {
        signIn()
        compose.onNodeWithText("Revue").performClick()
        waitForText("Choisir l'imprimeur")
        compose.onNodeWithText("À attribuer").assertExists()
        // Revue keeps clear of the shell's header.
        assertTrue(compose.onNodeWithText("Ce qui demande une décision").getBoundsInRoot().top >= compose.onNodeWithText("Moi").getBoundsInRoot().bottom)
        // Before filtering, the other owner's task is absent; after that owner is chosen, it
        // appears with its late badge and the earlier task goes.
        compose.onAllNodesWithText("Relire les textes du site").assertCountEquals(0)
        filter("Inès Dubois")
        waitForText("Relire les textes du site")
        compose.onNodeWithText("En retard").assertExists()
        gone("Choisir l'imprimeur")
    }

    @Test
    fun termineShowsTodaysDoneTaskWhichReopensFromItsRow() {
        signIn()
        filter("Alex Morel")
        // The chosen owner's id is saved in savedUser before the menu is used.
        compose.waitUntil(10_000) { container.savedUser.value == "p-alex" }
        compose.onNodeWithContentDescription("Plus").performClick()
        compose.onNodeWithText("Terminé").performClick()
        waitForText("Commander les kakémonos")
        // Today's done task is grouped under "Aujourd'hui".
        compose.onNodeWithText("Aujourd'hui").assertExists()
        compose.onNodeWithContentDescription("Rouvrir").performClick()
        untilServer { server("t-4")!!.statut == "a_faire" }
        gone("Commander les kakémonos")
    }

    @Test
    fun aDeletedTaskIsInTheTrashAndRestores() {
        signIn()
        // The task is deleted through the API directly, not from the UI.
        runBlocking { container.api.deleteTask("t-1") }
        compose.onNodeWithContentDescription("Plus").performClick()
        compose.onNodeWithText("Réglages").performClick()
        compose.onNodeWithText("Corbeille").performScrollTo().performClick()
        shows("Maquette de la page d'accueil")
        compose.onNodeWithText("Maquette de la page d'accueil").performClick()
        // Tapping a trashed task restores it: it is back on the server and the trash is empty.
        untilServer { server("t-1") != null && StubData.corbeille.isEmpty() }
        shows("« Maquette de la page d'accueil » remis")
    }
}
