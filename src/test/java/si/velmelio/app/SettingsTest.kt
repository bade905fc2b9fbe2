package si.velmelio.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import storage.AppPreferences
import storage.ThemeMode
import stubs.StubData
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr")
class SettingsTest : AppTest() {
    private fun openSettings() {
        signIn()
        compose.onNodeWithContentDescription("Plus").performClick()
        compose.onNodeWithText("Réglages").performClick()
        // The tokens load last.
        waitFor("Créer un jeton")
    }

    /** Waits for [text], letting the calls that resume on the main looper finish. */
    private fun waitFor(text: String) = compose.waitUntil(10_000) {
        ShadowLooper.idleMainLooper()
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    // By the row's action rather than a touch, which a message at the bottom could take.
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)

    /** Answers the file picker the last click opened with [file]. */
    private fun pick(file: File) {
        val activity = shadowOf(compose.activity)
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); activity.peekNextStartedActivityForResult() != null }
        val started = activity.nextStartedActivityForResult
        activity.receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun appearanceAppliesAtOnceAndSurvivesARestart() {
        openSettings()
        click("Sombre")
        compose.waitForIdle()
        assertEquals(ThemeMode.SOMBRE, container.sessionStore.appearance.value)
        // A restart reads the saved choice back.
        assertEquals(ThemeMode.SOMBRE, AppPreferences(compose.activity.application).appearance.value)
        click("Compacte")
        compose.waitUntil(10_000) { synchronized(StubData) { StubData.apparences["p-camille"]?.densite == "compacte" } }
        click("Proposer à l'équipe")
        compose.waitUntil(10_000) { synchronized(StubData) { StubData.apparenceEquipe.theme == "sombre" } }
    }

    @Test
    fun englishChangesTheTexts() {
        openSettings()
        click("English")
        waitForText("Log out")
        compose.onNodeWithText("Comfortable").assertExists()
    }

    @Test
    fun accountTeamAndCreditsShowTheSeed() {
        openSettings()
        for (text in listOf("camille@exemple.fr · Admin", "Team, à l'année", "3 / 5", "Inès Dubois", "12,50 €", "3,40 € ce mois-ci", "Révision 1")) {
            compose.onAllNodesWithText(text).onFirst().assertExists()
        }
    }

    @Test
    fun exportWritesTheStateAndImportReadsItBack() {
        openSettings()
        val file = File.createTempFile("export", ".json")
        click("Exporter")
        pick(file)
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); file.length() > 0 }
        assertTrue(file.readText().contains("Maquette de la page d'accueil"))
        StubServer.changeFromOtherClient("Tâche ajoutée après l'export")
        click("Importer")
        pick(file)
        compose.waitUntil(10_000) { synchronized(StubData) { StubData.taches.none { it.titre == "Tâche ajoutée après l'export" } } }
        waitFor("Import terminé")
    }

    @Test
    fun aFileThatIsNoExportIsRefused() {
        openSettings()
        click("Importer")
        pick(File.createTempFile("autre", ".json").apply { writeText("[1, 2]") })
        waitFor("n'est pas un export")
        assertEquals(5, synchronized(StubData) { StubData.taches.size })
    }

    @Test
    fun logoutReturnsToTheLogin() {
        openSettings()
        click("Se déconnecter")
        waitForText("Vous retrouverez vos données")
        compose.waitForIdle()
        compose.onAllNodesWithText("Se déconnecter").onLast().performClick()
        waitFor("Connectez-vous à votre espace")
        assertNull(container.sessionStore.current.value)
    }

    @Test
    fun deletingTheAccountWantsTheWordInCapitals() {
        openSettings()
        click("Supprimer le compte")
        waitForText("Supprimer définitivement")
        val field = compose.onNode(hasSetTextAction())
        field.performTextInput("supprimer")
        compose.onNodeWithText("Supprimer définitivement").assertIsNotEnabled()
        field.performImeAction()
        waitForText("en majuscules")
        assertTrue(synchronized(StubData) { StubData.compteDe("camille@exemple.fr") } != null)
        field.performTextClearance()
        field.performTextInput("SUPPRIMER")
        compose.onNodeWithText("Supprimer définitivement").performClick()
        waitFor("Connectez-vous à votre espace")
        assertNull(synchronized(StubData) { StubData.compteDe("camille@exemple.fr") })
    }

    @Test
    fun aTokenIsCreatedWithItsCommandLineAndRevoked() {
        openSettings()
        click("Créer un jeton")
        waitFor("Authorization: Bearer")
        val jetons = synchronized(StubData) { StubData.jetons.getValue("p-camille").toList() }
        assertEquals(2, jetons.size)
        click(jetons[1].id)
        compose.waitUntil(10_000) { synchronized(StubData) { StubData.jetons.getValue("p-camille").size == 1 } }
    }

    @Test
    fun cleanUpRemovesTasksDoneLongAgo() {
        synchronized(StubData) {
            val i = StubData.taches.indexOfFirst { it.id == "t-4" }
            StubData.taches[i] = StubData.taches[i].copy(faitLe = "2025-01-01T00:00:00Z")
        }
        openSettings()
        click("Ménage")
        waitFor("1 tâche(s) retirée(s)")
        assertTrue(synchronized(StubData) { StubData.taches.none { it.id == "t-4" } })
    }

    @Test
    fun theProfileNameIsChangedAndAnEmptyOneRefused() {
        openSettings()
        compose.onAllNodesWithText("Camille Martin").onFirst().performClick()
        val field = compose.onNode(hasSetTextAction())
        field.performTextClearance()
        click("Enregistrer")
        waitFor("Le nom ne peut pas être vide")
        field.performTextInput("Camille Martin-Roy")
        click("Enregistrer")
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); container.sessionStore.current.value?.personne?.nom == "Camille Martin-Roy" }
    }
}
