package si.velmelio.app

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.StubData
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr")
class TaskSheetTest : AppTest() {
    private fun openTask(id: String) = compose.runOnUiThread {
        compose.activity.handleIntent(Intent(compose.activity, MainActivity::class.java).putExtra("si.velmelio.app.TACHE", id))
    }

    private fun server(id: String) = synchronized(StubData) { StubData.taches.first { it.id == id } }

    private fun pick(row: String, choice: String) {
        compose.onNodeWithText(row).performClick()
        compose.waitForIdle()
        compose.onNodeWithText(choice).performClick()
    }

    @Test
    fun fieldEditsAreSavedAndSeenAfterAReload() {
        signIn()
        openTask("t-3")
        waitForText("Réserver le stand")
        compose.onNode(hasSetTextAction() and hasText("Réserver le stand")).performTextReplacement("Réserver le grand stand")
        compose.onNode(hasSetTextAction() and hasText("Réserver le grand stand")).performImeAction()
        pick("Priorité", "Basse")
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); server("t-3").priorite == "basse" }
        assertEquals("Réserver le grand stand", server("t-3").titre)
        // Another sheet of the task reads it from the server.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        openTask("t-3")
        waitForText("Réserver le grand stand")
        waitForText("Basse")
    }

    @Test
    fun aConflictTakesTheServersCopyAndSaysWhoChangedIt() {
        StubServer.renameFromOtherClient("t-1", "Maquette v2")
        signIn()
        openTask("t-1")
        waitForText("Maquette v2")
        compose.onNodeWithText("Priorité").performClick()
        compose.waitForIdle()
        StubServer.renameFromOtherClient("t-1", "Maquette v3")
        compose.onNodeWithText("Haute").performClick()
        waitForText("Alex Morel vient de la modifier : voici sa version.")
        waitForText("Maquette v3")
        assertEquals(null, server("t-1").priorite)
    }

    @Test
    fun aMissingTaskSaysNotFound() {
        signIn()
        openTask("t-999")
        waitForText("Tâche introuvable")
    }

    @Test
    fun anAttachedFileIsUploadedAndOneThatCantBeOpenedSaysSo() {
        signIn()
        openTask("t-3")
        waitForText("Réserver le stand")
        fun attach(uri: android.net.Uri) {
            compose.onNodeWithText("Joindre un fichier").performScrollTo().performClick()
            compose.waitForIdle()
            val demande = shadowOf(compose.activity).nextStartedActivityForResult
            compose.runOnUiThread { shadowOf(compose.activity).receiveResult(demande.intent, android.app.Activity.RESULT_OK, Intent().setData(uri)) }
        }
        val devis = android.net.Uri.parse("content://docs/devis.txt")
        shadowOf(compose.activity.contentResolver).registerInputStream(devis, java.io.ByteArrayInputStream("devis".toByteArray()))
        attach(devis)
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); server("t-3").livrables.any { it.type == "fichier" && StubData.fichiers[it.valeur]?.decodeToString() == "devis" } }
        // A file that its provider can't open gives a message, and the sheet stays.
        val parti = android.net.Uri.parse("content://docs/parti.txt")
        shadowOf(compose.activity.contentResolver).registerInputStreamSupplier(parti) { throw java.io.FileNotFoundException("parti.txt") }
        attach(parti)
        waitForText("Impossible de joindre le serveur : vérifiez la connexion.")
        waitForText("Réserver le stand")
    }
}
