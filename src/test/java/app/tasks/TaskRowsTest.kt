package app.tasks

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import app.donnees.api.Tache
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import si.velmelio.app.AppTest
import stubs.StubData

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr")
class TaskRowsTest : AppTest() {
    private fun search(query: String) {
        compose.onNodeWithContentDescription("Ajouter").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Rechercher").performClick()
        compose.onNode(hasText("Rechercher une tâche").not().and(androidx.compose.ui.test.hasSetTextAction())).performTextInput(query)
    }

    private fun server(id: String): Tache? = synchronized(StubData) { StubData.taches.firstOrNull { it.id == id } }

    private fun untilServer(check: () -> Boolean) = compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); check() }

    @Test
    fun aSearchFindsATaskByAWordOfItsTitleAndNothingForAnother() {
        signIn()
        search("stand")
        waitForText("Réserver le stand")
        compose.onNode(androidx.compose.ui.test.hasSetTextAction()).performTextReplacement("parapluie")
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Réserver le stand").fetchSemanticsNodes().isEmpty() }
        compose.onAllNodes(hasText("Marquer comme faite")).assertCountEquals(0)
    }

    @Test
    fun doneNamesTheNextOccurrenceAndUndoTakesItBack() {
        signIn()
        search("réunion")
        waitForText("Préparer la réunion d'équipe")
        compose.onNodeWithContentDescription("Marquer comme faite").performClick()
        waitForText("Tâche terminée. Prochaine :")
        val suivante = server("t-5")!!.suivanteId!!
        assertEquals("fait", server("t-5")!!.statut)
        compose.onNodeWithText("Annuler").performClick()
        untilServer { server("t-5")!!.statut == "a_faire" && server(suivante) == null }
    }

    @Test
    fun aDoneTaskReopensFromItsBox() {
        signIn()
        search("kakémonos")
        waitForText("Commander les kakémonos")
        compose.onNodeWithContentDescription("Rouvrir").performClick()
        untilServer { server("t-4")!!.statut == "a_faire" }
        assertEquals(null, server("t-4")!!.faitLe)
    }

    @Test
    fun statusMyDayAndDeleteReachTheServerAndDeleteIsUndone() {
        signIn()
        search("maquette")
        waitForText("Maquette de la page d'accueil")
        compose.onNodeWithText("En cours").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("En attente").performClick()
        untilServer { server("t-1")!!.statut == "en_attente" }

        compose.onNodeWithText("Maquette de la page d'accueil").performTouchInput { swipeRight() }
        waitForText("Ajoutée à ma journée")
        assertTrue(server("t-1")!!.focus)
        compose.onNodeWithText("Annuler").performClick()
        untilServer { !server("t-1")!!.focus }

        compose.onNodeWithText("Maquette de la page d'accueil").performTouchInput { swipeLeft() }
        untilServer { server("t-1") == null }
        waitForText("« Maquette de la page d'accueil » supprimée")
        assertFalse(runBlocking { container.api.loadState() }.taches.any { it.id == "t-1" })
        compose.onNodeWithText("Annuler").performClick()
        untilServer { compose.onAllNodesWithText("Maquette de la page d'accueil").fetchSemanticsNodes().isNotEmpty() }

        // An undo that the server refuses (the task deleted elsewhere meanwhile) says so.
        compose.onNodeWithText("Maquette de la page d'accueil").performTouchInput { swipeRight() }
        waitForText("Ajoutée à ma journée")
        synchronized(StubData) { StubData.taches.removeAll { it.id == "t-1" } }
        compose.onNodeWithText("Annuler").performClick()
        waitForText("Tâche introuvable")
    }
}
