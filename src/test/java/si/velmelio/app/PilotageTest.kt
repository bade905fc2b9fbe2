/*
 * Drives the Pilotage dashboard: the weekly task chart with its tap detail, moving between
 * periods, the table view, and the month tiles and workload. Each case first computes the expected
 * figures from the stub's tasks, then signs in, opens Pilotage from the Plus menu, and waits for
 * those figures on screen. StubData is read under its own lock, because the stub server changes it
 * from another thread.
 */
package si.velmelio.app

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.performTouchInput
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.Locale
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.StubData

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr")
class PilotageTest : AppTest() {
    /**
     * Waits for idle first, so that the node exists after the last recomposition.
     */
    private fun click(text: String) {
        compose.waitForIdle()
        compose.onNodeWithText(text).performClick()
    }

    private fun openPilotage() {
        signIn()
        compose.onNodeWithContentDescription("Plus").performClick()
        click("Pilotage")
    }

    /**
     * Scrolls the dashboard's lazy list to the item with the key "pilotage-<key>", so sections
     * below the fold become reachable.
     */
    private fun section(key: String) {
        compose.waitForIdle()
        compose.onNode(hasScrollAction()).performScrollToKey("pilotage-$key")
    }

    @Test
    fun thisWeeksBarsComeFromTheTasksAndThePeriodMovesAndTurnsToATable() {
        val today = LocalDate.now()
        // The week shown starts on Monday, so on a Monday the header starts with today.
        val monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        val day = DateTimeFormatter.ofPattern("d MMM", Locale.FRENCH)
        val (creees, faites) = synchronized(StubData) {
            StubData.taches.count { it.cree?.startsWith(today.toString()) == true } to
                StubData.taches.count { it.fait && it.faitLe?.startsWith(today.toString()) == true }
        }
        openPilotage()
        // The period header reads "<d MMM> –" for its first day.
        waitForText(monday.format(day) + " –")
        // The French short day names are indexed by dayOfWeek − 1, so Monday gives "lu" followed
        // by the day of the month.
        val label = listOf("lu", "ma", "me", "je", "ve", "sa", "di")[today.dayOfWeek.value - 1] + " " + today.dayOfMonth
        section("graphe")
        // A tap on today's slot of the chart shows its figures (French plural: 0 and 1 take the singular).
        val x = compose.onNodeWithText(label).fetchSemanticsNode().boundsInRoot.center.x
        val chart = compose.onNodeWithContentDescription("Tâches")
        val left = chart.fetchSemanticsNode().boundsInRoot.left
        // The x of the label is in root coordinates. Subtracting the chart's left edge gives the
        // touch position inside the chart, 20 px below its top.
        chart.performTouchInput { down(Offset(x - left, 20f)); up() }
        waitForText(if (creees > 1) "$creees créées" else "$creees créée")
        waitForText(if (faites > 1) "$faites faites" else "$faites faite")
        section("barre")
        // The previous arrow moves back one week, and the next arrow returns.
        click("‹")
        waitForText(monday.minusWeeks(1).format(day) + " –")
        click("›")
        waitForText(monday.format(day) + " –")
        section("graphe")
        // The table replaces the chart, so the toggle then reads "Graphique" and a "Créées" column
        // appears.
        click("Tableau")
        waitForText("Graphique")
        waitForText("Créées")
    }

    @Test
    fun theMonthIsPickedAndKeptAndItsTilesAndWorkloadComeFromTheTasks() {
        val today = LocalDate.now()
        // The month as "yyyy-MM", compared with the task timestamps by prefix.
        val mois = today.toString().take(7)
        val (faites, alex) = synchronized(StubData) {
            val t = StubData.taches
            t.count { it.fait && it.faitLe?.startsWith(mois) == true } to
                Triple(t.count { !it.fait && it.responsable == "p-alex" }, t.count { !it.fait && it.responsable == "p-alex" && (it.echeance ?: "9") < today.toString() },
                    t.count { it.fait && it.responsable == "p-alex" && it.faitLe?.startsWith(mois) == true })
        }
        openPilotage()
        click("Mois")
        // The month period starts on the 1st of the current month.
        waitForText("1 " + today.format(DateTimeFormatter.ofPattern("MMM", Locale.FRENCH)) + " –")
        // The chosen period is saved in the "velmelio-ui" preferences, which is how it is kept.
        assert(compose.activity.getSharedPreferences("velmelio-ui", 0).getString("periode", null) == "mois")
        waitForText("avant : ")
        // The "Tâches faites" tile must show this month's count of done tasks.
        compose.onNode(hasText("Tâches faites") and hasText("$faites")).assertExists()
        section("charge")
        waitForText("Alex Morel")
        waitForText("${alex.first} ouvertes · ${alex.second} en retard · ${alex.third} faites")
    }
}
