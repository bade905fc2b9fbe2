/*
 * Seeds StubData with dated tasks and a budget page, then walks the agenda's day, week and month
 * views in the French UI. shows() scrolls the screen's scrollable node to a text before asserting
 * it, since an item off screen may not be in the tree yet. mode() switches view in the same way.
 */
package si.velmelio.app

import android.content.Context
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import app.donnees.api.Tache
import app.model.Page
import java.time.LocalDate
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.StubData

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr")
class AgendaTest : AppTest() {
    private fun shows(text: String) {
        // onNode needs exactly one node with a scroll-to-node action, so a screen with two such
        // containers fails here.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))
        compose.onNodeWithText(text).assertExists()
    }

    private fun mode(name: String) {
        shows(name)
        compose.onNodeWithText(name).performClick()
    }

    @Test
    fun theDayWeekAndMonthViewsShowTheTasksOnTheirDaysAndTheLateOnes() {
        val auj = LocalDate.now()
        // The data is seeded under StubData's lock before signIn(), so the state loaded at sign-in
        // already holds it.
        synchronized(StubData) {
            StubData.taches += listOf(
                Tache("t-a", "Point client", responsable = "p-camille", echeance = "$auj", heure = "09:00", duree = 60),
                Tache("t-b", "Envoyer le devis", responsable = "p-camille", echeance = "$auj"),
                Tache("t-c", "Facture en retard", responsable = "p-camille", echeance = "${auj.minusDays(3)}"),
            )
            // A monthly budget line started a year ago falls on today.
            StubData.pages += Page("pg-b", "pr-site", "budget", "Budget", 3.0, null, buildJsonObject {
                putJsonArray("lignes") {
                    addJsonObject { put("id", "l-1"); put("libelle", "Loyer"); put("montant", 800); put("frequence", "mois"); put("date", "${auj.minusYears(1)}") }
                }
            })
        }
        signIn()
        compose.onNodeWithText("Agenda").performClick()
        waitForText("Point client")
        shows("Envoyer le devis")
        shows("Loyer, 800 €")
        // The late-task count is a tappable line that reveals the task three days overdue.
        compose.onNodeWithText("1 tâche en retard").performClick()
        waitForText("Facture en retard")
        mode("Semaine")
        shows("Point client")
        mode("Mois")
        // A month cell shows the hour before a timed task's title.
        shows("09:00 Point client")
        // The chosen mode is stored under "agendaMode" in the "appli-agenda" preferences.
        assertEquals("mois", compose.activity.getSharedPreferences("appli-agenda", Context.MODE_PRIVATE).getString("agendaMode", null))
        compose.onNodeWithText("Envoyer le devis").performClick()
        // The task's own screen replaces the agenda.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Semaine").fetchSemanticsNodes().isEmpty() }
    }
}
