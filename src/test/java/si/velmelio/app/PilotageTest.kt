package si.velmelio.app

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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
    private fun click(text: String) {
        compose.waitForIdle()
        compose.onNodeWithText(text).performClick()
    }

    @Test
    fun thisWeeksBarsComeFromTheTasksAndThePeriodMovesAndTurnsToATable() {
        val today = LocalDate.now()
        val monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        val day = DateTimeFormatter.ofPattern("d MMM", Locale.FRENCH)
        val (creees, faites) = synchronized(StubData) {
            StubData.taches.count { it.cree?.startsWith(today.toString()) == true } to
                StubData.taches.count { it.fait && it.faitLe?.startsWith(today.toString()) == true }
        }
        signIn()
        compose.onNodeWithContentDescription("Plus").performClick()
        click("Pilotage")
        waitForText(monday.format(day) + " –")
        val label = today.format(DateTimeFormatter.ofPattern("EEE d", Locale.FRENCH))
        click(label)
        waitForText("$label : $creees créées, $faites faites")
        click("‹")
        waitForText(monday.minusWeeks(1).format(day) + " –")
        click("›")
        waitForText(monday.format(day) + " –")
        click("Tableau")
        waitForText("Graphique")
        waitForText("Créées")
    }
}
