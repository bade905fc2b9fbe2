package si.velmelio.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import java.time.LocalDate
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
        waitForText("Renommer")
        compose.onNodeWithText("Renommer").performClick()
        compose.waitForIdle()
        compose.onNode(hasSetTextAction() and hasText("Budget")).performTextReplacement("Budget 2027")
        compose.onAllNodesWithText("Renommer")[1].performClick()
        until { stored(id)?.titre == "Budget 2027" }
        compose.onNodeWithText("Supprimer").performClick()
        compose.waitForIdle()
        compose.onAllNodesWithText("Supprimer")[1].performClick()
        until { stored(id) == null }
        waitForText("Notes de lancement · doc")
        assertEquals(null, stored(id))
    }

    private fun field(i: Int) = compose.onAllNodes(hasSetTextAction())[i]

    private fun openRoadmap() {
        signIn()
        openPages("pr-salon")
        waitForText("Étapes du salon · roadmap")
        compose.onNodeWithText("Étapes du salon · roadmap").performClick()
        waitForText("Aujourd'hui")
    }

    @Test
    fun aMilestoneIsRefusedBeforeItsStartThenAddedEditedAndDeletedWithUndo() {
        openRoadmap()
        compose.onNodeWithText("+ Jalon").performScrollTo().performClick()
        waitForText("Nouveau jalon")
        field(0).performTextReplacement("Montage")
        field(1).performTextReplacement("2027-03-10")
        field(2).performTextReplacement("2027-03-09")
        compose.onNodeWithText("Enregistrer").performClick()
        waitForText("La fin précède le début")
        field(2).performTextReplacement("2027-03-11")
        compose.onNodeWithText("Enregistrer").performClick()
        until { stored("pg-2")!!.jalons.any { it.title == "Montage" && it.end == "2027-03-11" } }
        // The timeline shows it as a bar; a tap on its row opens it in the form.
        waitForText(" Montage")
        compose.onNodeWithText("Montage · 2027-03-10 → 2027-03-11").performScrollTo().performClick()
        waitForText("Statut")
        compose.onNodeWithText("Fait").performScrollTo().performClick()
        compose.onNodeWithText("Enregistrer").performClick()
        until { stored("pg-2")!!.jalons.any { it.title == "Montage" && it.status == "fait" } }
        compose.onNodeWithText("Montage · 2027-03-10 → 2027-03-11").performScrollTo().performClick()
        waitForText("Statut")
        compose.onAllNodes(hasText("Supprimer")).onLast().performClick()
        until { stored("pg-2")!!.jalons.none { it.title == "Montage" } }
        waitForText("Annuler")
        compose.onNodeWithText("Annuler").performClick()
        until { stored("pg-2")!!.jalons.any { it.title == "Montage" && it.status == "fait" } }
    }

    @Test
    fun stepsFromATemplateFollowTheLastMilestone() {
        openRoadmap()
        compose.onNodeWithText("Proposer des étapes").performScrollTo().performClick()
        waitForText("Quel genre de projet ?")
        compose.onNodeWithText("Site").performScrollTo().performClick()
        waitForText("Ajouter 5 étapes")
        compose.onNodeWithText("Ajouter 5 étapes").performClick()
        until { stored("pg-2")!!.jalons.size == 7 }
        // "Stand réservé" ends in 7 days: the steps start the day after, each after the other.
        val etapes = stored("pg-2")!!.jalons.drop(2)
        assertEquals(LocalDate.now().plusDays(8).toString(), etapes.first().start)
        assertEquals(listOf("Brief et arborescence", "Maquettes", "Contenus", "Développement", "Mise en ligne"), etapes.map { it.title })
        assertEquals(LocalDate.parse(etapes[0].end).plusDays(1).toString(), etapes[1].start)
    }

    @Test
    fun anIndicatorIsAddedWithABadKeyRefusedAndTakesTwoValues() {
        signIn()
        openPages()
        waitForText("+ Nouvelle page")
        compose.onNodeWithText("+ Nouvelle page").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Indicateurs").performClick()
        waitForText("+ Indicateur")
        val id = StubData.pages.first { it.genre == "indicateurs" }.id
        compose.onNodeWithText("+ Indicateur").performClick()
        waitForText("Nouvel indicateur")
        field(0).performTextReplacement("Visites")
        field(1).performTextReplacement("Visites du site")
        compose.onNodeWithText("Enregistrer").performClick()
        waitForText("Clé invalide")
        field(1).performTextReplacement("")
        compose.onNodeWithText("Flux").performScrollTo().performClick()
        compose.onNodeWithText("Enregistrer").performClick()
        until { stored(id)!!.series.any { it.key == "visites" && it.nature == "flux" } }
        for ((jour, valeur) in listOf(LocalDate.now().minusDays(40) to "80", LocalDate.now() to "100")) {
            waitForText("+ Valeur")
            compose.onNodeWithText("+ Valeur").performClick()
            waitForText("Nouvelle valeur")
            field(0).performTextReplacement(jour.toString())
            field(1).performTextReplacement(valeur)
            compose.onNodeWithText("Enregistrer").performClick()
            until { stored(id)!!.series.single().points.any { it.jour == jour.toString() } }
        }
        assertEquals(listOf(80.0, 100.0), stored(id)!!.series.single().points.map { it.valeur })
        // The view shows the latest value and its change over 30 days.
        waitForText("+25 %")
    }
}
