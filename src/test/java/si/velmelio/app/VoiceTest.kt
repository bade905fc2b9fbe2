package si.velmelio.app

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.StubAssistant
import stubs.StubEcoute
import stubs.StubHautParleur
import android.content.Intent
import android.net.Uri
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertTrue

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr")
class VoiceTest : AppTest() {
    /**
     * Matches the text as a substring, so labels inside longer strings are found. The main looper
     * is idled on every poll so posted work keeps running, and the wait fails after ten seconds.
     */
    private fun waitFor(text: String) = compose.waitUntil(10_000) {
        ShadowLooper.idleMainLooper()
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun dictationStreamsTheMicrophonePutsTheTranscriptInTheFieldAndEndsTheSession() {
        shadowOf(container.appContext as android.app.Application).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        StubEcoute.parler("Acheter du pain")
        signIn()
        compose.runOnUiThread { container.userState.value = "#/assistant" }
        // 30 is the full count StubAssistant reports for a person with no messages sent. Seeing it
        // shows that the screen has loaded the assistant state before any button is pressed.
        waitFor("30 messages restants")
        compose.onNodeWithText("Dicter").performClick()
        waitFor("Terminer")
        val seance = StubAssistant.seances.single()
        assertEquals("dictee", seance.genre)
        compose.waitUntil(10_000) { seance.battements > 0 }
        // The microphone's audio went to the speech-to-text socket, and what it heard is in the field.
        waitFor("Acheter du pain")
        assertTrue(StubEcoute.echantillons >= 1600)
        compose.onNodeWithText("Terminer").performClick()
        waitFor("Dicter")
        compose.waitUntil(10_000) { seance.fin == "fin" }
        // What was dictated went as a question.
        waitFor("Vous avez")
    }

    @Test
    fun dictationWithoutTheMicrophonePermissionAsksForItAndOpensNoSession() {
        signIn()
        compose.runOnUiThread { container.userState.value = "#/assistant" }
        waitFor("30 messages restants")
        compose.onNodeWithText("Dicter").performClick()
        compose.waitForIdle()
        // Only the request is checked. No answer to it is delivered, so no session can have been
        // opened.
        assertEquals(android.Manifest.permission.RECORD_AUDIO, shadowOf(compose.activity).lastRequestedPermission?.requestedPermissions?.single())
        assertTrue(StubAssistant.seances.isEmpty())
    }

    @Test
    @Config(shadows = [StubHautParleur::class])
    fun aCallAsksWhatItHearsPlaysTheReplyKeepsAliveAndHangsUp() {
        shadowOf(container.appContext as android.app.Application).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        StubEcoute.parler("Combien de taches")
        // StubHautParleur is an object, so its count outlives a test and has to start from zero
        // here.
        StubHautParleur.echantillons = 0
        signIn()
        // The call starts from a cockpilot:appel view link rather than the Appeler button, so the
        // link route is covered.
        compose.runOnUiThread { compose.activity.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("cockpilot:appel"))) }
        waitFor("Raccrocher")
        compose.waitUntil(10_000) { StubAssistant.seances.isNotEmpty() }
        val seance = StubAssistant.seances.single()
        assertEquals("appel", seance.genre)
        // What the microphone said went to the socket, came back as a question, and the reply's voice was played.
        compose.waitUntil(15_000) { ShadowLooper.idleMainLooper(); compose.onAllNodes(hasText("Combien de taches")).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(StubEcoute.echantillons >= 1600)
        compose.waitUntil(15_000) { StubHautParleur.echantillons > 2880 }
        compose.waitUntil(10_000) { seance.battements > 0 }
        compose.onNodeWithText("Raccrocher").performClick()
        waitFor("Appeler")
        compose.waitUntil(10_000) { seance.fin == "fin" }
    }

    @Test
    fun aCallWithoutTheMicrophonePermissionAsksForItAndStartsNothing() {
        signIn()
        compose.runOnUiThread { container.userState.value = "#/assistant" }
        waitFor("30 messages restants")
        compose.onNodeWithText("Appeler").performClick()
        compose.waitForIdle()
        val demande = shadowOf(compose.activity).lastRequestedPermission!!
        assertEquals(android.Manifest.permission.RECORD_AUDIO, demande.requestedPermissions.single())
        // -1 is PackageManager.PERMISSION_DENIED, so the activity sees the user refuse the
        // microphone.
        compose.runOnUiThread { compose.activity.onRequestPermissionsResult(demande.requestCode, demande.requestedPermissions, intArrayOf(-1)) }
        waitFor("Le micro est refusé")
        assertTrue(StubAssistant.seances.isEmpty())
    }
}
