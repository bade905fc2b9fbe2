package si.velmelio.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.StubData
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr")
class PagesTest : AppTest() {
    private fun openPages(espace: String = "pr-site") {
        compose.runOnUiThread { container.userState.value = "#/projet/$espace" }
        waitForText("Pages")
        compose.onNodeWithText("Pages").performClick()
    }

    private fun stored(id: String) = StubData.pages.firstOrNull { it.id == id }

    private fun until(test: () -> Boolean) = compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); test() }

    @Test
    fun aNotesPageTakesShortcutsSavesAndShowsAConflict() {
        signIn()
        openPages()
        waitForText("Notes de lancement · doc")
        compose.onNodeWithText("Notes de lancement · doc").performClick()
        val bloc = hasSetTextAction() and hasText("Un site simple", substring = true)
        waitForText("Un site simple, trois pages, livré avant le salon.")
        compose.onNode(bloc).performTextReplacement("# Lancement")
        until { stored("pg-1")!!.blocs.first().let { it.type == "h1" && it.texte == "Lancement" } }
        // Another client changes the page: the next save is refused and the dialog offers a reload.
        val i = StubData.pages.indexOfFirst { it.id == "pg-1" }
        StubData.pages[i] = StubData.pages[i].copy(maj = "2000-01-01T00:00:00Z")
        compose.onNode(hasSetTextAction() and hasText("Lancement")).performTextReplacement("Lancement !")
        waitForText("La page a changé entre-temps")
        compose.onNodeWithText("Recharger").performClick()
        until { StubData.pages[i].blocs.first().texte == "Lancement" }
    }

    @Test
    fun aPageIsCreatedRenamedAndDeleted() {
        signIn()
        openPages()
        waitForText("+ Nouvelle page")
        compose.onNodeWithText("+ Nouvelle page").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Budget").performClick()
        until { StubData.pages.any { it.projetId == "pr-site" && it.genre == "budget" } }
        val id = StubData.pages.first { it.projetId == "pr-site" && it.genre == "budget" }.id
        waitForText("Supprimer")
        compose.onNode(hasSetTextAction() and hasText("Budget")).performTextReplacement("Budget 2027")
        compose.onNode(hasSetTextAction() and hasText("Budget 2027")).performImeAction()
        until { stored(id)?.titre == "Budget 2027" }
        compose.onNodeWithText("Supprimer").performClick()
        until { stored(id) == null }
        waitForText("Notes de lancement · doc")
        assertEquals(null, stored(id))
    }

    @Test
    fun aMilestoneIsRefusedBeforeItsStartThenAddedAndDeletedWithUndo() {
        signIn()
        openPages("pr-salon")
        waitForText("Étapes du salon · roadmap")
        compose.onNodeWithText("Étapes du salon · roadmap").performClick()
        waitForText("Ajouter le jalon")
        compose.onNode(hasSetTextAction() and hasText("Jalon")).performTextReplacement("Montage")
        compose.onNode(hasSetTextAction() and hasText("Début")).performTextReplacement("2027-03-10")
        compose.onNode(hasSetTextAction() and hasText("Fin")).performTextReplacement("2027-03-09")
        compose.onNodeWithText("Ajouter le jalon").performScrollTo().performClick()
        waitForText("La fin précède le début")
        compose.onNode(hasSetTextAction() and hasText("2027-03-09")).performTextReplacement("2027-03-11")
        compose.onNodeWithText("Ajouter le jalon").performScrollTo().performClick()
        until { stored("pg-2")!!.jalons.any { it.title == "Montage" && it.end == "2027-03-11" } }
        waitForText("Montage · 2027-03-10 → 2027-03-11")
        compose.onNodeWithText("Montage · 2027-03-10 → 2027-03-11").assertExists()
        compose.onAllNodes(hasText("✕"))[2].performScrollTo().performClick()
        until { stored("pg-2")!!.jalons.none { it.title == "Montage" } }
        waitForText("Annuler")
        compose.onNodeWithText("Annuler").performClick()
        until { stored("pg-2")!!.jalons.any { it.title == "Montage" } }
    }
}
