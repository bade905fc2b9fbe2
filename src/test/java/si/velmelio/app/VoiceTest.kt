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
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertTrue

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr")
class VoiceTest : AppTest() {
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
    }

    @Test
    fun dictationWithoutTheMicrophonePermissionAsksForItAndOpensNoSession() {
        signIn()
        compose.runOnUiThread { container.userState.value = "#/assistant" }
        waitFor("30 messages restants")
        compose.onNodeWithText("Dicter").performClick()
        compose.waitForIdle()
        assertEquals(android.Manifest.permission.RECORD_AUDIO, shadowOf(compose.activity).lastRequestedPermission?.requestedPermissions?.single())
        assertTrue(StubAssistant.seances.isEmpty())
    }
}
