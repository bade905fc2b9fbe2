/*
 * Tests the Jour board. It covers timed tasks and busy slots in the day view, the next-appointment
 * widget, editing the widget layout, and the weather city search. The layout is read from
 * StubJour.dispositions for the signed-in person as a list of widget type names, where null means
 * no stored layout and so the default one. Checks poll with the main looper pumped so that the
 * results posted there are applied.
 */
package si.velmelio.app

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import app.donnees.api.Occupe
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.StubData
import stubs.StubJour

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr")
class JourTest : AppTest() {
    private fun until(condition: () -> Boolean) = compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); condition() }
    /**
     * Tells whether any node contains the text. Unlike an assertion it never throws, so it can be
     * polled.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    private fun scrollTo(text: String) = compose.onNode(hasScrollAction()).performScrollToNode(hasText(text, substring = true))
    /**
     * Maps each stored widget to its type string. The result is null when no layout is stored for
     * the person.
     */
    private fun layout() = synchronized(StubData) { StubJour.dispositions["p-camille"]?.map { it["type"]!!.jsonPrimitive.content } }

    @Test
    fun theDayShowsTimedTasksBusySlotsAndTheNextItem() {
        val soon = LocalTime.now().plusMinutes(10)
        // A busy slot that starts ten minutes from now and ends at 23:59, so it is the next item.
        // Only the minutes are zero-padded.
        synchronized(StubData) { StubData.occupes += Occupe("Appel du notaire", jourLocal = LocalDate.now().toString(), heure = "${soon.hour}:%02d".format(soon.minute), heureFin = "23:59") }
        signIn()
        until { shown("Ajouter un widget") }
        scrollTo("La journée")
        until { shown("10:00 Rendez-vous banque") && shown("14:30 Préparer la réunion d'équipe") }
        scrollTo("Le prochain rendez-vous")
        compose.onNodeWithText("Appel du notaire").assertExists()
        // The next item shows a countdown that starts with dans.
        compose.onNodeWithText("dans ", substring = true).assertExists()
    }

    @Test
    fun widgetsAreRemovedMovedAddedEditedAndReset() {
        signIn()
        until { shown("Ajouter un widget") }
        compose.onNodeWithContentDescription("Retirer La météo").performClick()
        // With the weather widget removed, the other four stay in their default order in the
        // stored layout.
        until { layout() == listOf("taches", "assistant", "prochain", "journee") && !shown("La météo") }
        compose.waitForIdle()
        compose.onNodeWithContentDescription("Descendre La liste du jour").performClick()
        // Moving the day list down swaps it with the widget below it: taches and assistant trade
        // places.
        until { layout() == listOf("assistant", "taches", "prochain", "journee") }
        compose.onNodeWithText("Ajouter un widget").performClick()
        compose.onNodeWithText("Une note").performClick()
        // A note widget is added at the end. Scrolling to its text field is retried until the
        // field exists.
        until { layout()?.last() == "note" && runCatching { compose.onNode(hasScrollAction()).performScrollToNode(hasSetTextAction()) }.isSuccess }
        compose.onNode(hasSetTextAction()).performTextInput("Appeler Julie")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Enregistrer la note"))
        compose.onNodeWithText("Enregistrer la note").performClick()
        until { synchronized(StubData) { StubJour.dispositions["p-camille"]!!.last()["texte"]?.jsonPrimitive?.content } == "Appeler Julie" }
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Réinitialiser"))
        compose.onNodeWithText("Réinitialiser").performClick()
        // Reset deletes the stored layout, so layout() returns null and the weather widget is
        // back.
        until { layout() == null && shown("La météo") }
    }

    @Test
    fun aCityIsFoundItsForecastShownAndAMissSaidSo() {
        signIn()
        until { shown("Choisir une ville") }
        compose.onNodeWithText("Choisir une ville").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("ljub")
        compose.onNodeWithText("Chercher").performClick()
        until { shown("Changer de ville") && shown("°") }
        // Takes the city name from the stored weather JSON text, between the nom key and the next
        // quote. The partial entry ljub found this city.
        assertEquals("Ljubljana", synchronized(StubData) { StubJour.meteo["p-camille"] }.toString().substringAfter("\"nom\":\"").substringBefore('"'))
        compose.onNodeWithText("Changer de ville").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("Xyz")
        compose.onNodeWithText("Chercher").performClick()
        // A search with no match shows a message naming what was typed.
        until { shown("Aucune ville « Xyz »") }
    }
}
